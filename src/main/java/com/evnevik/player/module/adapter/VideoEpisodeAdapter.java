/*
 * Lists episode sources as labelled cells and shows a tag on each one marked as selected. The type
 * passed to the constructor sets the layout: types 4, 13 and 14 get full-width rows with
 * left-aligned text, and every other type gets a four-column grid. Rows reuse a ViewHolder kept in
 * the view tag.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 集播放列表适配器
 */
public class VideoEpisodeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private int type;

	private List<Source> videoEpisodeList = new ArrayList<Source>();
	private ViewHolder mHolder;

	public VideoEpisodeAdapter(Context context, List<Source> sources,
			int vType) {
		mContext = context;
		type = vType;
		videoEpisodeList = sources;

		// The inflater is created only when a context is given; getView needs it to build new
		// rows, while getCount does not.
		if (mContext != null) {
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.video_episode_item, null);
			mHolder = new ViewHolder();
			mHolder.video_episode_view = (TextView) view
					.findViewById(R.id.episode_name_view);
			mHolder.selectTagView = (ImageView) view
					.findViewById(R.id.selectTagView);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		Source source = videoEpisodeList.get(position);
		mHolder.video_episode_view.setText(source.getPname());
		// Both branches set visibility because a recycled row may still show the tag of its
		// previous item.
		if (source.isSelect()) {
			mHolder.selectTagView.setVisibility(View.VISIBLE);
		} else {
			mHolder.selectTagView.setVisibility(View.GONE);
		}

		int width;
		// On a 1080-pixel screen, types 4, 13 and 14 give 1080 - 30 = 1050 pixels with 10 pixels
		// of left padding, and other types give (1080 - 60) / 4 = 255 pixels; the height is always
		// 40 dp converted to pixels.
		if (type == 4 || type == 13 || type == 14) {
			width = BobaVideoApplication.getInstance().screenWidth - 30;
			mHolder.video_episode_view.setPadding(10, 0, 0, 0);
			mHolder.video_episode_view.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		} else {
			width = (BobaVideoApplication.getInstance().screenWidth - 60) / 4;
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
				AppUtils.dpToPx(40));

		mHolder.video_episode_view.setLayoutParams(params);
		return view;
	}

	@Override
	public int getCount() {
		return videoEpisodeList == null ? 0 : videoEpisodeList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoEpisodeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	public final class ViewHolder {
		public TextView video_episode_view;
		public ImageView selectTagView;
	}
}
