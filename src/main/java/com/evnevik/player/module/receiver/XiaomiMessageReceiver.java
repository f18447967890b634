/*
 * Handles push callbacks from PushMessageReceiver and keeps this device's client record on the
 * server up to date. The a(Context, f) callback parses a JSON payload. Depending on az(), it opens
 * the player or a detail screen at once, or it posts a notification that opens one when tapped.
 * The a(Context, e) callback handles command results. After a register result it uses
 * XiaomiMessageHandler to upload client info when the stored ids are missing or changed.
 * uploadClientInfo posts the ids and the stored collected vids through RequestManager, and
 * onRequestSuccess either saves the returned clientId or replaces the collected videos.
 */
package com.evnevik.player.module.receiver;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.evnevik.player.R;
import com.evnevik.player.module.base.RequestManager;
import com.evnevik.player.module.db.CollectVideoDao;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.http.RequestListener;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.DeviceIdentity;
import com.evnevik.player.module.util.JsonUtils;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.ui.MainActivity;
import com.evnevik.player.module.ui.VideoDetailUi;
import com.loopj.android.http.RequestParams;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.d;
import com.xiaomi.mipush.sdk.e;
import com.xiaomi.mipush.sdk.f;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class XiaomiMessageReceiver extends PushMessageReceiver implements RequestListener {

    /**
     * Taken from the register result and sent as miid by uploadClientInfo; it stays empty until a
     * register result arrives.
     */
    private String mRegID = "";

    @SuppressLint("NewApi")
    @Override
    public void a(Context context, f message) {
        Logger.error("XiaomiMessageReceiver" + message.toString());

        // Stored first because the notification branch builds its intents with mContext, not with
        // the context parameter.
        mContext = context;
        if (message.az() == 0) {
            // Malformed JSON ends in the catch, and nothing is shown. Missing keys come back from
            // optString as empty strings, so a payload without type matches neither branch.
            String jsonMessage = message.aO();
            try {
                JSONObject object = new JSONObject(jsonMessage);
                String videoName = object.optString("videoName");
                String icon = object.optString("icon");
                String vid = object.optString("vid");
                String vType = object.optString("vType");
                String playUrl = object.optString("playUrl");
                String type = object.optString("type");
                if (type != null && type.equals("0")) {
                    VideoDetail videoDetail = new VideoDetail();
                    videoDetail.setName(videoName);
                    videoDetail.setCover_url(icon);
                    videoDetail.setVid(vid);
                    videoDetail.setVType(vType);
                    // The play URL is fully escaped with Uri.encode before it is appended to
                    // VPSKY_PARSE_URL; for example, "a b/c" becomes "a%20b%2Fc".
                    VideoViewBuffer.startPlayerNewTask(context, ApiUrls.VPSKY_PARSE_URL + Uri.encode(playUrl), videoDetail, true);
                } else if (type != null && type.equals("1")) {
                    VideoDetailUi.launch(context, vid, "0");
                }
            } catch (JSONException e) {

            }
        }else if (message.az() == 1){
            String jsonMessage = message.aO();
            try {
                JSONObject object = new JSONObject(jsonMessage);
                String videoName = object.optString("videoName");
                String icon = object.optString("icon");
                String vid = object.optString("vid");
                String vType = object.optString("vType");
                String playUrl = object.optString("playUrl");
                String type = object.optString("type");

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // getNotification() rather than build() (API 16), as minSdkVersion is 14.
                Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.logo)
                        .setTicker(videoName).setWhen(System.currentTimeMillis())
                        .setContentTitle(videoName).setContentText(videoName).getNotification();
                // Plain assignment replaces any flags the builder set, leaving only auto-cancel,
                // so a tap removes the notification.
                notification.flags = Notification.FLAG_AUTO_CANCEL;

                // The priority field exists only from API 16. On older devices the access throws
                // NoSuchFieldError, which is caught here so the notification is still posted.
                try {
                    notification.priority = Notification.PRIORITY_HIGH;
                } catch (NoSuchFieldError e) {
                }

                // The icon is fetched on the calling thread before posting; on an I/O error
                // downloadBitmap returns null, and that null goes into the image view.
                Bitmap bitmap = downloadBitmap(icon);
                RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
                view.setImageViewBitmap(R.id.image, bitmap);
                view.setTextViewText(R.id.title, videoName);

                // From API 16 the custom layout is only the expanded view, and the collapsed view
                // keeps the builder's title and text; before API 16 it replaces the normal view.
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    notification.bigContentView = view;
                } else {
                    notification.contentView = view;
                }

                notification.defaults = Notification.DEFAULT_ALL;

                if (type != null && type.equals("0")) {
                    VideoDetail videoDetail = new VideoDetail();
                    videoDetail.setName(videoName);
                    videoDetail.setCover_url(icon);
                    videoDetail.setVid(vid);
                    videoDetail.setVType(vType);
                    Intent it = new Intent(mContext, VideoViewBuffer.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    it.putExtra("path", ApiUrls.VPSKY_PARSE_URL + Uri.encode(playUrl));
                    MainActivity.isInitialized = true;
                    it.putExtra("xiaomi", true);
                    it.putExtra("videoDetail", videoDetail);
                    it.putExtra("appId", message.aN());
                    // Request code 0 with FLAG_UPDATE_CURRENT makes a newer push replace the
                    // extras of the existing pending intent, and notify id 1 replaces the earlier
                    // notification, so only the latest push stays visible.
                    PendingIntent pi = PendingIntent.getActivity(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = pi;
                    manager.notify(1, notification);
                } else if (type != null && type.equals("1")) {
                    // The detail screen gets vid and the push values through static fields on
                    // VideoDetailUi, not extras, so it opens with whatever the latest push wrote.
                    Intent it = new Intent(mContext, VideoDetailUi.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    it.putExtra("xiaomi", true);
                    VideoDetailUi.vid = vid;
                    VideoDetailUi.pushEnabled = true;
                    VideoDetailUi.pushAlias = message.aN();
                    PendingIntent pi = PendingIntent.getActivity(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = pi;
                    manager.notify(1, notification);
                }

            } catch (JSONException e) {

            }
        }
    }

    @Override
    public void a(Context context, e message) {
        Logger.error("XiaomiMessageReceiver" + message.toString());
        String command = message.getCommand();
        mContext = context;
        List<String> arguments = message.A();
        // The first two arguments, or null when the list is null or too short.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0)
                : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1)
                : null);
        String log = "";
        if ("register".equals(command)) {
            if (message.u() == 0) {
                mRegID = arguments.get(0);
                String registId = DeviceIdentity.getRegistId(mContext);

                // An upload through code 4097 is queued in three cases: no stored id, a stored id
                // that differs (saved first), or no client id in storage or in the file. Example:
                // stored "r1" and new "r2", so "r2" is saved, the upload is queued, and the method
                // returns.
                if (registId == null) {
                    handler.sendEmptyMessage(4097);
                    return;
                }

                if (!registId.equals(mRegID)) {
                    DeviceIdentity.saveRegistId(mRegID, mContext);
                    handler.sendEmptyMessage(4097);
                    return;
                }

                clientId = DeviceIdentity.getClientId(mContext);

                if (clientId == null || clientId.equals(""))
                    clientId = DeviceIdentity.readClientIdFile();

                // Unlike the two cases above, this one does not return, so the steps below still
                // run after the upload is queued.
                if (clientId == null || clientId.equals(""))
                    handler.sendEmptyMessage(4097);

                Logger.error("mRegID====" + mRegID);

                d.g(mContext, "boba",
                        null);
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
            Logger.error(log);
        } else if ("set-alias".equals(command)) {
            if (message.u() == 0) {
                log = context.getString(R.string.set_alias_success, cmdArg1);
            } else {
                log = context
                        .getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.u() == 0) {
                log = context.getString(R.string.unset_alias_success, cmdArg1);
            } else {
                log = context.getString(R.string.unset_alias_fail,
                        message.getReason());
            }
        } else if (d.hA.equals(command)) {
            if (message.u() == 0) {
                log = context.getString(R.string.subscribe_topic_success,
                        cmdArg1);
            } else {
                log = context.getString(R.string.subscribe_topic_fail,
                        message.getReason());
            }
        } else if (d.hB
                .equals(command)) {
            if (message.u() == 0) {
                log = context.getString(R.string.unsubscribe_topic_success,
                        cmdArg1);
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail,
                        message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.u() == 0) {
                log = context.getString(R.string.set_accept_time_success,
                        cmdArg1, cmdArg2);
            } else {
                log = context.getString(R.string.set_accept_time_fail,
                        message.getReason());
            }
        } else {
            log = message.getReason();
        }
        Message msg = Message.obtain();
        msg.obj = log;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatNow() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }

    /**
     * Reads the whole response into memory and decodes it on the caller's thread. It returns null
     * when the URL is malformed, when reading fails, or when BitmapFactory cannot decode the
     * bytes.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL imageURL = new URL(url);
            BufferedInputStream bis = new BufferedInputStream(imageURL.openStream(), 1024);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(baos, 1024);
            copyStream(bis, bos);
            // The last bytes may still sit in the BufferedOutputStream's buffer; without this
            // flush, baos would miss them and the decoded image would be cut short.
            bos.flush();
            bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes only the len bytes each read returned, and stops at -1. Example: with full reads, a
     * 2500-byte stream is written as 1024, 1024 and 452 bytes.
     */
    private static void copyStream(InputStream bis, OutputStream bos) throws IOException {
        byte[] buffer = new byte[1024];

        int len;
        while ((len = bis.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }

    }

    Context mContext;
    /**
     * Request ids tell responses apart in onRequestSuccess: 1 for the client upload, 3 for
     * collected videos.
     */
    private final int collectRequestId = 3;
    private RequestManager requestManager;
    /**
     * XiaomiMessageHandler fills macId and imei before uploadClientInfo runs. clientId is also set
     * by the register handling and by a successful upload reply.
     */
    String macId = "";
    String imei = "";
    String clientId = "";
    private int clientRequestId = 1;

    /**
     * Sends the registration id, client id, MAC, IMEI and the stored collected vids as a single
     * JSON form field "data" by POST to API_CREATE_CLIENT. The reply comes back to
     * onRequestSuccess under clientRequestId.
     */
    public void uploadClientInfo() {
        // Created once, with this receiver as listener, so the callbacks below get the results.
        if (requestManager == null)
            requestManager = new RequestManager(mContext, this);

        List<VideoDetail> videoDetails = CollectVideoDao.getInstance(mContext)
                .getAllVideos();

        StringBuffer vidBuffer = new StringBuffer();
        StringBuffer nameBuffer = new StringBuffer();
        // Every id gets a trailing comma, the last one too: vids 5 and 9 give "5,9,". With no
        // videos the field is empty.
        if (videoDetails != null && videoDetails.size() > 0) {
            for (VideoDetail videoDetail : videoDetails) {
                vidBuffer.append(videoDetail.getVid()).append(",");
                nameBuffer.append(videoDetail.getName()).append(",");
            }
        }

        // Prefers the stored client id over the file copy. If both are missing, String.valueOf
        // sends the text "null".
        clientId = DeviceIdentity.getClientId(mContext);

        if (clientId == null || clientId.equals(""))
            clientId = DeviceIdentity.readClientIdFile();

        JSONObject data = new JSONObject();
        try {
            data.put("miid", String.valueOf(mRegID));
            data.put("clientId", String.valueOf(clientId));
            data.put("macId", String.valueOf(macId));
            data.put("imei", String.valueOf(imei));
            data.put("vids", vidBuffer.toString());
        } catch (JSONException e) {
        }
        RequestParams params = new RequestParams("data", data.toString());
        Logger.error(params.toString());
        Logger.error(nameBuffer.toString());
        requestManager.send(clientRequestId, ApiUrls.API_CREATE_CLIENT,
                HttpMethod.POST, params);
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Header[] headers,
                                 String responseContent) {
        Logger.error("body========" + responseContent);
        switch (statusCode) {
            case 200:
                if (requestId == clientRequestId) {
                    String success = JsonUtils.getString(responseContent,"success");
                    if(success != null && success.equals("true")) {
                        clientId = JsonUtils.getString(responseContent,"clientId");
                        handler.sendEmptyMessage(4098);
                    }
                } else if (requestId == collectRequestId) {
                    String collectJson = JsonUtils.getString(responseContent, "collect");
                    MainActivity.videoDetails = JsonUtils.fromJsonArray(collectJson, VideoDetail.class);

                    if (MainActivity.videoDetails != null && MainActivity.videoDetails.size() > 0) {
                        CollectVideoDao collectVideoDao = CollectVideoDao.getInstance(mContext);
                        // The table is cleared and then refilled so it matches the server list
                        // exactly; an empty list leaves the table as it was.
                        collectVideoDao.clearVideos();
                        collectVideoDao.saveVideos(MainActivity.videoDetails);
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(int requestId, int statusCode, Header[] headers,
                                 String responseContent) {
    }

    @Override
    public void onRequestProgress(int requestId, int downLoadSize, int totalSize) {
    }

    @Override
    public void onRequestStart(int requestId) {
    }

    @Override
    public void onRequestFinished(int requestId) {
    }

    /**
     * Created with the receiver, so it handles the codes 4097 and 4098 posted above on the thread
     * that built this instance.
     */
    private Handler handler = new XiaomiMessageHandler(this);
}
