/*
 * Checks the settings screen against SettingsStore. The two mobile-data switches persist, and a
 * new screen shows them again. The save folder, download count and clarities are picked from a
 * list dialog and stored. A stored card choice with no such volume falls back to primary storage
 * in the shown path. Clearing play history toasts whether anything was cleared. The update check
 * either offers a newer package or says the app is current, and rating opens the market page.
 */
package com.evnevik.player.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.model.PlayVideoHistroy;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.webview.TestPages;
import com.evnevik.player.module.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Built in setUp after TestPages.fresh(); a test that stores settings the screen must read at
     * creation builds it again.
     */
    private Setting setting;

    @Before
    public void setUp() throws Exception {
        TestPages.fresh();
        setting = Robolectric.buildActivity(Setting.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clearing the JVM-wide version property keeps one test's value from leaking into the
        // next.
        System.clearProperty("contentserver.latestVersion");
    }

    private String text(int id) {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }

    /** Clicks the row, then the item at position in the list dialog it opens. */
    private static void choose(Setting setting, int row, int position) {
        // The latest dialog is read right after the click, so the row must open its list dialog
        // synchronously.
        setting.findViewById(row).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(null, position, 0);
    }

    @Test
    public void mobileDataSwitchesAreStored() {
        ((SwitchButton) setting.findViewById(R.id.network_notifiy_ws)).performClick();
        ((SwitchButton) setting.findViewById(R.id.network_download_ws)).performClick();

        assertTrue(new SettingsStore().isNetworkNotify());
        assertTrue(new SettingsStore().isNetworkDownload());
        // A newly built screen reads the stored values, so its download switch shows checked.
        assertTrue(((SwitchButton) Robolectric.buildActivity(Setting.class).setup().get()
                .findViewById(R.id.network_download_ws)).isChecked());
    }

    @Test
    public void storageVolumeIsChosenFromTheMountedOnes() {
        // The card directory is made beside the primary external storage directory so the
        // registered volume has a real path.
        File card = new File(Environment.getExternalStorageDirectory().getParentFile(), "card");
        card.mkdirs();
        StorageManager storage = (StorageManager) setting.getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("card", card, "SD",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        // StatFs numbers are registered for the card path. Dialog position 1 then picks the card,
        // which the stored index 1 confirms.
        ShadowStatFs.registerStats(card, 1000, 500, 500);

        choose(setting, R.id.save_folder, 1);

        // The shown path is the volume root plus /player/Video. The volume's index and root path
        // are stored as separate settings.
        assertEquals(card.getPath() + "/player/Video", text(R.id.current_path));
        assertEquals(1, new SettingsStore().getSaveLocalAddress());
        assertEquals(card.getPath(), new SettingsStore().getSdcardPath());
    }

    @Test
    public void aChosenCardThatIsGoneLeavesThePrimaryStorage() {
        // Stores the card index without any card registered, then rebuilds the screen. The shown
        // path uses primary storage instead.
        new SettingsStore().setSaveLocalAddress(1);
        setting = Robolectric.buildActivity(Setting.class).setup().get();
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/player/Video", text(R.id.current_path));
    }

    @Test
    public void downloadsNumberAndClaritiesAreChosenFromLists() {
        // The default shown is 2; choosing dialog position 2 stores and shows a maximum of 3.
        assertEquals("当前可缓存2个", text(R.id.current_downloads));
        choose(setting, R.id.download_size, 2);
        choose(setting, R.id.play_def, 1);
        choose(setting, R.id.download_def, 2);

        assertEquals("当前可缓存3个", text(R.id.current_downloads));
        assertEquals("高清", text(R.id.current_play_def));
        // Clarities are stored as their display strings, so the screen labels and the store hold
        // the same text.
        assertEquals("超清", text(R.id.current_download_def));
        SettingsStore store = new SettingsStore();
        assertEquals(3, store.getMaxDownloadNum());
        assertEquals("高清", store.getPlayClarityString());
        assertEquals("超清", store.getDownloadClarityString());
    }

    /**
     * Clicks the clear row and confirms in the dialog it opens.
     */
    private void clearHistory() {
        setting.findViewById(R.id.del_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
    }

    @Test
    public void clearingThePlayHistoryEmptiesItOnce() {
        PlayVideoHistroy history = new PlayVideoHistroy();
        history.setVid("101");
        history.setPlayDate("0");
        PlayHistoryDao.getInstance(setting).saveHistory(history);

        clearHistory();
        // The first clear removes the saved entry and toasts success. The second finds nothing and
        // toasts a different message, so the toast depends on whether any history existed.
        assertEquals("播放记录已清除", TestPages.toast());
        assertTrue(PlayHistoryDao.getInstance(setting).getAllHistory().isEmpty());
        clearHistory();
        assertEquals("没有可清除的播放记录", TestPages.toast());
    }

    @Test
    public void updateCheckOffersTheNewPackageOrSaysItIsTheLatest() {
        TestServer.start();
        // With the property at 2 the server offers a newer version. The click first shows a
        // loading dialog, which must be closed once the offer dialog replaces it.
        System.setProperty("contentserver.latestVersion", "2");
        setting.findViewById(R.id.update).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != loading);
        assertFalse(loading.isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("版本检测", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        // Confirming starts a view intent for the version 2 package URL and closes the offer.
        offer.findViewById(R.id.confirm_layout).performClick();
        Intent browser = shadowOf(setting).getNextStartedActivity();
        assertEquals(TestServer.BASE + "apk/player_2.apk", browser.getDataString());
        assertFalse(offer.isShowing());

        // Without the property the server reports no newer version, so this check ends in a toast
        // rather than a dialog.
        System.clearProperty("contentserver.latestVersion");
        setting.findViewById(R.id.update).performClick();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingOpensTheMarketPage() {
        setting.findViewById(R.id.commend_btn).performClick();
        Intent market = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.evnevik.player", market.getDataString());
    }
}
