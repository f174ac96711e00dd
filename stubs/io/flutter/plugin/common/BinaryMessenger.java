// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger, which no registry
// serves: keeps the platform handlers and the Dart side's listeners by channel name and routes
// method calls between them, without Flutter's binary codec.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

public class BinaryMessenger {
    private final Map<String, MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, Consumer<MethodCall>> dartListeners = new HashMap<>();

    void setMethodCallHandler(String channel, MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    void sendToDart(String channel, MethodCall call) {
        Consumer<MethodCall> listener = dartListeners.get(channel);
        if (listener != null) {
            listener.accept(call);
        }
    }

    /**
     * The Dart side calls a method on a channel. With no handler on it, the call is answered
     * notImplemented, as Dart sees a missing plug-in.
     */
    public void invokeMethod(String channel, String method, Object arguments, Result result) {
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    /**
     * The Dart side listens on a channel for the calls that the plug-ins invoke on it.
     */
    public void setDartListener(String channel, Consumer<MethodCall> listener) {
        dartListeners.put(channel, listener);
    }
}
