/*
 * Connects a Flutter method channel to HeytapPushManager. onAttachedToEngine creates the channel
 * and keeps the application context, onMethodCall dispatches each method name to a helper, and
 * most helpers call the manager and reply success with null at once. Values the SDK reports later
 * travel through the callback passed in register, which invokes same-named methods on the channel
 * with a map of responseCode and data. The values behind getRegister, getPushStatus and
 * getNotificationStatus can therefore reach Dart only through that callback, which exists only
 * once register has run.
 */
package oppo.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OppoPushPlugin
 */
public class OppoPushPlugin implements FlutterPlugin, MethodCallHandler {

    /**
     * Created in onAttachedToEngine; the register callback reuses it to send SDK results to Dart.
     */
    private MethodChannel channel;
    /**
     * Application context from the binding, used by init, register and channel creation.
     */
    private Context context;

    private void init(@NonNull MethodCall call, @NonNull final Result result) {
        // The value is unboxed from Boolean, so needLog must be present, or a NullPointerException
        // is thrown before init.
        boolean needLog = getArgument(call, "needLog");
        HeytapPushManager.init(context, needLog);
        result.success(null);
    }

    private void register(@NonNull MethodCall call, @NonNull final Result result) {
        String appKey = getArgument(call, "appKey");
        String appSecret = getArgument(call, "appSecret");
        // Each callback method forwards to Dart under its own name, passing the response code plus
        // the id, time string or status when the SDK supplies one.
        HeytapPushManager.register(context, appKey, appSecret, new ICallBackResultService() {
            @Override
            public void onGetNotificationStatus(int responseCode, int status) {
                channel.invokeMethod("onGetNotificationStatus", buildResponse(responseCode, status));
            }

            @Override
            public void onGetPushStatus(int responseCode, int status) {
                channel.invokeMethod("onGetPushStatus", buildResponse(responseCode, status));
            }

            @Override
            public void onRegister(int responseCode, String registerId) {
                channel.invokeMethod("onRegister", buildResponse(responseCode, registerId));
            }

            @Override
            public void onSetPushTime(int responseCode, String pushTime) {
                channel.invokeMethod("onSetPushTime", buildResponse(responseCode, pushTime));
            }

            @Override
            public void onUnRegister(int responseCode) {
                channel.invokeMethod("onUnRegister", buildResponse(responseCode, null));
            }
        });
        // Dart's future completes as soon as the request is handed over, before any callback
        // result is known.
        result.success(null);
    }

    private void setAppKeySecret(@NonNull MethodCall call, @NonNull final Result result) {
        String appKey = getArgument(call, "appKey");
        String appSecret = getArgument(call, "appSecret");
        HeytapPushManager.setAppKeySecret(appKey, appSecret);
        result.success(null);
    }

    /**
     * Null goes back to Dart; the registration id itself reaches Dart only through onRegister.
     */
    private void getRegister(@NonNull final Result result) {
        HeytapPushManager.getRegister();
        result.success(null);
    }

    private void getSDKVersion(@NonNull final Result result) {
        // Unlike most helpers, this sends the manager's value back directly; isSupportPush and the
        // push version getters do the same.
        result.success(HeytapPushManager.getSDKVersion());
    }

    private void isSupportPush(@NonNull final Result result) {
        result.success(HeytapPushManager.isSupportPush());
    }


    private void openNotificationSettings(@NonNull final Result result) {
        HeytapPushManager.openNotificationSettings();
        result.success(null);
    }

    private void pausePush(@NonNull final Result result) {
        HeytapPushManager.pausePush();
        result.success(null);
    }

    private void requestNotificationPermission(@NonNull final Result result) {
        HeytapPushManager.requestNotificationPermission();
        result.success(null);
    }

    private void resumePush(@NonNull final Result result) {
        HeytapPushManager.resumePush();
        result.success(null);
    }

    private void unRegister(@NonNull final Result result) {
        HeytapPushManager.unRegister();
        result.success(null);
    }



    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_oppo_push_plugin");
        channel.setMethodCallHandler(this);
        context = flutterPluginBinding.getApplicationContext();
    }


    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clearing the handler stops Dart calls from reaching onMethodCall; the channel and
        // context fields are kept.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // Matching is by exact name; "openNotificationSetting" maps to openNotificationSettings,
        // and any other name gets notImplemented.
        if (call.method.equals("init")) {
            init(call, result);
        } else if (call.method.equals("isSupportPush")) {
            isSupportPush(result);
        } else if (call.method.equals("register")) {
            register(call, result);
        } else if (call.method.equals("getRegister")) {
            getRegister(result);
        } else if (call.method.equals("setAppKeySecret")) {
            setAppKeySecret(call, result);
        } else if (call.method.equals("unRegister")) {
            unRegister(result);
        } else if (call.method.equals("pausePush")) {
            pausePush(result);
        } else if (call.method.equals("resumePush")) {
            resumePush(result);
        } else if (call.method.equals("getPushStatus")) {
            getPushStatus(result);
        } else if (call.method.equals("getSDKVersion")) {
            getSDKVersion(result);
        } else if (call.method.equals("getPushVersionCode")) {
            getPushVersionCode(result);
        } else if (call.method.equals("getPushVersionName")) {
            getPushVersionName(result);
        } else if (call.method.equals("setPushTime")) {
            setPushTime(call, result);
        } else if (call.method.equals("requestNotificationPermission")) {
            requestNotificationPermission(result);
        } else if (call.method.equals("openNotificationSetting")) {
            openNotificationSettings(result);
        } else if (call.method.equals("getNotificationStatus")) {
            getNotificationStatus(result);
        } else if (call.method.equals("createNotificationChannel")) {
            createNotificationChannel(call, result);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Returns null; the status itself comes back only via onGetNotificationStatus.
     */
    private void getNotificationStatus(@NonNull final Result result) {
        HeytapPushManager.getNotificationStatus();
        result.success(null);
    }

    private void setPushTime(@NonNull MethodCall call, @NonNull final Result result) {
        // weekDays is passed as the decoded list, and each hour and minute is unboxed from
        // Integer, so all four must be present.
        List<Integer> weekDays = getArgument(call, "weekDays");
        int startHour = getArgument(call, "startHour");
        int endHour = getArgument(call, "endHour");
        int startMin = getArgument(call, "startMin");
        int endMin = getArgument(call, "endMin");
        HeytapPushManager.setPushTime(weekDays, startHour ,endHour, startMin, endMin);
        result.success(null);
    }

    /**
     * Returns null; the status itself comes back only via onGetPushStatus.
     */
    private void getPushStatus(@NonNull final Result result) {
        HeytapPushManager.getPushStatus();
        result.success(null);
    }

    private void createNotificationChannel(@NonNull MethodCall call, @NonNull final Result result) {
        // The channel id arrives under the key "channel".
        String channelId = getArgument(call, "channel");
        CharSequence name = getArgument(call, "name");
        String description = getArgument(call, "description");
        // importance is unboxed too, so it must be present even where no channel is created.
        int importance = getArgument(call, "importance");
        // Notification channels exist from Android 8.0 (API 26); below that nothing is created,
        // yet success is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        result.success(null);
    }

    private void getPushVersionCode(@NonNull final Result result) {
        result.success(HeytapPushManager.getPushVersionCode());
    }

    private void getPushVersionName(@NonNull final Result result) {
        result.success(HeytapPushManager.getPushVersionName());
    }

    /**
     * T comes from the assignment target, so a value of the wrong type fails with
     * ClassCastException at the caller, not inside this method.
     */
    @SuppressWarnings("unchecked")
    private <T> T getArgument(@NonNull MethodCall call, @NonNull String key) {
        return (T) call.argument(key);
    }

    @NonNull
    private Map<String, Object> buildResponse(int responseCode, Object data) {
        Map<String, Object> response = new HashMap<>();
        response.put("responseCode", responseCode);
        response.put("data", data);
        return response;
    }
}
