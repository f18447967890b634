/*
 * Shows play-history entries with the video name, the play date and a description, plus a
 * selection tag used for deletion. It also implements RequestListener, where only a failed request
 * does anything, by closing the progress dialog.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.http.RequestListener;
import com.evnevik.player.module.util.StringUtils;
import com.evnevik.player.module.model.PlayVideoHistroy;
import com.evnevik.player.module.ui.PlayVideoHistroyActivity;
import com.evnevik.player.module.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PlayVideoHistoryAdapter extends BaseAdapter implements RequestListener
{
    private ViewHolder mHolder;

    private List<PlayVideoHistroy> playVideoHistroys = new ArrayList<PlayVideoHistroy>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Controls only whether the tag is visible; the highlight follows
     * PlayVideoHistroyActivity.isEditMode.
     */
    private boolean isvisit;

    public PlayVideoHistoryAdapter(Context context, List<PlayVideoHistroy> playVideoHistroys, boolean isvisit)
    {
        this.mContext = context;
        this.isvisit = isvisit;
        this.playVideoHistroys = playVideoHistroys;
        this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            view = mInflater.inflate(R.layout.play_video_histroy_item, null);
            mHolder = new ViewHolder();
            mHolder.play_iv = (ImageView)view.findViewById(R.id.play_iv);
            mHolder.play_select_tag_iv = (ImageView)view.findViewById(R.id.play_select_tag_iv);
            mHolder.videoDescView = (TextView)view.findViewById(R.id.videoDesc);
            mHolder.videoNameView = (TextView)view.findViewById(R.id.videoNameView);
            mHolder.background = (RelativeLayout)view.findViewById(R.id.background);
            view.setTag(mHolder);
        }
        else
        {
            mHolder = (ViewHolder)view.getTag();
        }
        final PlayVideoHistroy playVideoHistroy = playVideoHistroys.get(position);
        mHolder.videoNameView
                .setText(playVideoHistroy.getVideoName() + "(" + playVideoHistroy.getPname() + ")");
        // playDate must be a decimal number string, or parseLong throws NumberFormatException.
        // StringUtils.formatDate renders it, and five spaces separate it from the description.
        mHolder.videoDescView.setText(StringUtils.formatDate(Long.parseLong(playVideoHistroy.getPlayDate())) + "     "
                + playVideoHistroy.getPlayDesc());
        mHolder.play_select_tag_iv.setBackgroundResource(playVideoHistroy.isSelect() ? R.drawable.delete_selected1
                : R.drawable.delete_default1);
        mHolder.play_select_tag_iv.setVisibility(isvisit ? View.VISIBLE : View.GONE);
        // The highlight needs both the entry's selection and the activity's static edit flag.
        if (playVideoHistroy.isSelect() && PlayVideoHistroyActivity.isEditMode)
        {
            mHolder.background.setBackgroundResource(R.drawable.video_histroy_item_selected_bg);
        }
        else
        {
            mHolder.background.setBackgroundResource(R.drawable.video_histroy_item_bg);
        }
        return view;
    }

    public final class ViewHolder
    {
        public TextView videoNameView;
        public TextView videoDescView;
        public ImageView play_iv;
        public ImageView play_select_tag_iv;
        /**
         * Private, yet the outer adapter can still read it, because ViewHolder is nested inside
         * it.
         */
        private RelativeLayout background;
    }

    @Override
    public int getCount()
    {
        return playVideoHistroys.size();
    }

    @Override
    public Object getItem(int position)
    {
        return playVideoHistroys.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are list positions, so they shift when entries are removed.
        return position;
    }

    @Override
    public void onRequestStart(int id)
    {
    }

    @Override
    public void onRequestSuccess(int id, int statusCode, Header[] headers, String content)
    {

    }

    @Override
    public void onRequestFailure(int id, int statusCode, Header[] headers, String error)
    {
        // Closes the progress dialog on failure. The success and finish callbacks leave the dialog
        // untouched.
        ProgressDialog.cancle(false);
    }

    @Override
    public void onRequestProgress(int id, int bytesWritten, int totalSize)
    {
    }

    @Override
    public void onRequestFinished(int id)
    {
    }

}
