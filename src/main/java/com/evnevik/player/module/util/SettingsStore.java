/*
 * Keeps the player's user settings in one private SharedPreferences file named bar, covering
 * network, storage, download, playback, clarity and share choices. Each instance gets its Context
 * from BobaVideoApplication.getInstance, so callers never pass one in. Every setter commits at
 * once, so a later getter on any instance reads the new value. Each getter supplies its own
 * default when a key was never written.
 */
package com.evnevik.player.module.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.evnevik.player.R;
import com.evnevik.player.module.common.BobaVideoApplication;

public class SettingsStore {

    /**
     * Renaming this file or any key below leaves values already saved under the old name unread,
     * so stored spellings such as network_notifiy must stay as they are.
     */
    private static final String PREFS_FILE_NAME = "bar";
    private static final String KEY_NETWORK_NOTIFY = "network_notifiy";
    private static final String KEY_NETWORK_DOWNLOAD = "network_download";
    private static final String KEY_SAVE_LOCAL_ADDRESS = "save_local_address";
    private static final String KEY_MAX_DOWNLOAD_NUM = "max_download_num";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_FIRST_PLAY = "first_play";
    private static final String KEY_CURRENT_POS = "current_pos";
    private static final String KEY_DOWNLOAD_CLARITY = "download_clarity";
    private static final String KEY_PLAY_CLARITY = "play_clarity";
    private static final String KEY_DOWNLOAD_CLARITY_STRING = "download_clarity_string";
    private static final String KEY_PLAY_CLARITY_STRING = "play_clarity_string";
    private static final String KEY_SDCARD_PATH = "save_sdcard_path";

    private static final String KEY_SHARE_STATE = "share_state";
    private static final String KEY_SHARE_LIKE = "share_like";

    /**
     * Kept for the instance's lifetime; it also loads the default clarity label.
     */
    private final Context mContext = BobaVideoApplication.getInstance();
    private SharedPreferences prefs;

    public SettingsStore() {
        prefs = mContext.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
     */
    public void setNetworkNotify(Boolean networkNotify) {
        Editor editor = prefs.edit();
        editor.putBoolean(KEY_NETWORK_NOTIFY, networkNotify);
        // commit writes synchronously and returns once the value is stored; every setter here
        // follows the same pattern.
        editor.commit();
    }

    public boolean isNetworkNotify() {
        return prefs.getBoolean(KEY_NETWORK_NOTIFY, false);
    }

    public void setNetworkDownload(Boolean networkDownload) {
        Editor editor = prefs.edit();
        editor.putBoolean(KEY_NETWORK_DOWNLOAD, networkDownload);
        editor.commit();
    }

    public boolean isNetworkDownload() {
        return prefs.getBoolean(KEY_NETWORK_DOWNLOAD, false);
    }

    public void setSaveLocalAddress(int address) {
        Editor editor = prefs.edit();
        editor.putInt(KEY_SAVE_LOCAL_ADDRESS, address);
        editor.commit();
    }

    public int getSaveLocalAddress() {
        // Defaults to 0 when nothing has been stored; callers decide what each number means.
        return prefs.getInt(KEY_SAVE_LOCAL_ADDRESS, 0);
    }

    public void setSdcardPath(String path) {
        Editor editor = prefs.edit();
        editor.putString(KEY_SDCARD_PATH, path);
        editor.commit();
    }

    public String getSdcardPath() {
        // An empty string means no custom path, and StorageUtils then uses primary external
        // storage.
        return prefs.getString(KEY_SDCARD_PATH, "");
    }

    public void setMaxDownloadNum(int max) {
        Editor editor = prefs.edit();
        editor.putInt(KEY_MAX_DOWNLOAD_NUM, max);
        editor.commit();
    }

    public int getMaxDownloadNum() {
        // Defaults to 2 when the user has never set a limit.
        return prefs.getInt(KEY_MAX_DOWNLOAD_NUM, 2);
    }

    public void setVersionCode(int code) {
        Editor editor = prefs.edit();
        editor.putInt(KEY_VERSION_CODE, code);
        editor.commit();
    }

    public int getVersionCode() {
        return prefs.getInt(KEY_VERSION_CODE, 0);
    }

    public void setFirstPlay(Boolean first) {
        Editor editor = prefs.edit();
        editor.putBoolean(KEY_FIRST_PLAY, first);
        editor.commit();
    }

    public boolean isFirstPlay() {
        // Defaults to true, so a fresh install reports a first play until setFirstPlay(false) is
        // stored.
        return prefs.getBoolean(KEY_FIRST_PLAY, true);
    }

    public void setCurrentPos(long pos) {
        Editor editor = prefs.edit();
        editor.putLong(KEY_CURRENT_POS, pos);
        editor.commit();
    }

    public long getCurrentPos() {
        // One stored position shared by all videos; it is 0 when none has been saved.
        return prefs.getLong(KEY_CURRENT_POS, 0l);
    }

    public void setDownloadClarity(int clarity) {
        Editor editor = prefs.edit();
        editor.putInt(KEY_DOWNLOAD_CLARITY, clarity);
        editor.commit();
    }

    public int getDownloadClarity() {
        return prefs.getInt(KEY_DOWNLOAD_CLARITY, 0);
    }

    public void setDownloadClarityString(String clarityString) {
        Editor editor = prefs.edit();
        editor.putString(KEY_DOWNLOAD_CLARITY_STRING, clarityString);
        editor.commit();
    }

    public String getDownloadClarityString() {
        // When no label is stored, falls back to the clarity1 string resource, read from the
        // application's current resources at call time.
        return prefs.getString(KEY_DOWNLOAD_CLARITY_STRING, mContext.getResources().getString(R.string.clarity1));
    }

    public void setPlayClarity(int clarity) {
        Editor editor = prefs.edit();
        editor.putInt(KEY_PLAY_CLARITY, clarity);
        editor.commit();
    }

    public int getPlayClarity() {
        return prefs.getInt(KEY_PLAY_CLARITY, 0);
    }

    public void setPlayClarityString(String clarityString) {
        Editor editor = prefs.edit();
        editor.putString(KEY_PLAY_CLARITY_STRING, clarityString);
        editor.commit();
    }

    public String getPlayClarityString() {
        // Uses the same clarity1 fallback as the download label, under its own key.
        return prefs.getString(KEY_PLAY_CLARITY_STRING, mContext.getResources().getString(R.string.clarity1));
    }

    public boolean isShareState() {
        return prefs.getBoolean(KEY_SHARE_STATE, false);
    }

    /**
     * One-way flag: it can only be set to true here, and nothing in this class clears it;
     * isShareState stays false until the first call.
     */
    public void setShareState() {
        Editor editor = prefs.edit();
        editor.putBoolean(KEY_SHARE_STATE, true);
        editor.commit();
    }

    public boolean isShareLike() {
        return prefs.getBoolean(KEY_SHARE_LIKE, false);
    }

    /**
     * Follows the same one-way pattern as setShareState, for its own key.
     */
    public void setShareLike() {
        Editor editor = prefs.edit();
        editor.putBoolean(KEY_SHARE_LIKE, true);
        editor.commit();
    }
}
