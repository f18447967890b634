/*
 * Shows downloaded videos as grid cells with a cover, a name and a selection marker for edit mode.
 * getView reuses a ViewHolder cached in the view tag, hides the caption, shows the marker only
 * while isvisit is true and picks its drawable from the item's selected flag. The selected
 * background needs both that flag and the static OfflineDownedFragment.editMode flag. setlist and
 * setIsvisit only replace fields and do not refresh the list themselves.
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
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.home.OfflineDownedFragment;
import com.evnevik.player.module.image.ImageHelper;
import com.evnevik.player.module.model.DownVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载视频适配器
 */
public class VideoDownloadedAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	private List<DownVideo> downVideoList = new ArrayList<DownVideo>();
	private ViewHolder mHolder;
	/**
	 * Decides whether the selection marker is shown; set by the constructor and by setIsvisit.
	 */
	private boolean isvisit;

	public VideoDownloadedAdapter(Context context, List<DownVideo> list,
			boolean mvisible) {
		mContext = context;
		isvisit = mvisible;
		downVideoList = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Swaps in the caller's list without copying it; a null list makes getCount return 0.
	 */
	public void setlist(List<DownVideo> list) {
		downVideoList = list;

	}

	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			view = mInflater.inflate(R.layout.main_video_category_item, null);
			mHolder = new ViewHolder();
			mHolder.videoLogoView = (ImageView) view
					.findViewById(R.id.iv_video_logo_view);
			mHolder.titleView = (TextView) view.findViewById(R.id.titleView);
			mHolder.videoNameView = (TextView) view
					.findViewById(R.id.videoNameView);
			mHolder.selectTagView = (ImageView) view
					.findViewById(R.id.selectTagView);
			mHolder.background = (RelativeLayout) view
					.findViewById(R.id.background_layout);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		final DownVideo downVideo = downVideoList.get(position);
		ImageHelper.display(downVideo.getVideoLogo(), mHolder.videoLogoView,
				4, 0);
		mHolder.titleView.setVisibility(View.GONE);
		mHolder.videoNameView.setText(downVideo.getVideoName());
		mHolder.selectTagView.setVisibility(isvisit ? View.VISIBLE : View.GONE);
		// The marker drawable follows the selected flag even while the marker is hidden, so it
		// already matches the item when isvisit turns on.
		mHolder.selectTagView
				.setBackgroundResource(downVideo.isIsselect() ? R.drawable.delete_selected1
						: R.drawable.delete_default1);
		// Both conditions must hold: a selected item outside edit mode keeps the plain background.
		if (downVideo.isIsselect() && OfflineDownedFragment.editMode) {
			mHolder.background
					.setBackgroundResource(R.drawable.video_histroy_item_selected_bg);
			mHolder.background.setPadding(2, 2, 2, 2);
		} else {
			mHolder.background
					.setBackgroundResource(R.drawable.video_histroy_item_bg);
		}
		// Same three-column width as the category grid, e.g. (720 - 30) / 3 = 230 pixels on a
		// 720-pixel screen; the caption is sized even though it is hidden.
		int width = (BobaVideoApplication.getInstance().screenWidth - 30) / 3;

		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				width, mContext.getResources().getDimensionPixelSize(
						R.dimen.main_item_max_height144dp));
		mHolder.videoLogoView.setLayoutParams(imageLayoutParams);
		mHolder.titleView.setWidth(width);

		return view;
	}

	@Override
	public int getCount() {

		return downVideoList == null ? 0 : downVideoList.size();
	}

	@Override
	public Object getItem(int position) {
		return downVideoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	public final class ViewHolder {
		public ImageView videoLogoView;
		public TextView titleView;
		public TextView videoNameView;
		public ImageView selectTagView;
		public RelativeLayout background;
	}

	public void setIsvisit(boolean isvisit) {
		this.isvisit = isvisit;
	}

}
