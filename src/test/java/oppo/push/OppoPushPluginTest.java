/*
 * Drives OppoPushPlugin through DartSide, calling methods on the PUSH channel as Dart would.
 * Requests that go to the push SDK come back later as calls from the plug-in on that channel, such
 * as onRegister, with a Map of responseCode and data. dart.callback reads these after running the
 * main Looper. Versions, isSupportPush and unknown methods come back as the direct result of
 * dart.call. Most tests register first, because the SDK sends its answers through the callback
 * handed over at registration.
 */
package oppo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static tech.quanonor.miju.DartSide.NOT_IMPLEMENTED;
import static tech.quanonor.miju.DartSide.PUSH;
import static tech.quanonor.miju.DartSide.arguments;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tech.quanonor.miju.DartSide;

@RunWith(RobolectricTestRunner.class)
public class OppoPushPluginTest {
    private final DartSide dart = new DartSide();

    /**
     * Returns the arguments of the last onRegister that the register call produced.
     */
    private Object register(String appKey) {
        dart.call(PUSH, "register", arguments("appKey", appKey, "appSecret", "secret"));
        return dart.callback("onRegister");
    }

    @Test
    public void initMakesPushSupported() {
        dart.call(PUSH, "init", arguments("needLog", false));
        assertEquals(true, dart.call("isSupportPush"));
    }

    @Test
    public void registerAnswersAnIdForTheKeptKey() {
        Map<?, ?> registered = (Map<?, ?>) register("key");
        assertEquals(0, registered.get("responseCode"));
        assertNotNull(registered.get("data"));
        // getRegister returns no direct result; its answer is the onRegister callback, which must
        // equal the first one.
        assertNull(dart.call("getRegister"));
        assertEquals(registered, dart.callback("onRegister"));

        // Only the key changes, and the next id must differ, so the id depends on the key kept by
        // setAppKeySecret.
        dart.call(PUSH, "setAppKeySecret", arguments("appKey", "other", "appSecret", "secret"));
        dart.call("getRegister");
        Map<?, ?> other = (Map<?, ?>) dart.callback("onRegister");
        assertEquals(0, other.get("responseCode"));
        assertNotEquals(registered.get("data"), other.get("data"));

        // An empty key registers nothing: responseCode -1 with a null id.
        assertEquals(arguments("responseCode", -1, "data", null), register(""));
    }

    @Test
    public void unRegisterForgetsTheRegistration() {
        register("key");
        dart.call("unRegister");
        assertEquals(arguments("responseCode", 0, "data", null), dart.callback("onUnRegister"));
        dart.call("getRegister");
        // After unRegister, a later getRegister no longer reports success.
        assertNotEquals(0, ((Map<?, ?>) dart.callback("onRegister")).get("responseCode"));
    }

    @Test
    public void pushStatusFollowsPauseAndResume() {
        register("key");
        dart.call("pausePush");
        dart.call("getPushStatus");
        // pausePush gives status 1 and resumePush gives status 0; each is read back through
        // onGetPushStatus.
        assertEquals(arguments("responseCode", 0, "data", 1), dart.callback("onGetPushStatus"));
        dart.call("resumePush");
        dart.call("getPushStatus");
        assertEquals(arguments("responseCode", 0, "data", 0), dart.callback("onGetPushStatus"));
    }

    @Test
    public void setPushTimeTakesADartList() {
        register("key");
        // Dart's codec hands lists over as ArrayList. Trace: start 8:00 and end 22:30 with days
        // [1, 3, 5] come back as "[1, 3, 5] 08:00-22:30".
        dart.call(PUSH, "setPushTime", arguments("weekDays", new ArrayList<>(Arrays.asList(1, 3, 5)),
                "startHour", 8, "endHour", 22, "startMin", 0, "endMin", 30));
        assertEquals(arguments("responseCode", 0, "data", "[1, 3, 5] 08:00-22:30"), dart.callback("onSetPushTime"));
    }

    @Test
    public void notifications() {
        register("key");
        Application application = RuntimeEnvironment.getApplication();
        NotificationManager manager = application.getSystemService(NotificationManager.class);
        // The channel id is "news"; the checks below read it back from the system
        // NotificationManager.
        dart.call(PUSH, "createNotificationChannel", arguments("channel", "news", "name", "News",
                "description", "Daily news", "importance", NotificationManager.IMPORTANCE_HIGH));
        NotificationChannel channel = manager.getNotificationChannel("news");
        assertEquals("News", channel.getName());
        assertEquals("Daily news", channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());

        dart.call("getNotificationStatus");
        // The status is inverted against the flag: 0 while notifications are enabled and 1 after
        // they are disabled.
        assertEquals(arguments("responseCode", 0, "data", 0), dart.callback("onGetNotificationStatus"));
        shadowOf(manager).setNotificationsEnabled(false);
        dart.call("getNotificationStatus");
        assertEquals(arguments("responseCode", 0, "data", 1), dart.callback("onGetNotificationStatus"));

        for (String method : new String[] {"openNotificationSetting", "requestNotificationPermission"}) {
            dart.call(method);
            // getNextStartedActivity consumes the intent, so each loop pass sees only the activity
            // its own method started.
            Intent started = shadowOf(application).getNextStartedActivity();
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
            assertEquals(application.getPackageName(), started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        }
    }

    @Test
    public void versionsArriveAsTheResult() {
        // Versions arrive as the call's result, with no callback and no registration needed.
        assertNotNull(dart.call("getSDKVersion"));
        assertNotNull(dart.call("getPushVersionCode"));
        assertNotNull(dart.call("getPushVersionName"));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // Method names are matched exactly; a lower-case name is unknown and answers
        // notImplemented.
        assertEquals(NOT_IMPLEMENTED, dart.call("getsdkversion"));
    }
}
