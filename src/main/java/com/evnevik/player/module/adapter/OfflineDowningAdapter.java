/*
 * Shows the downloads still in progress as list rows, and lets a tap on a row's status icon pause,
 * resume or play that row. Each bind asks DownloadManager for the task tied to the row's subId and
 * saves its byte counts through DownVideoDao. It then draws the row's state and speed. When a task
 * has finished, the bind writes state 3, broadcasts the file's folder and drops the row. The
 * download listener feeds SpeedMonitor and requests redraws, but only between registUi and
 * unregistUi; the handler does the list removals and the extra refreshes. downVideos is the
 * caller's own list object, so removals change the caller's list too.
 */
package com.evnevik.player.module.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.download.DownloadCallbacks;
import com.evnevik.player.module.download.DownloadManager;
import com.evnevik.player.module.download.DownloadTask;
import com.evnevik.player.module.http.SpeedMonitor;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.DownloadVideoFile;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.ui.HomeActivity;
import com.evnevik.player.module.util.NetworkManager;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.util.StorageUtils;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.widget.CommonDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OfflineDowningAdapter extends BaseAdapter
{
    /**
     * Holds the row that was bound most recently. getView sets it before calling bindDownloadView,
     * so writes made through mHolder in bindDownloadView reach the same row as its viewHolder
     * argument.
     */
    private ViewHolder mHolder;

    /**
     * Every message, whatever its what value, triggers notifyDataSetChanged. A message carrying a
     * finished row first removes it from downVideos, outside the list's layout.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.obj != null)
            {
                // remove(Object) drops the first element equal to the message's DownVideo. The
                // empty message sent after it carries no obj, so it only refreshes.
                downVideos.remove(msg.obj);
            }
            notifyDataSetChanged();
        }
    };
    /**
     * The constructor and setDownVideos store the reference they are given. A null list counts as
     * empty in getCount, but getItem has no such check.
     */
    List<DownVideo> downVideos = new ArrayList<DownVideo>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * When true, every row shows the delete-selection tag, and selected rows can get the
     * highlighted background.
     */
    private boolean isvisit;
    /**
     * onProgress fills it with each task's current position, and the downloading case reads it
     * back to show the rate.
     */
    SpeedMonitor speedIndicator = new SpeedMonitor();
    DownloadManager mDownloadManager;

    /**
     * Does not refresh the list, so the caller must call notifyDataSetChanged for rows to redraw.
     */
    public void setIsvisit(boolean isvisit)
    {
        this.isvisit = isvisit;
    }

    /**
     * Swaps the list reference without a refresh; later handler removals act on this new list.
     */
    public void setDownVideos(List<DownVideo> downVideos)
    {
        this.downVideos = downVideos;
    }

    public OfflineDowningAdapter(Context context, List<DownVideo> downVideos, boolean isvisit)
    {
        this.mContext = context;
        this.downVideos = downVideos;
        this.isvisit = isvisit;
        this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The manager is fetched once here. The listener stays unregistered until registUi is
        // called.
        mDownloadManager = DownloadManager.getInstance(mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            // With a null parent, the inflater does not apply the root layout parameters from the
            // XML.
            view = mInflater.inflate(R.layout.offline_downloading_item, null);
            mHolder = new ViewHolder();
            view.setTag(mHolder);
            mHolder.video_logo_view = (ImageView)view.findViewById(R.id.downloading_logo_view);
            mHolder.video_name_view = (TextView)view.findViewById(R.id.videoNameView);
            mHolder.download_progress_view = (TextView)view.findViewById(R.id.progress);
            mHolder.speed_view = (TextView)view.findViewById(R.id.speed);
            mHolder.stateImage = (ImageView)view.findViewById(R.id.download_status);
            mHolder.play_select_tag_iv = (ImageView)view.findViewById(R.id.play_select_tag_iv1);
            mHolder.background = (RelativeLayout)view.findViewById(R.id.background);
            // One listener serves every row. The state image is made unfocusable so that the list
            // row itself can still take focus and item clicks.
            mHolder.stateImage.setOnClickListener(mActionClick);
            mHolder.stateImage.setFocusable(false);
            mHolder.stateImage.setFocusableInTouchMode(false);
        }
        else
        {
            mHolder = (ViewHolder)view.getTag();
        }
        // Set again on every bind, because a recycled view may now show another position;
        // mActionClick receives this value as its position.
        SimplePostionClickListener.setPosition(mHolder.stateImage, position);
        final DownVideo video = downVideos.get(position);
        mHolder.video_name_view.setText(video.getVideoName() + "(" + video.getPname() + ")");
        mHolder.play_select_tag_iv.setBackgroundResource(video.isIsselect() ? R.drawable.delete_selected1
                : R.drawable.delete_default1);
        mHolder.play_select_tag_iv.setVisibility(isvisit ? View.VISIBLE : View.GONE);
        // The highlight needs both the item's selection and the visible tags, so a selection left
        // over from earlier is not drawn while the tags are hidden.
        if (video.isIsselect() && isvisit)
        {
            mHolder.background.setBackgroundResource(R.drawable.video_histroy_item_selected_bg);
        }
        else
        {
            mHolder.background.setBackgroundResource(R.drawable.video_histroy_item_bg);
        }
        bindDownloadView(video, mHolder);
        return view;
    }

    /**
     * Besides drawing the row, this writes progress to the DAO on every bind. It cancels the task
     * when free space is below the bytes still missing. A finished item is broadcast and removed
     * from downVideos through the handler.
     */
    private void bindDownloadView(DownVideo videoBean, ViewHolder viewHolder)
    {

        // The task is chosen by the row's subId together with the video file type. That id is then
        // used for the state, the task lookup, the speed and the cancel.
        final long id = mDownloadManager.getTaskIdWithSubId(videoBean.getSubId(), DownloadVideoFile.TYPE);
        int taskState = mDownloadManager.getTaskState(id);

        long total = 0;
        long current = 0;

        DownloadTask task = mDownloadManager.getTask(id);
        if (task != null)
        {
            task.getPercent();
            total = task.getTotal();
            current = task.getCurrentPos();
            // The counts are stored as decimal strings, for example "629145600" and "734003200",
            // before the DAO write.
            videoBean.setCurrentProgress(current + "");
            videoBean.setTotalProgress(total + "");
            DownVideoDao.getInstance(mContext).updateProgress(videoBean);
            // The check compares free space against the bytes still missing, for a task still
            // running or waiting. For example, a 700 MB task that is 600 MB done needs 100 MB free.
            if ((taskState == DownloadTask.STATE_PREPARING || taskState == DownloadTask.STATE_DOWNLOADING || taskState == DownloadTask.STATE_WAITING)
                    && StorageUtils.getSdcardAvailableSize() < total - current)
            {
                // taskState was read before this cancel, so the switch below still draws the
                // earlier state on this bind.
                mDownloadManager.cancelTask(id);
                ToastUtils.showStatusRes(R.string.lack_of_space, ToastUtils.ToastType.OK);

            }

        }
        // States not listed here leave the speed text and the icon as the recycled view had them.
        switch (taskState)
        {
            case DownloadTask.STATE_COMPLETED:// 完成
                viewHolder.speed_view.setText("已完成");
                viewHolder.speed_view.setText("");
                // 3 is the completed state that doAction later looks up with findByStateAndVid.
                videoBean.setDownState(3);
                DownVideoDao.getInstance(mContext).updateState(videoBean);
                Intent  intent =new  Intent();
                // The extra is the folder of the saved file, so "/d/v/a.mp4" gives "/d/v". The
                // path must contain a "/": otherwise lastIndexOf returns -1 and substring(0, -1)
                // throws.
                intent.putExtra("path",videoBean.getLocalSaveFilePath().substring(0,videoBean.getLocalSaveFilePath().lastIndexOf("/")));
                intent.setAction(HomeActivity.downloadAction);
                // Sent again on every bind of a completed row until the handler has removed that
                // row.
                mContext.sendBroadcast(intent);
                
                // Every entry's download URL must be non-null. The row is removed by the handler
                // after this layout: the list still lays out the rows it counted before.
                for (DownVideo downVideo : downVideos)
                {
                    // videoBean comes from downVideos itself, so the scan normally matches at its
                    // own entry, and it stops at the first match.
                    if (downVideo.getDownloadUrl().equalsIgnoreCase(videoBean.getDownloadUrl()))
                    {
                        // The handler never reads the what value 4097; only obj decides whether a
                        // row is removed.
                        handler.obtainMessage(4097, videoBean).sendToTarget();
                        break;
                    }
                }
                // The list ignores a notify made while it lays out this row, so a message is
                // posted and the list refreshes once more on the handler's thread.
                handler.sendEmptyMessage(4097);

                break;
            case DownloadTask.STATE_WAITING:
                viewHolder.speed_view.setText("等待下载");
                // Waiting shows the pause icon, as downloading does, because a tap in either state
                // cancels the task in doAction.
                mHolder.stateImage.setImageResource(R.drawable.download_button_pause);
                break;
            case DownloadTask.STATE_PAUSED:
                viewHolder.speed_view.setText("已暂停");
                // Paused shows the continue icon; a tap then takes doAction's resume path.
                mHolder.stateImage.setImageResource(R.drawable.download_continue_bg);
                break;
            case DownloadTask.STATE_PREPARING:// 准备
                viewHolder.speed_view.setText("准备下载");
                viewHolder.speed_view.setText("");
                mHolder.stateImage.setImageResource(R.drawable.download_continue_bg);
                break;
            case DownloadTask.STATE_DOWNLOADING:// 下载中
                // The value from getSpeed goes through filesize and gets a "/S" suffix, so a value
                // of 1536 shows as "1K/S".
                viewHolder.speed_view.setText(filesize(speedIndicator.getSpeed(id)) + "" + "/S");
                mHolder.stateImage.setImageResource(R.drawable.download_button_pause);
                break;
            case DownloadTask.STATE_FAILED:// 失败
                viewHolder.speed_view.setText("下载失败");
                mHolder.stateImage.setImageResource(R.drawable.download_redownload_bg);
                break;
        }
        // With no task, both counts stay 0 and the row shows "0B/0B". A negative position is shown
        // as 0 rather than passed to filesize.
        if (current <= 0)
        {
            current = 0;
        }
        viewHolder.download_progress_view.setText(filesize(current) + "/" + filesize(total));
    }

    /**
     * Converts bytes using integer division at each step, so fractions are dropped. For example,
     * 1536 gives "1K", and 5,000,000 becomes 4882 K and then "4M". Any value under 1024 gets "B",
     * including 0 and negative values. No unit above G exists, so 2048 G prints as "2,048G" in an
     * English locale, because grouping uses the default locale's separator.
     */
    public static String filesize(long size)
    {
        String strUnit = "";
        if (size >= 1024)
        {
            strUnit = "K";
            size = size / 1024;
            if (size >= 1024)
            {
                strUnit = "M";
                size = size / 1024;
                if (size >= 1024)
                {
                    strUnit = "G";
                    size = size / 1024;
                }
            }
        }
        else if (size > 0 && size < 1024)
        {
            strUnit = "B";
        }
        else if (size <= 0)
        {
            strUnit = "B";
        }
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setGroupingSize(3);
        return decimalFormat.format(size) + strUnit;
    }

    /**
     * Looks up the tapped row by the position set in getView. The vid must parse as a decimal int,
     * or parseInt throws NumberFormatException.
     */
    private SimplePostionClickListener mActionClick = new SimplePostionClickListener()
    {
        @Override
        public void onClick(View v, final int position)
        {
            DownVideo videoBean = downVideos.get(position);
            if (videoBean != null)
            {
                doAction(videoBean.getSubId(), DownloadVideoFile.TYPE, Integer.parseInt(videoBean.getVid()));
            }
        }
    };

    /**
     * Acts on the task's state at the moment of the tap, which may differ from the state last
     * drawn on the row.
     */
    final void doAction(final long subId, final int type, final int vid)
    {
        final long id = mDownloadManager.getTaskIdWithSubId(subId, type);
        int taskState = mDownloadManager.getTaskState(id);
        switch (taskState)
        {
            case DownloadTask.STATE_DOWNLOADING:
            case DownloadTask.STATE_PREPARING:
            case DownloadTask.STATE_WAITING:
                // A tap on the pause icon of a running, preparing or waiting task cancels that
                // task; the icon changes on the next bind.
                mDownloadManager.cancelTask(id);
                break;
            case DownloadTask.STATE_PAUSED:
                if (NetworkManager.getInstance().isNetworkAvailable())
                {
                    SettingsStore settingsStore = new SettingsStore();
                    // When the setting allows downloading on any network, the task starts without
                    // the network type being checked.
                    if (settingsStore.isNetworkDownload())
                    {
                        mDownloadManager.startTask(id);
                    }
                    else
                    {
                        int netWorkType = NetworkManager.getInstance().getNetworkType();
                        // For any network other than Wi-Fi, a dialog warns about mobile data use
                        // and the task starts only on confirm. Wi-Fi starts at once.
                        if (netWorkType != NetworkManager.TYPE_WIFI)
                        {
                            final CommonDialog dialog = new CommonDialog(mContext, CommonDialog.DIALOG_TIPS);
                            dialog.setTips("提示", "继续离线缓存将消耗2G/3G/4G流量，是否要继续？", "继续离线", "取消离线",
                                    new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            mDownloadManager.startTask(id);
                                            dialog.cancelDialog();
                                        }
                                    }, new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            dialog.cancelDialog();
                                        }
                                    });
                            dialog.showDialog();
                        }
                        else
                        {
                            mDownloadManager.startTask(id);
                        }
                    }

                }
                else
                {
                    // With no network the task stays as it is, and a one-button notice is shown.
                    final CommonDialog dialog = new CommonDialog(mContext, CommonDialog.DIALOG_CONFIRM);
                    dialog.setTips("提示", "当前网络不可用,请检测网络设置", "确定", new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            dialog.cancelDialog();
                        }
                    });
                    dialog.showDialog();
                }
                break;
            case DownloadTask.STATE_COMPLETED:
                // The finished record is looked up by the row's vid. If none is found, nothing
                // happens.
                DownVideo video = DownVideoDao.getInstance(mContext).findByStateAndVid(3, vid);
                if (video != null)
                {
                    // Rebuilds the playback model from the stored record. The true flag differs
                    // from OfflineEpilsodeAdapter, which passes false.
                    VideoDetail vd = new VideoDetail();
                    vd.setVid(video.getVid());
                    vd.setName(video.getVideoName());
                    vd.setVType(video.getVType());
                    vd.setLastNum(video.getLastNum());

                    Source source = new Source();
                    source.setPname(video.getPname());
                    source.setPvideourl(video.getPvideourl());
                    source.setPdataurl(video.getPdataurl());
                    source.setOrderid(video.getOrderid());

                    VideoSource videoSource = new VideoSource();
                    videoSource.setEid(video.getEid());
                    videoSource.setHost(video.getHost());
                    videoSource.setTitle(video.getTitle());
                    videoSource.setWebType(video.getWebType());
                    vd.setCurrentSource(source);
                    vd.setCurrentVideoSource(videoSource);
                    VideoViewBuffer.startPlayer(mContext, video.getLocalSaveFilePath(), vd, true);
                }
                break;
            // Failed and any other states do nothing on a tap.
            default:
                break;
        }
    }

    public final class ViewHolder
    {
        public ImageView video_logo_view;
        public TextView video_name_view;
        public TextView download_progress_view;
        public TextView speed_view;
        public ImageView stateImage;
        public ImageView play_select_tag_iv;
        public RelativeLayout background;
    }

    @Override
    public int getCount()
    {
        return downVideos != null ? downVideos.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return downVideos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are list positions, so they shift when a finished row is removed.
        return position;
    }

    /**
     * Each callback only asks for a redraw, which rebinds the visible rows and reads task state
     * again.
     */
    private DownloadCallbacks.DownloadListener mDownloadListener = new DownloadCallbacks.DownloadListener()
    {

        @Override
        public void onWait(long id)
        {
            notifyDataSetChanged();
        }

        @Override
        public void onStart(long id, long total, long current)
        {
            notifyDataSetChanged();
        }

        @Override
        public void onRemove(long id)
        {
            notifyDataSetChanged();
        }

        @Override
        public void onProgress(long id, long total, long current)
        {
            // Recorded before the redraw so that the downloading row shows the new rate.
            speedIndicator.recordProgress(id, current);
            notifyDataSetChanged();
        }

        @Override
        public void onPrepare(long id)
        {
            notifyDataSetChanged();
        }

        @Override
        public void onError(long id, int code)
        {
            notifyDataSetChanged();
        }

        @Override
        public void onComplete(long id)
        {
            notifyDataSetChanged();
        }

        @Override
        public void onCancel(long id)
        {
            notifyDataSetChanged();
        }

        @Override
        public void onAdd(long id)
        {
            notifyDataSetChanged();
        }
    };

    /**
     * Pair it with unregistUi. Until it is called, no download event refreshes the list or feeds
     * SpeedMonitor.
     */
    public void registUi()
    {
        mDownloadManager.registerListener(mDownloadListener);
    }

    public void unregistUi()
    {
        mDownloadManager.unregisterListener(mDownloadListener);
    }

}
