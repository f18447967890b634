/*
 * Tests the episode picker for vid 201, opened with four sources whose webTypes are 3, 6, 8 and 1,
 * with mobile-data downloading switched on. Tapping an episode queues a DownVideo row whose URL
 * uses the stored download clarity, and tapping it again is refused. The source at dialog position
 * 2 offers no caching. A chosen source survives pause and resume, and its eid and host are saved
 * with the download. When a resolution answer carries an empty data object, the screen says
 * caching is unsupported and sends an error report, which is captured from the shared HTTP client.
 */
package com.evnevik.player.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.http.HttpHelper;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.util.SettingsStore;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EpisodeListUiTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestDownloads.freshProcess();
        new SettingsStore().setNetworkDownload(true);
    }

    /** Opens the picker of vid 201 on its webType 3 source as the detail screen does, episodes loaded. */
    private ActivityController<EpisodeListUi> open() {
        // Source eids are "201" plus the 1-based index, 2011 to 2014, each paired with a host and
        // webType by position.
        ArrayList<VideoSource> sources = new ArrayList<VideoSource>();
        String[] hosts = {"www.iqiyi.com", "www.letv.com", "v.qq.com", "v.youku.com"};
        String[] webTypes = {"3", "6", "8", "1"};
        for (int k = 0; k < 4; k++) {
            VideoSource s = new VideoSource();
            s.setEid("201" + (k + 1));
            s.setHost(hosts[k]);
            s.setWebType(webTypes[k]);
            sources.add(s);
        }
        Activity caller = Robolectric.setupActivity(Activity.class);
        // Starting through EpisodeListUi.start from a plain activity and replaying the recorded
        // intent gives the picker the extras a real caller would pass. The eid 2011 and webType 3
        // match the first source.
        EpisodeListUi.start(caller, "201", "2011", "3", sources, "海边的约定");
        ActivityController<EpisodeListUi> controller = Robolectric.buildActivity(EpisodeListUi.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        // The first source lists six episodes; every test begins after they are shown.
        waitForEpisodes(controller.get(), 6);
        return controller;
    }

    private static void waitForEpisodes(EpisodeListUi ui, int count) {
        GridView grid = ui.findViewById(R.id.episode_gridview);
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
    }

    /**
     * Opens the source dialog and clicks a row, then waits for the episode count expected for that
     * source, so a following tap hits the new grid.
     */
    private static void chooseSource(EpisodeListUi ui, int position, int episodes) {
        ui.findViewById(R.id.source_ll).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        list.performItemClick(list, position, position);
        waitForEpisodes(ui, episodes);
    }

    private static void tapEpisode(EpisodeListUi ui, int position) {
        GridView grid = ui.findViewById(R.id.episode_gridview);
        grid.performItemClick(null, position, position);
    }

    /**
     * Returns an empty string before any toast, so waits can poll it safely; the text comes from
     * the custom view's tv_message.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString();
    }

    /** The row this screen saved for an episode of vid 201 from source eid, or null. */
    private static DownVideo download(EpisodeListUi ui, String pname, String eid) {
        // Matching on video name, episode name and eid picks one row out of all rows saved for vid
        // 201.
        for (DownVideo v : DownVideoDao.getInstance(ui).queryByVid("201")) {
            if ("海边的约定".equals(v.getVideoName()) && pname.equals(v.getPname()) && eid.equals(v.getEid())) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void picksEpisodesAndQueuesThemInTheDownloadClarity() {
        new SettingsStore().setDownloadClarityString("超清");
        EpisodeListUi ui = open().get();

        // Grid position 5 is saved as 第1集 of source 2011. With clarity 超清 stored, its URL is the
        // _super file.
        tapEpisode(ui, 5);
        TestServer.waitFor(() -> "已加入缓存列表".equals(toast()));
        assertEquals(TestDownloads.MEDIA + "p201101_super.mp4", download(ui, "第1集", "2011").getDownloadUrl());

        // Resetting the toasts makes the wait see the refusal rather than the earlier success
        // toast.
        ShadowToast.reset();
        tapEpisode(ui, 5);
        TestServer.waitFor(() -> "该视频已在缓存列表中".equals(toast()));

        chooseSource(ui, 2, 5);
        tapEpisode(ui, 0);
        // No wait is needed: the unsupported-source toast is shown during the tap itself.
        assertEquals("该来源不支持缓存", toast());
    }

    @Test
    public void aChosenSourceIsKeptOnResumeAndRecordedWithTheDownload() {
        ActivityController<EpisodeListUi> controller = open();
        EpisodeListUi ui = controller.get();
        GridView grid = ui.findViewById(R.id.episode_gridview);

        chooseSource(ui, 2, 5);
        ListAdapter before = grid.getAdapter();
        // Pause and resume reload the grid with a new adapter. A count of 5 shows the chosen
        // source was kept rather than the first source's 6.
        controller.pause().resume();
        TestServer.waitFor(() -> grid.getAdapter() != before);
        assertEquals(5, grid.getAdapter().getCount());

        chooseSource(ui, 1, 6);
        tapEpisode(ui, 4);
        TestServer.waitFor(() -> download(ui, "第2集", "2012") != null);
        DownVideo row = download(ui, "第2集", "2012");
        // The saved row stores the chosen source's eid as its sid, along with that source's host.
        assertEquals("2012", row.getSid());
        assertEquals("www.letv.com", row.getHost());
    }

    @Test
    public void anUnresolvedEpisodeIsReported() throws Exception {
        List<String> reports = new ArrayList<String>();
        ((DefaultHttpClient) HttpHelper.getClient().getHttpClient()).addRequestInterceptor((request, context) -> {
            if (request.getRequestLine().getUri().endsWith("/log/addError")) {
                String body = EntityUtils.toString(((HttpEntityEnclosingRequest) request).getEntity());
                synchronized (reports) {
                    reports.add(URLDecoder.decode(body, "UTF-8"));
                }
            }
        });
        EpisodeListUi ui = open().get();
        tapEpisode(ui, 3);
        TestServer.waitFor(() -> "已加入缓存列表".equals(toast()));

        // Calls the success callback directly with request code 40003 and an answer whose data
        // object is empty.
        ui.onRequestSuccess(40003, 200, null, "var tvInfoJs={\"data\":{}}");

        assertEquals("该来源不支持缓存", toast());
        TestServer.waitFor(() -> {
            synchronized (reports) {
                return !reports.isEmpty();
            }
        });
        // The whole captured report is the failure message, so a mismatch shows what was actually
        // sent.
        assertTrue(reports.get(0), reports.get(0).contains("{\"eid\":2011,\"vid\":201,\"pname\":\"第3集\"}"));
    }
}
