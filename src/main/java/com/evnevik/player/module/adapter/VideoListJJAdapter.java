/*
 * Lists a VideoDetail's sources by pname as text rows, reusing a ViewHolder kept in the view tag.
 * The current source's row gets the highlight colour and every other row is white. All data is
 * read from videoDetail on each call rather than copied.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoDetail;

/**
 * 集播放列表适配器
 */
public class VideoListJJAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private VideoDetail videoDetail;
	private ViewHolder mHolder;

	public VideoListJJAdapter(Context context, VideoDetail videoDetail) {
		super();
		mContext = context;
		this.videoDetail = videoDetail;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.video_list_item, null);
			mHolder = new ViewHolder();
			mHolder.titleView = (TextView) view.findViewById(R.id.titleView);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		Source source = videoDetail.getSources().get(position);
		mHolder.titleView.setText(source.getPname());
		// Matching is by pname, not by identity: the current source and its getPname() must be
		// non-null, and every source with that name is highlighted.
		if (videoDetail.getCurrentSource().getPname().equals(source.getPname())) {
			mHolder.titleView.setTextColor(mContext.getResources().getColor(
					R.color.main_bottom_line_color));
		} else {
			mHolder.titleView.setTextColor(mContext.getResources().getColor(
					R.color.white));
		}

		return view;
	}

	@Override
	public int getCount() {
		return videoDetail.getSources().size();
	}

	@Override
	public Object getItem(int position) {
		return videoDetail.getSources().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final class ViewHolder {

		public TextView titleView;
	}
}
