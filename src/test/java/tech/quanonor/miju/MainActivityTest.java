/*
 * Starting MainActivity through DartSide must attach the push plug-in, so init, isSupportPush and
 * getSDKVersion answer, while a call to requestPermission on the flutter_apns channel answers
 * notImplemented. Destroying the activity must detach the plug-in, after which the push channel
 * answers notImplemented as well.
 */
package tech.quanonor.miju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static tech.quanonor.miju.DartSide.NOT_IMPLEMENTED;
import static tech.quanonor.miju.DartSide.PUSH;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRegistersThePluginsAndDestroyDetachesThem() {
        DartSide dart = new DartSide();
        dart.call(PUSH, "init", DartSide.arguments("needLog", true));
        assertEquals(true, dart.call("isSupportPush"));
        assertNotNull(dart.call("getSDKVersion"));
        assertEquals(NOT_IMPLEMENTED, dart.call("flutter_apns", "requestPermission", null));

        dart.app.destroy();
        // After destroy the channel has no handler left, so the messenger itself answers
        // notImplemented.
        assertEquals(NOT_IMPLEMENTED, dart.call("isSupportPush"));
    }
}
