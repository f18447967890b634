/*
 * Binds short videos to two-column rows showing a horizontal cover, a duration line and the name,
 * and turns a tap on the cover into playback. Each getView call attaches a new click listener that
 * captures the row's VideoDetail and checks connectivity and the mobile-data setting. Depending on
 * that check, the listener plays through targetPlayVideo, asks first in a CommonDialog, or shows a
 * no-network notice. targetPlayVideo builds the player address from ApiUrls.VPSKY_PARSE_URL and
 * hands it to VideoViewBuffer.startPlayer. Rows are recycled through a ViewHolder in the view tag.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.image.ImageHelper;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.util.NetworkManager;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.widget.CommonDialog;
import com.evnevik.player.module.widget.ProgressDialog;
import com.evnevik.player.module.widget.ProgressDialog.ProgressDialogCancleLinster;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoAdapter extends BaseAdapter {
    private List<VideoDetail> videoDetailList = new ArrayList<VideoDetail>();
    Context mContext;
    private LayoutInflater mInflater;

    /**
     * Refers to the holder of whichever row getView is binding now; it is overwritten on every
     * call.
     */
    private ViewHolder mHolder;

    public ShortVideoAdapter(Context context, List<VideoDetail> videoDetailList) {
        this.mContext = context;
        this.videoDetailList = videoDetailList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setVideoDetailList(List<VideoDetail> videoDetailList) {
        this.videoDetailList = videoDetailList;
    }

    public List<VideoDetail> getVideoDetailList() {
        return videoDetailList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for no row.
        return videoDetailList == null ? 0 : videoDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.short_video_item, null);
            mHolder = new ViewHolder();
            mHolder.videoLogoView = (ImageView) view.findViewById(R.id.iv_video_logo_view);
            mHolder.titleView = (TextView) view.findViewById(R.id.titleView);
            mHolder.videoNameView = (TextView) view.findViewById(R.id.videoNameView);
            mHolder.videoScore = (TextView) view.findViewById(R.id.score);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        final VideoDetail videoDetail = videoDetailList.get(position);
        ImageHelper.displayHorizontal(videoDetail.getCover_url(), mHolder.videoLogoView, 4,0);
        // Appending "" turns the duration into a String whatever its type; a null value shows as
        // "null".
        mHolder.titleView.setText(videoDetail.getV_time() + "");
        mHolder.videoNameView.setText(videoDetail.getName());
        // The listener is set again on every bind, so a recycled cover plays the item now at this
        // position and not the one it showed before; videoDetail is final so the anonymous
        // listener can capture it.
        mHolder.videoLogoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsStore settings = new SettingsStore();
                // No network shows an info dialog. With isNetworkNotify on, the video plays at
                // once; otherwise only Wi-Fi plays directly and any other network asks
                // first.
                if (NetworkManager.getInstance().isNetworkAvailable()) {
                    if (settings.isNetworkNotify()) {
                        targetPlayVideo(videoDetail);
                    } else {
                        // Wi-Fi plays without asking about mobile data
                        if (NetworkManager.getInstance().getNetworkType() == NetworkManager.TYPE_WIFI) {
                            targetPlayVideo(videoDetail);
                        } else {
                            // The continue button plays and then closes the dialog; the cancel
                            // button only closes it, so nothing plays.
                            final CommonDialog dialog = new CommonDialog(mContext, CommonDialog.DIALOG_TIPS);
                            dialog.setTips("提示", "继续播放将消耗2G/3G/4G流量，是否要继续？",
                                    "继续播放", "取消播放", 0, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            targetPlayVideo(videoDetail);
                                            dialog.cancelDialog();
                                        }
                                    }, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancelDialog();
                                        }
                                    });
                            dialog.showDialog();
                        }
                    }
                } else {
                    // With no network, the single button only closes the dialog and nothing is
                    // played.
                    final CommonDialog dialog = new CommonDialog(mContext, CommonDialog.DIALOG_CONFIRM);
                    dialog.setTips("提示", "当前网络不可用,请检测网络设置", "确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancelDialog();
                                }
                            });
                    dialog.showDialog();
                }
            }
        });

        // Fits two covers across the screen after 30 px of margin: a 1080 px screen gives (1080 -
        // 30) / 2 = 525 px, with the height taken from the 80dp dimension resource.
        int itemWidth = (BobaVideoApplication.getInstance().screenWidth - 30) / 2;
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(itemWidth, mContext
                .getResources().getDimensionPixelSize(R.dimen.main_item_height80dp));
        mHolder.videoLogoView.setLayoutParams(imageLayoutParams);
        mHolder.titleView.setWidth(itemWidth);
        return view;
    }

    public final class ViewHolder {
        public ImageView videoLogoView;
        public TextView titleView;
        public TextView videoNameView;
        public TextView videoScore;
        public TextView videoDescView;
    }

    /**
     * Shows the loading dialog; when it is cancelled, the callback calls MobclickAgent.onPause and
     * then onResume with the same context.
     */
    private void showProgressDialog() {
        ProgressDialog.show(mContext, false,
                mContext.getString(R.string.loading_text), new ProgressDialogCancleLinster() {
                    @Override
                    public void cancleSuccess() {
                        MobclickAgent.onPause(mContext);
                        MobclickAgent.onResume(mContext);
                    }
                });
    }

    /**
     * Starts the player only when the play URL is non-null and non-empty; otherwise it does
     * nothing. The play URL is encoded and appended as the url query parameter.
     */
    final void targetPlayVideo(VideoDetail videoDetail) {
    	Logger.error("videoDetail:" + videoDetail.getPlayUrl());
        if (videoDetail != null && videoDetail.getPlayUrl() != null && !videoDetail.getPlayUrl().equals("")) {
            Logger.error("videoDetail != null" + videoDetail.getPlayUrl());
            // Uri.encode turns characters such as ':', '/', '?' and '=' into %3A, %2F, %3F and
            // %3D, so the whole play URL stays one value after the prefix; the final true is
            // passed unchanged to startPlayer.
            VideoViewBuffer.startPlayer(mContext, ApiUrls.VPSKY_PARSE_URL+Uri.encode(videoDetail.getPlayUrl()),
                    videoDetail, true);
        }

    }
}
