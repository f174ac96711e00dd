/*
 * Registers a method channel named "flutter_apns" through the older Registrar API and answers
 * every call on it as not implemented, so none of its methods does any work.
 */
package flutter.apns;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;

/**
 * FlutterApnsPlugin
 */
public class FlutterApnsPlugin implements MethodCallHandler {
    /**
     * Plugin registration.
     */
    public static void register(Registrar registrar) {
        new MethodChannel(registrar.messenger(), "flutter_apns").setMethodCallHandler(new FlutterApnsPlugin());
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        // The method name is never inspected.
        result.notImplemented();
    }
}
