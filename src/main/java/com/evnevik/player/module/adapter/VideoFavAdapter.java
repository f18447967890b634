/*
 * Lists favourite videos by name, one text row each, reusing a ViewHolder stored in the view tag.
 * The adapter is also a RequestListener. Of its callbacks, only the failure callback does
 * anything: it closes the progress dialog through ProgressDialog.cancle(false). The success,
 * progress, start and finish callbacks have empty bodies.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.http.RequestListener;
import com.evnevik.player.module.model.VideoFavModel;
import com.evnevik.player.module.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 收藏视频适配器
 */
public class VideoFavAdapter extends BaseAdapter implements RequestListener {

	private Context mContext;
	private LayoutInflater mInflater;

	private List<VideoFavModel> videoFavLists = new ArrayList<VideoFavModel>();
	private ViewHolder mHolder;
	private boolean isvisit;

	public VideoFavAdapter(Context context, List<VideoFavModel> list,
			boolean mvisible) {
		mContext = context;
		isvisit = mvisible;
		// Kept by reference; getCount calls size() on it directly, so the list must not be null.
		videoFavLists = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			view = mInflater.inflate(R.layout.video_fav_item, null);
			mHolder = new ViewHolder();
			mHolder.videoNameView = (TextView) view
					.findViewById(R.id.videoNameView);
			mHolder.background = (RelativeLayout) view
					.findViewById(R.id.background);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		// Only the name is bound into the row; positions must lie within the list or get() throws.
		VideoFavModel favModel = videoFavLists.get(position);
		mHolder.videoNameView.setText(favModel.getName());
		return view;
	}

	@Override
	public int getCount() {

		return videoFavLists.size();
	}

	@Override
	public Object getItem(int position) {
		return videoFavLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	public final class ViewHolder {
		public TextView videoNameView;
		private RelativeLayout background;
	}

	/**
	 * Success does nothing, so this adapter closes the progress dialog only when a request fails.
	 */
	@Override
	public void onRequestSuccess(int reqCode, int statusCode, Header[] headers,
			String content) {
	}

	@Override
	public void onRequestFailure(int reqCode, int statusCode, Header[] headers,
			String content) {
		ProgressDialog.cancle(false);
	}

	@Override
	public void onRequestProgress(int reqCode, int bytesWritten, int totalSize) {
	}

	@Override
	public void onRequestStart(int reqCode) {
	}

	@Override
	public void onRequestFinished(int reqCode) {
	}
}
