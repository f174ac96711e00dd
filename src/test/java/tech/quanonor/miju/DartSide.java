package tech.quanonor.miju;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the Dart side: starts MainActivity as Android does and calls the plug-ins through the
 * engine's messenger, printing each answer.
 */
public class DartSide {
    public static final String NOT_IMPLEMENTED = "notImplemented";
    public static final String PUSH = "flutter_oppo_push_plugin";

    public final ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
    private final BinaryMessenger messenger = app.get().getFlutterEngine().getDartExecutor();
    private final List<MethodCall> received = new ArrayList<>();

    /**
     * A Map argument as Dart's standard codec hands it to Java.
     */
    public static Map<String, Object> arguments(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public DartSide() {
        messenger.setDartListener(PUSH, received::add);
    }

    public Object call(String channel, String method, Object arguments) {
        Object[] answer = new Object[1];
        messenger.invokeMethod(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void notImplemented() {
                answer[0] = NOT_IMPLEMENTED;
            }
        });
        System.out.println(channel + " " + method + " -> " + answer[0]);
        return answer[0];
    }

    public Object call(String method) {
        return call(PUSH, method, null);
    }

    /**
     * Lets the posted callbacks run and returns the arguments of the last one with this name.
     */
    public Object callback(String method) {
        shadowOf(Looper.getMainLooper()).idle();
        Object arguments = null;
        for (MethodCall call : received) {
            if (call.method.equals(method)) {
                arguments = call.arguments;
            }
        }
        received.clear();
        return arguments;
    }
}
