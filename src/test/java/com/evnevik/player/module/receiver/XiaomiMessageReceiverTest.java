/*
 * Drives the Xiaomi push receiver by broadcasting the push SDK's action with a message type and a
 * JSON content extra. It then reads Robolectric's record of started activities and posted
 * notifications. Registration at startup must yield a numeric client id equal to the copy in the
 * client id file. A clicked message (type 0) starts the video detail in a new task. A
 * passed-through message (type 1) posts notification 1. That notification's tap intent opens the
 * detail screen for content type "1", or VideoViewBuffer with the resolver URL for content type
 * "0".
 */
package com.evnevik.player.module.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evnevik.player.TestServer;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.ui.VideoDetailUi;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.DeviceIdentity;
import com.evnevik.player.module.webview.TestPages;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push messages through receiver/XiaomiMessageReceiver, delivered as the push stand-in delivers them. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiMessageReceiverTest {

    /**
     * Each test reads the client id, started activities and notifications through this one
     * application instance.
     */
    private final Context app = BobaVideoApplication.getInstance();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestPages.fresh();
    }

    @Test
    public void registeringAtStartGetsAndKeepsAClientId() {
        // The application registers when it starts; the stand-in answers with a "register" result.
        TestServer.waitFor(() -> !DeviceIdentity.getClientId(app).isEmpty());
        // The id must be digits only and must equal the persisted copy read back from the client
        // id file.
        assertTrue(DeviceIdentity.getClientId(app).matches("\\d+"));
        assertEquals(DeviceIdentity.getClientId(app), DeviceIdentity.readClientIdFile());
        assertTrue(DeviceIdentity.getRegistId(app).length() > 0);
    }

    /**
     * Shorthand for a content type "1" message about vid 201 with an empty play URL.
     */
    private void push(int messageType) {
        push(messageType, "1", "海边的约定", "201", "");
    }

    /**
     * The content JSON is built by plain concatenation, so arguments must not contain quotes or
     * backslashes. The icon URL points at cover/<vid>.png on the test server. Setting the package
     * limits delivery to this app. Idling the main looper runs the queued receiver before the
     * caller asserts.
     */
    private void push(int messageType, String type, String name, String vid, String playUrl) {
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE_TYPE, messageType)
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, "{\"type\":\"" + type + "\",\"videoName\":\"" + name
                        + "\",\"vid\":\"" + vid + "\",\"vType\":\"2\",\"icon\":\"" + TestServer.BASE + "cover/" + vid
                        + ".png\",\"playUrl\":\"" + playUrl + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aClickedDetailMessageOpensTheVideoDetail() {
        push(0);
        Intent detail = shadowOf(BobaVideoApplication.getInstance()).getNextStartedActivity();
        assertEquals(VideoDetailUi.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("vid"));
        // A receiver is not an activity, so starting an activity from its context needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aPassedThroughMessagePostsANotificationForItsVideo() {
        push(1);
        // The receiver posts under id 1; the last test relies on a second message reusing that id.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals("海边的约定", shown.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(VideoDetailUi.class.getName(), tap.getComponent().getClassName());
        // The tap intent carries the "xiaomi" flag. VideoDetailUi.vid already reads 201 even
        // though the screen was never opened, so the push path sets this static field.
        assertTrue(tap.getBooleanExtra("xiaomi", false));
        assertEquals("201", VideoDetailUi.vid);
    }

    /** A later notification replaces the first one and opens its own video. */
    @Test
    public void eachNotificationOpensItsOwnVideo() {
        // Content type "0" with a play URL sends the tap to VideoViewBuffer rather than the detail
        // screen. The expected path uses the second message's URL, 805, showing that the replacing
        // notification carries its own intent and not the first one's.
        push(1, "0", "甲片04", "804", "http://v.example/804");
        push(1, "0", "甲片05", "805", "http://v.example/805");
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(VideoViewBuffer.class.getName(), tap.getComponent().getClassName());
        assertEquals(ApiUrls.VPSKY_PARSE_URL + Uri.encode("http://v.example/805"), tap.getStringExtra("path"));
    }
}
