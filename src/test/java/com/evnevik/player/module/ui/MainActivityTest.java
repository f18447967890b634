/*
 * Robolectric tests of app start-up: the splash screen handing over to MainActivity, the bottom
 * tabs switching pages, the update check answered by TestServer, and the exit dialog raised by the
 * back key. setUp starts TestServer before each test. tearDown clears the two system properties
 * that individual tests set to shape the version answer, and turns logging off, so nothing set in
 * one test reaches the next. Apart from the splash test, each test builds MainActivity through
 * open, then reads dialogs through ShadowDialog and started intents through the activity's shadow.
 */
package com.evnevik.player.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.util.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/** Start-up: ui/WelcomeUI, then ui/MainActivity with its tabs, update check and exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        // Only the update tests set these; clearing them here lets a test that sets neither expect
        // no update dialog, as noNewerVersionShowsNothing does.
        System.clearProperty("contentserver.latestVersion");
        System.clearProperty("contentserver.updateType");
        // Only noNewerVersionShowsNothing enables logging, to read the check's log line; switching
        // it off here keeps it from staying on for later tests.
        Logger.setEnabled(false);
    }

    /**
     * Static and package-private. setup() runs the activity through create, start and resume, and
     * the idle then runs whatever those steps posted to the main looper before the caller inspects
     * views.
     */
    static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The update dialog, once the answer to the update check has come. */
    private static Dialog updateDialog(MainActivity main) {
        // The check answers asynchronously, so this first waits for any dialog to exist. It then
        // asserts by the title text that the latest dialog is the update dialog and not some other
        // one.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("版本检测", text(dialog, R.id.tv_title));
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        // Fails the test with a cast or null error if the id is not a TextView inside that dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static boolean shown(MainActivity main, int id) {
        // isShown is true only when the view and all its ancestors are visible and it is attached
        // to a window. A page whose container is hidden therefore counts as not shown.
        return main.findViewById(id).isShown();
    }

    @Test
    public void splashOpensTheMainScreenAfterOneSecond() {
        WelcomeUI welcome = Robolectric.buildActivity(WelcomeUI.class).setup().get();
        // Directly after setup nothing has been started yet, because the hand-over is delayed on
        // the main looper.
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        // Advancing the looper clock by one second runs the delayed start. The splash screen then
        // has a pending intent for MainActivity and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void tabsShowTheirPages() {
        MainActivity main = open();
        // Home is the page visible right after start-up.
        assertTrue(shown(main, R.id.main_video));

        main.findViewById(R.id.wellselection_radio).performClick();
        // After each click the looper is idled, so that work the click posted has run before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, R.id.pager));
        assertFalse(shown(main, R.id.main_video));

        main.findViewById(R.id.channal_radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, R.id.news_id));
        assertFalse(shown(main, R.id.pager));

        main.findViewById(R.id.home_radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, R.id.main_video));
        assertFalse(shown(main, R.id.news_id));
    }

    @Test
    public void eachVisitToTheSearchTabReplacesItsPage() {
        MainActivity main = open();
        // Three round trips through the search tab. If each visit added a page instead of
        // replacing the previous one, the content container would end with 1 + 3 = 4 children
        // rather than the 2 asserted below.
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.search_radio).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.home_radio).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The home page and one search page.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.content)).getChildCount());
    }

    @Test
    public void noNewerVersionShowsNothing() {
        Logger.setEnabled(true);
        open();
        // With no version properties set, the only sign that the check has run is its log message.
        // The test therefore waits for that line under the logger's tag before asserting that no
        // dialog exists.
        TestServer.waitFor(() -> ShadowLog.getLogsForTag(Logger.getTag()).stream()
                .anyMatch(l -> "不需要更新".equals(l.msg)));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionOffersThePackage() {
        // With latest version 2 the dialog appears, and the package URL it offers ends in
        // player_2.apk.
        System.setProperty("contentserver.latestVersion", "2");
        MainActivity main = open();
        Dialog dialog = updateDialog(main);
        assertEquals("发现新版本：修正了若干问题，播放更流畅。", text(dialog, R.id.tv_tips));

        // Confirming starts a VIEW intent on the package URL under TestServer.BASE and dismisses
        // the dialog.
        dialog.findViewById(R.id.confirm_layout).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(TestServer.BASE + "apk/player_2.apk", browser.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void laterClosesTheAppOnlyOnAForcedUpdate() {
        System.setProperty("contentserver.latestVersion", "2");
        MainActivity main = open();
        Dialog dialog = updateDialog(main);
        // Without updateType set, cancel only dismisses the dialog; neither the process nor the
        // activity ends.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(main.isFinishing());

        // updateType 1 makes cancel close the app. ShadowDialog.reset drops the first dialog, so
        // updateDialog waits for the new activity's own dialog instead of returning the stale one.
        System.setProperty("contentserver.updateType", "1");
        ShadowDialog.reset();
        main = open();
        updateDialog(main).findViewById(R.id.tv_cancel).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingAndBothAnswersCloseTheApp() {
        MainActivity main = open();
        // onKeyDown returns false here and only opens the exit dialog; the activity keeps running
        // until an answer is chosen.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit_tips), text(dialog, R.id.tv_tips));
        assertFalse(main.isFinishing());

        dialog.findViewById(R.id.confirm_layout).performClick();
        // Confirm starts a VIEW of a market: URI for the app's own package id and kills the
        // process.
        assertEquals("market://details?id=com.evnevik.player", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // ShadowProcess keeps its record of killed pids, so it is cleared before the second round.
        // Otherwise the cancel path's wasKilled check would pass on the first round's record.
        ShadowProcess.clearKilledProcesses();
        main = open();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
    }
}
