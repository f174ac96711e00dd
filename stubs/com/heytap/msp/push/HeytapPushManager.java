// Stand-in for the phone's push SDK (com.heytap.msp.push.HeytapPushManager) and its push service,
// which no registry serves. It keeps the registration and push status in this process and answers
// through the callback handed to register, always later, on the main Looper.
package com.heytap.msp.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;

public class HeytapPushManager {
    private static final int NOT_REGISTERED = -1;

    private static Context context;
    private static boolean needLog;
    private static String appKey;
    private static ICallBackResultService callback;
    private static boolean registered;
    private static int pushStatus;

    public static void init(Context context, boolean needLog) {
        HeytapPushManager.context = context.getApplicationContext();
        HeytapPushManager.needLog = needLog;
        log("init");
    }

    public static boolean isSupportPush() {
        return context != null;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        log("register");
        HeytapPushManager.context = context.getApplicationContext();
        HeytapPushManager.appKey = appKey;
        HeytapPushManager.callback = callback;
        registered = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
        answerRegister();
    }

    public static void setAppKeySecret(String appKey, String appSecret) {
        log("setAppKeySecret");
        HeytapPushManager.appKey = appKey;
    }

    public static void getRegister() {
        log("getRegister");
        answerRegister();
    }

    public static void unRegister() {
        log("unRegister");
        registered = false;
        answer(service -> service.onUnRegister(0));
    }

    public static void pausePush() {
        log("pausePush");
        pushStatus = 1;
    }

    public static void resumePush() {
        log("resumePush");
        pushStatus = 0;
    }

    public static void getPushStatus() {
        log("getPushStatus");
        int status = pushStatus;
        answer(service -> service.onGetPushStatus(0, status));
    }

    public static void setPushTime(List<Integer> weekDays, int startHour, int endHour, int startMin, int endMin) {
        log("setPushTime");
        String window = String.format(Locale.ROOT, "%s %02d:%02d-%02d:%02d", weekDays, startHour, startMin, endHour, endMin);
        answer(service -> service.onSetPushTime(0, window));
    }

    public static void getNotificationStatus() {
        log("getNotificationStatus");
        boolean enabled = context.getSystemService(NotificationManager.class).areNotificationsEnabled();
        answer(service -> service.onGetNotificationStatus(0, enabled ? 0 : 1));
    }

    public static void openNotificationSettings() {
        log("openNotificationSettings");
        openAppNotificationSettings();
    }

    public static void requestNotificationPermission() {
        log("requestNotificationPermission");
        openAppNotificationSettings();
    }

    /**
     * This stub always gives "1.0.0"; the real SDK reports the version it was built as.
     */
    public static String getSDKVersion() {
        return "1.0.0";
    }

    public static int getPushVersionCode() {
        return 1;
    }

    public static String getPushVersionName() {
        return "1.0.0";
    }

    private static void answerRegister() {
        if (registered) {
            // Here the id is a name-based UUID of package name and key, so the same key always
            // gives the same id; the real SDK obtains the id from its push service.
            String registerId = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + appKey)
                    .getBytes(StandardCharsets.UTF_8)).toString();
            answer(service -> service.onRegister(0, registerId));
        } else {
            answer(service -> service.onRegister(NOT_REGISTERED, null));
        }
    }

    private static void openAppNotificationSettings() {
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Posts the answer to the main Looper; with no callback handed in yet there is no one to answer.
     */
    private static void answer(Consumer<ICallBackResultService> answer) {
        ICallBackResultService service = callback;
        if (service != null) {
            new Handler(Looper.getMainLooper()).post(() -> answer.accept(service));
        }
    }

    private static void log(String command) {
        if (needLog) {
            Log.d("HeytapPushManager", command);
        }
    }
}
