/*
 * Lists the definitions of one VideoDetail as text rows, reusing a ViewHolder kept in the view
 * tag. The row whose URL matches the current definition gets the highlight colour, and every other
 * row is white. Count, items and rows are read from videoDetail on each call, so the adapter keeps
 * no copy of the list.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.Definition;
import com.evnevik.player.module.model.VideoDetail;

/**
 * 清晰度列表适配器
 */
public class VideoDefinitionListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	public VideoDetail videoDetail;
	private ViewHolder mHolder;

	public VideoDefinitionListAdapter(Context context, VideoDetail videoDetail) {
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

		// The current definition and its getdUrlAdd() must be non-null; any row whose URL equals
		// it is highlighted, so entries that share a URL are all coloured.
		Definition definition = videoDetail.getmDefinition().get(position);
		mHolder.titleView.setText(definition.getdName());

		if (videoDetail.getCurrentDefinition().getdUrlAdd()
				.equals(definition.getdUrlAdd())) {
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
		return videoDetail.getmDefinition().size();
	}

	@Override
	public Object getItem(int position) {
		return videoDetail.getmDefinition().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final class ViewHolder {

		public TextView titleView;
	}
}
