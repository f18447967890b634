/*
 * Lists downloaded episodes with their saved size and a play button that opens the local file
 * through VideoViewBuffer. The selection tag appears when the adapter's own flag is on, but the
 * selected highlight follows the static editMode of OfflineEpisodeListUi, so the two flags are set
 * separately.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.ui.OfflineEpisodeListUi;

import java.util.ArrayList;
import java.util.List;

public class OfflineEpilsodeAdapter extends BaseAdapter
{
    private ViewHolder mHolder;
    /**
     * Holds the caller's list by reference. It must not be null, because getCount does no null
     * check.
     */
    private List<DownVideo> downVideos = new ArrayList<DownVideo>();
    private LayoutInflater mInflater;

    private boolean isvisit;
    Context mContext;

    /**
     * Takes effect only on the next redraw; this setter makes no refresh.
     */
    public void setvisit(boolean isvisit)
    {
        this.isvisit = isvisit;
    }

    public OfflineEpilsodeAdapter(Context context, List<DownVideo> downVideos, boolean isvisit)
    {
        this.mContext = context;
        this.downVideos = downVideos;
        this.isvisit = isvisit;
        this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            // With a null parent, the inflater does not apply the root layout parameters from the
            // XML.
            view = mInflater.inflate(R.layout.offline_epilsode_item, null);
            mHolder = new ViewHolder();
            mHolder.descView = (TextView)view.findViewById(R.id.videoDesc);
            mHolder.videoNameView = (TextView)view.findViewById(R.id.videoNameView);
            mHolder.play_iv = (ImageView)view.findViewById(R.id.play_iv);
            mHolder.selectTagView = (ImageView)view.findViewById(R.id.play_select_tag_iv);
            mHolder.background = (RelativeLayout)view.findViewById(R.id.background_layout);
            view.setTag(mHolder);
        }
        else
        {
            mHolder = (ViewHolder)view.getTag();
        }
        final DownVideo video = downVideos.get(position);
        // Name and pname are joined directly, with no separator or parentheses.
        mHolder.videoNameView.setText(video.getVideoName() + video.getPname());
        // totalProgress must be a decimal byte count, or parseLong throws NumberFormatException;
        // the system formatter turns it into a short, readable size.
        mHolder.descView.setText(Formatter.formatShortFileSize(mContext, Long.parseLong(video.getTotalProgress())));
        mHolder.selectTagView.setVisibility(isvisit ? View.VISIBLE : View.GONE);
        mHolder.selectTagView.setBackgroundResource(video.isIsselect() ? R.drawable.delete_selected1
                : R.drawable.delete_default1);
        if (video.isIsselect() && OfflineEpisodeListUi.editMode)
        {
            mHolder.background.setBackgroundResource(R.drawable.video_histroy_item_selected_bg);
        }
        else
        {
            mHolder.background.setBackgroundResource(R.drawable.video_histroy_item_bg);
        }
        // A new listener is set on every bind and captures this row's video, so a recycled view
        // plays the row it now shows, not the one it was inflated for.
        mHolder.play_iv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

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
                // The false flag differs from OfflineDowningAdapter, which passes true when it
                // plays a completed task.
                VideoViewBuffer.startPlayer(mContext, video.getLocalSaveFilePath(), vd, false);
            }
        });
        return view;
    }

    public final class ViewHolder
    {
        public TextView videoNameView;
        public TextView descView;
        public ImageView play_iv;
        public ImageView selectTagView;
        public RelativeLayout background;

    }

    @Override
    public int getCount()
    {
        return downVideos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return downVideos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are list positions, so they shift when the list changes.
        return position;
    }

}
