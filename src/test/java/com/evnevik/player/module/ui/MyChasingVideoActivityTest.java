/*
 * Robolectric tests of the followed-shows screen opened from the home tile: how it comes by a
 * client id, lists what the server holds for that id, opens a show's details, and deletes entries
 * in edit mode. setUp starts TestServer, mounts test storage, deletes the client id file, and
 * clears the followed videos in CollectVideoDao and the play history, so each test starts with no
 * client id on file. Tests seed local follows with follows, start MainActivity through startApp,
 * which returns once a client id exists, then open the screen from that activity. Because the list
 * arrives asynchronously, they wait for the grid adapter before reading cells.
 */
package com.evnevik.player.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestDevice;
import com.evnevik.player.TestScreen;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.db.CollectVideoDao;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.http.HttpHelper;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.DeviceIdentity;
import com.evnevik.player.module.webview.TestPages;

import org.apache.http.HttpResponseInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyChasingVideoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Obtained through getInstance. The tests read this DAO to see what the screen stored or
     * deleted, and clear it to force the list to come from the server.
     */
    private final CollectVideoDao dao = CollectVideoDao.getInstance(app);

    @Before
    public void setUp() {
        TestServer.start();
        TestDevice.mountStorage();
        new File(DeviceIdentity.clientIdFilePath).delete();
        dao.clearVideos();
        PlayHistoryDao.getInstance(app).clearHistory();
    }

    /** Shows the device follows locally, before the app registers for push. */
    private void follows(String... vids) {
        for (String vid : vids) {
            VideoDetail v = new VideoDetail();
            v.setVid(vid);
            // Each seed carries only a vid and VType "2". The names asserted later are not set
            // here.
            v.setVType("2");
            dao.saveVideo(v);
        }
    }

    /** Starts the app and waits until push registration has got a client id from createClient. */
    private MainActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // startApp returns only after registration has stored a non-empty id, so later steps that
        // read or forget the id see the registered one.
        TestServer.waitFor(() -> !DeviceIdentity.getClientId(app).isEmpty());
        return main;
    }

    /** Forgets the client id (prefs and file), and the push registration id unless keepRegId. */
    private void forgetIds(boolean keepRegId) {
        // The id lives both in the prefs and in a file, and both copies are dropped so the screen
        // finds no id in either.
        DeviceIdentity.saveClientId("", app);
        new File(DeviceIdentity.clientIdFilePath).delete();
        if (!keepRegId) {
            DeviceIdentity.saveRegistId("", app);
        }
    }

    /** Opens the followed shows from the home screen's tile. */
    private MyChasingVideoActivity open(MainActivity main) {
        // The tile click only records a started intent on the main activity's shadow. The test
        // builds the target activity from that intent itself, so the extras MainActivity sets
        // still reach it.
        main.findViewById(R.id.main_play_follow).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MyChasingVideoActivity.class, intent).setup().get();
    }

    private static GridView grid(MyChasingVideoActivity ui) {
        return ui.findViewById(R.id.my_collect_gridview);
    }

    private static String name(MyChasingVideoActivity ui, int cell) {
        // Asks the adapter for a fresh view with no convertView, so a cell's name can be read even
        // when the grid has not laid that cell out.
        View v = grid(ui).getAdapter().getView(cell, null, grid(ui));
        return ((TextView) v.findViewById(R.id.videoNameView)).getText().toString();
    }

    @Test
    public void withoutAClientIdOneIsCreatedAndTheFollowedShowsListed() {
        follows("201", "202");
        MainActivity main = startApp();
        String first = DeviceIdentity.getClientId(app);
        // keepRegId is true here, so the registration id stays while the client id goes. The
        // asserts below check that opening the screen produced a new id that differs from the
        // first and was also written to the file.
        forgetIds(true);
        MyChasingVideoActivity ui = open(main);
        TestServer.waitFor(() -> grid(ui).getAdapter() != null);
        // Two seeded follows give two cells. The DAO's second entry now carries a name that was
        // not part of its seed.
        assertEquals(2, grid(ui).getAdapter().getCount());
        assertEquals("海边的约定", name(ui, 0));
        String clientId = DeviceIdentity.getClientId(app);
        assertNotEquals(first, clientId);
        assertEquals(clientId, DeviceIdentity.readClientIdFile());
        assertEquals("宫墙柳", dao.getAllVideos().get(1).getName());

        // Position 1 opens VideoDetailUi with the vid of the second followed show, 202.
        grid(ui).performItemClick(null, 1, 1);
        Intent detail = shadowOf(ui).getNextStartedActivity();
        assertEquals(VideoDetailUi.class.getName(), detail.getComponent().getClassName());
        assertEquals("202", detail.getStringExtra("vid"));
    }

    @Test
    public void editModeDeletesTheTappedShowsUntilTheEmptyTipShows() {
        follows("201", "202");
        MyChasingVideoActivity ui = open(startApp());
        TestServer.waitFor(() -> grid(ui).getAdapter() != null);
        ui.findViewById(R.id.chasing_delete).performClick();
        // A tick that was cancelled is not deleted by a later delete with nothing ticked.
        grid(ui).performItemClick(null, 0, 0);
        // After cancel the delete button is pressed twice. The toast asserted next shows that the
        // cancelled tick was not kept for a delete with nothing selected.
        ui.findViewById(R.id.cansel_id).performClick();
        ui.findViewById(R.id.chasing_delete).performClick();
        ui.findViewById(R.id.chasing_delete).performClick();
        assertEquals("请先选择要删除的视频", TestPages.toast());
        // After this press the menu row is visible, and a single tap selects one cell, as the
        // counter text shows.
        ui.findViewById(R.id.chasing_delete).performClick();
        assertEquals(View.VISIBLE, ui.findViewById(R.id.menu_ll).getVisibility());
        grid(ui).performItemClick(null, 0, 0);
        assertEquals("删除(1)", ((TextView) ui.findViewById(R.id.del_select_view)).getText().toString());

        ui.findViewById(R.id.delete_id).performClick();
        // Completion is judged through the DAO dropping to one entry. The cell that remains is the
        // show for vid 202.
        TestServer.waitFor(() -> dao.getAllVideos().size() == 1);
        assertEquals(1, grid(ui).getAdapter().getCount());
        assertEquals("宫墙柳", name(ui, 0));

        // Here the delete button itself, pressed with one cell ticked, removes it. Once the last
        // entry is gone the grid is hidden, the empty tip shows, and the DAO is empty.
        ui.findViewById(R.id.chasing_delete).performClick();
        grid(ui).performItemClick(null, 0, 0);
        ui.findViewById(R.id.chasing_delete).performClick();
        TestServer.waitFor(() -> ui.findViewById(R.id.normal_tip_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid(ui).getVisibility());
        assertEquals(0, dao.getAllVideos().size());
    }

    /** The detail screen of vid, loaded, and its follow button. */
    private TextView followButton(String vid) {
        // Each call builds a new detail activity and waits until it has loaded the requested vid.
        // The button text therefore reflects the follow state at that moment, which the asserts
        // after the delete depend on.
        VideoDetailUi ui = Robolectric.buildActivity(VideoDetailUi.class,
                new Intent(app, VideoDetailUi.class).putExtra("vid", vid)).setup().get();
        TestServer.waitFor(() -> vid.equals(ui.videoDetail.getVid()));
        return ui.findViewById(R.id.detail_follow_btn);
    }

    /** What the server lists for this device's client id, as 我的追剧 asks for it. */
    private String serverList() throws Exception {
        // Posts straight to the favourites API, bypassing the screens. The body is a form field
        // named data holding URL-encoded JSON with the client id, and the reply is returned as
        // UTF-8 text.
        HttpURLConnection post = (HttpURLConnection) new URL(ApiUrls.API_FAVORITE_VIDS).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("data=" + URLEncoder.encode("{\"clientId\":\"" + DeviceIdentity.getClientId(app)
                + "\"}", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = post.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void showsFollowedOnTheirDetailAreListedAndOneDeletedHereIsNoLongerFollowed() throws Exception {
        MainActivity main = startApp();
        for (String vid : new String[] {"201", "202"}) {
            TextView follow = followButton(vid);
            assertNotNull(TestScreen.drawn(follow));
            assertEquals("追剧", follow.getText().toString());
            // After two taps in quick succession the button still reads as followed, so a repeated
            // tap does not undo the first one.
            follow.performClick();
            follow.performClick();
            assertEquals("已追剧", follow.getText().toString());
        }
        // Polls the server's list until both vids appear as bare JSON numbers, because the follow
        // requests complete in the background.
        TestServer.waitFor(() -> serverList().contains("\"vid\":201") && serverList().contains("\"vid\":202"));
        dao.clearVideos(); // what 我的追剧 shows comes from the server
        MyChasingVideoActivity ui = open(main);
        TestServer.waitFor(() -> grid(ui).getAdapter() != null);
        List<String> names = Arrays.asList(name(ui, 0), name(ui, 1));
        assertEquals(2, grid(ui).getAdapter().getCount());
        assertTrue(names.contains("海边的约定") && names.contains("宫墙柳"));

        ui.findViewById(R.id.chasing_delete).performClick();
        // The grid order is not assumed: the index of the show for vid 202 is taken from the names
        // read above.
        grid(ui).performItemClick(null, names.indexOf("宫墙柳"), 0);
        ui.findViewById(R.id.delete_id).performClick();
        TestServer.waitFor(() -> dao.getAllVideos().size() == 1);
        // Deleting the show on this screen unfollows 202 on its detail screen, while 201 stays
        // followed.
        assertEquals("追剧", followButton("202").getText().toString());
        assertEquals("已追剧", followButton("201").getText().toString());
    }

    @Test
    public void aFailedListRequestEndsTheLoadingWithTheEmptyTip() {
        MainActivity main = startApp();
        // The test makes the list request fail by adding a response interceptor to the shared
        // DefaultHttpClient that sets the status of every response to 500.
        DefaultHttpClient client = (DefaultHttpClient) HttpHelper.getClient().getHttpClient();
        HttpResponseInterceptor fail = (response, context) -> response.setStatusCode(500);
        client.addResponseInterceptor(fail);
        try {
            MyChasingVideoActivity ui = open(main);
            TestServer.waitFor(() -> ui.findViewById(R.id.normal_tip_view).getVisibility() == View.VISIBLE);
            // The loading dialog must be closed, not just the tip shown.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Removed in finally so later tests get unaltered responses. Removal goes by the
            // lambda's class.
            client.removeResponseInterceptorByClass(fail.getClass());
        }
    }

    @Test
    public void noFollowedShowsOrNoIdsShowTheEmptyTip() {
        MainActivity main = startApp();
        MyChasingVideoActivity ui = open(main);
        TestServer.waitFor(() -> ui.findViewById(R.id.normal_tip_view).getVisibility() == View.VISIBLE);
        // With nothing followed, the delete button is hidden too.
        assertEquals(View.GONE, ui.findViewById(R.id.chasing_delete).getVisibility());

        forgetIds(false);
        // With both ids gone, the tip is already visible right after setup, with no wait.
        assertEquals(View.VISIBLE, open(main).findViewById(R.id.normal_tip_view).getVisibility());
    }
}
