// Stand-in for Flutter's io.flutter.plugin.common.MethodCall, which no registry serves: a method
// name with its arguments, as Flutter's standard codec hands them to Java.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * Reads one value of a Map argument; null when there are no arguments or the key is missing.
     */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return arguments == null ? null : (T) ((Map<?, ?>) arguments).get(key);
    }
}
