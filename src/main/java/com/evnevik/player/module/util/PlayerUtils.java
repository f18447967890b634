/*
 * Moves playback data between a VideoDetail and a stored PlayVideoHistroy record. saveHistory
 * flattens the detail's current Source, VideoSource and Definition into a record and hands it to
 * PlayHistoryDao; historyDetail rebuilds those same three parts from a record. getPlayUrl picks a
 * play address out of a response string according to a TYPE_ code from ErrorCodes, falling through
 * to other formats when one is absent. Two instance helpers check whether a package is installed
 * and copy an asset to a file.
 */
package com.evnevik.player.module.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONArray;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.model.Definition;
import com.evnevik.player.module.model.PlayVideoHistroy;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.model.VideoSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PlayerUtils {

    /**
     * Returns true only when getApplicationInfo finds the package. The GET_UNINSTALLED_PACKAGES
     * flag also finds apps that were uninstalled but still keep their data directory.
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        ApplicationInfo applicationInfo;

        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        if (applicationInfo == null) {
            isInstalled = false;
        } else {
            isInstalled = true;
        }
        return isInstalled;
    }

    public interface OnSourceResultListener {
        public void onResult(Source currentSource, int currentDefinitionIndex);
    }

    /**
     * Copies back the fields that saveHistory writes, so a saved record turns back into a detail
     * with a current Source, VideoSource and Definition. Play date, play description and position
     * are not carried over.
     */
    public static VideoDetail historyDetail(PlayVideoHistroy history) {
        VideoDetail detail = new VideoDetail();
        detail.setVid(history.getVid());
        detail.setName(history.getVideoName());
        detail.setVType(history.getVType());
        detail.setLastNum(history.getLastNum());
        detail.setCover_url(history.getCover_url());

        Source source = new Source();
        source.setPname(history.getPname());
        source.setPvideourl(history.getPvideourl());
        source.setPdataurl(history.getPdataurl());
        source.setPapiurl(history.getPapiurl());
        source.setOrderid(history.getOrderid());

        VideoSource videoSource = new VideoSource();
        videoSource.setEid(history.getEid());
        videoSource.setHost(history.getHost());
        videoSource.setRType(history.getRType());
        videoSource.setDownloadFlag(history.getDownloadFlag());
        videoSource.setTitle(history.getTitle());
        videoSource.setWebType(history.getWebType());

        detail.setCurrentSource(source);
        detail.setCurrentVideoSource(videoSource);

        // A Definition is always attached here, even when saveHistory stored empty strings because
        // the detail had no definition.
        Definition d = new Definition();
        d.setdName(history.getDefinitionName());
        d.setdUrlAdd(history.getDefinitionUrl());

        detail.setCurrentDefinition(d);
        return detail;
    }

    /**
     * Any exception is caught and nothing is saved; for example, a detail with no current source
     * or video source fails at the first getter on it.
     */
    public static void saveHistory(VideoDetail detail, long current, long duration) {
        try {
            PlayVideoHistroy playVideoHistroy = new PlayVideoHistroy();
            // Appending an empty string turns each value into text, so a null vid, cover, name,
            // type or pname is stored as the word null.
            playVideoHistroy.setVid(detail.getVid() + "");
            playVideoHistroy.setCover_url(detail.getCover_url() + "");
            playVideoHistroy.setVideoName(detail.getName() + "");
            playVideoHistroy.setVType(detail.getVType() + "");
            playVideoHistroy.setPlayDate(System.currentTimeMillis() + "");
            // Integer division floors to whole minutes, and anything under one minute is shown as
            // 1: a current of 90000 ms gives 1, and 30000 ms gives 0, which then becomes 1.
            int playedMinute = (int) (current / 1000 / 60);
            playedMinute = playedMinute <= 0 ? 1 : playedMinute;
            // A total of 0 minutes (duration under 60000 ms) is shown as 1, while 5400000 ms gives
            // 90.
            int totalMinute = (int) (duration / 1000 / 60);
            totalMinute = (totalMinute == 0) ? 1 : totalMinute;
            playVideoHistroy.setPlayDesc("已播放" + playedMinute + "分钟/共" + totalMinute + "分钟");
            // The exact position in milliseconds is stored next to the rounded text so playback
            // can resume where it stopped.
            playVideoHistroy.setCurrent(current + "");
            playVideoHistroy.setLastNum(detail.getLastNum() + "");
            playVideoHistroy.setPname(detail.getCurrentSource().getPname() + "");
            playVideoHistroy.setPvideourl(detail.getCurrentSource().getPvideourl());
            playVideoHistroy.setPdataurl(detail.getCurrentSource().getPdataurl());
            playVideoHistroy.setPapiurl(detail.getCurrentSource().getPapiurl());
            playVideoHistroy.setOrderid(detail.getCurrentSource().getOrderid());
            playVideoHistroy.setEid(detail.getCurrentVideoSource().getEid());
            playVideoHistroy.setHost(detail.getCurrentVideoSource().getHost());
            playVideoHistroy.setRType(detail.getCurrentVideoSource().getRType());
            playVideoHistroy.setTitle(detail.getCurrentVideoSource().getTitle());
            playVideoHistroy.setDownloadFlag(detail.getCurrentVideoSource().getDownloadFlag());
            playVideoHistroy.setWebType(detail.getCurrentVideoSource().getWebType());
            // Without a current definition, both definition fields are stored as empty strings
            // rather than null.
            playVideoHistroy.setDefinitionName(detail.getCurrentDefinition() == null ? "" : detail.getCurrentDefinition().getdName());
            playVideoHistroy.setDefinitionUrl(detail.getCurrentDefinition() == null ? "" : detail.getCurrentDefinition().getdUrlAdd());
            PlayHistoryDao.getInstance(BobaVideoApplication.getInstance()).saveHistory(playVideoHistroy);
        } catch (Exception e) {
        }
    }

    /**
     * Copies in 1024-byte chunks and returns true only if reading, writing and both closes
     * succeed. createNewFile leaves an existing file in place, and FileOutputStream then
     * overwrites it from the start.
     */
    public boolean copyAssetToFile(Context context, String assetName, String fileParth) {
        boolean copyIsFinish = false;

        try {
            InputStream is = context.getAssets().open(assetName);
            File file = new File(fileParth);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] temp = new byte[1024];
            int i = 0;
            while ((i = is.read(temp)) > 0) {
                fos.write(temp, 0, i);
            }
            fos.close();
            is.close();
            copyIsFinish = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copyIsFinish;
    }

    /**
     * Returns null when the type matches no case or no format yields a value. Each format falls
     * through to the later ones only when its key is missing or empty; once a key is found, the
     * switch stops there even if the inner lookup finds nothing.
     */
    public static String getPlayUrl(int downType, String originUrl) {
        String playUrl = null;
            switch (downType) {
                case ErrorCodes.TYPE_1:
                case ErrorCodes.TYPE_3:
                case ErrorCodes.TYPE_4:
                case ErrorCodes.TYPE_5:
                case ErrorCodes.TYPE_6:
                case ErrorCodes.TYPE_10:
                    String u_v = JsonUtils.getString(originUrl, "V");
                    if (!StringUtils.isEmpty(u_v)) {
                        JSONArray jsonArray = JSONArray.parseArray(u_v);
                        // Reads U from the first element of V; for example, {"V":[{"U":"a.mp4"}]}
                        // gives a.mp4. An empty V array queries an empty string instead.
                        playUrl = JsonUtils.getString((jsonArray != null && jsonArray.size() > 0) ? jsonArray.get(0).toString() : "", "U");
                        break;
                    }
                    // no value found: fall through and try the next format
                case ErrorCodes.TYPE_2:
                    // Second format: first element of the urls array inside the first playlist
                    // entry. An empty playlist or urls array gives no value.
                    String playlist = JsonUtils.getString(originUrl, "playlist");
                    if (!StringUtils.isEmpty(playlist)) {
                        JSONArray playlistArray = JSONArray.parseArray(playlist);
                        // For example, {"playlist":[{"urls":["u1","u2"]}]} gives u1.
                        String urls = JsonUtils.getString((playlistArray != null && playlistArray.size() > 0) ? playlistArray.get(0).toString() : "", "urls");
                        JSONArray urlsArray = JSONArray.parseArray(urls);
                        playUrl = (urlsArray != null && urlsArray.size() > 0) ? urlsArray.get(0).toString() : null;
                        break;
                    }
                    // no playlist found: fall through and try the next format
                case ErrorCodes.TYPE_7:
                    // Reads the path key from the text between the last [ and the last ], so
                    // x[{"path":"p"}] gives p. The input must have a ] after its last [, or
                    // substring throws StringIndexOutOfBoundsException.
                    if (originUrl.contains("[")) {
                        int start = originUrl.lastIndexOf("[");
                        int end = originUrl.lastIndexOf("]");
                        String resultJson = originUrl.substring(start + 1, end);
                        playUrl = JsonUtils.getString(resultJson, "path");
                        break;
                    }
            }
        return playUrl;
    }
}
