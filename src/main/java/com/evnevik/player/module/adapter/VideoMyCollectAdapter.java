/*
 * Shows the user's collected videos as grid cells with a cover, an episode caption, a name and a
 * selection marker for edit mode. getView reuses a ViewHolder from the view tag, builds the
 * caption from the numeric vType and shows the marker while isvisit is true. The highlighted
 * background needs both the item's select flag and the static MyChasingVideoActivity.editMode
 * flag. setdata and setvisit only replace fields and do not refresh the list themselves.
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
import com.evnevik.player.module.image.ImageHelper;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.ui.MyChasingVideoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏适配器
 */
public class VideoMyCollectAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The constructor argument replaces this list, and getCount calls size() on it directly, so it
	 * must be non-null.
	 */
	private List<VideoDetail> videoDetailList = new ArrayList<VideoDetail>();
	private ViewHolder mHolder;
	private boolean isvisit;

	public VideoMyCollectAdapter(Context context, List<VideoDetail> list,
			boolean mvisible) {
		mContext = context;
		videoDetailList = list;
		isvisit = mvisible;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setdata(List<VideoDetail> data) {
		videoDetailList = data;
	}

	public void setvisit(boolean visit) {
		isvisit = visit;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.my_collect_video_item, null);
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

		VideoDetail videoDetail = videoDetailList.get(position);
		ImageHelper.display(videoDetail.getCover_url(), mHolder.videoLogoView,
				4, 0);
		// vType must be numeric text: Integer.parseInt throws NumberFormatException on null, empty
		// or other non-numeric values.
		int vType = Integer.parseInt(videoDetail.getVType());
		// With getIsEnd() "0" and getLastNum() "8", types 2 and 3 show "更新至8集", and any other end
		// flag gives "8集全". Type 4 shows "更新8期", and all other types hide the caption.
		if (vType == 2 || vType == 3) {
			mHolder.titleView.setVisibility(View.VISIBLE);
			if ("0".equals(videoDetail.getIsEnd())) {
				mHolder.titleView.setText("更新至" + videoDetail.getLastNum()
						+ "集");
			} else {
				mHolder.titleView.setText(videoDetail.getLastNum() + "集全");
			}
		} else if (vType == 4) {
			mHolder.titleView.setText("更新" + videoDetail.getLastNum() + "期");
			mHolder.titleView.setVisibility(View.VISIBLE);
		} else {
			mHolder.titleView.setVisibility(View.GONE);
		}
		mHolder.videoNameView.setText(videoDetail.getName());
		mHolder.selectTagView.setVisibility(isvisit ? View.VISIBLE : View.GONE);
		// The drawable follows the select flag even while the marker is hidden, so it already
		// matches the item when isvisit turns on.
		mHolder.selectTagView
				.setBackgroundResource(videoDetail.isSelect() ? R.drawable.delete_selected1
						: R.drawable.delete_default1);
		// A selected item outside edit mode keeps the plain background.
		if (videoDetail.isSelect() && MyChasingVideoActivity.editMode) {
			mHolder.background
					.setBackgroundResource(R.drawable.video_histroy_item_selected_bg);
			mHolder.background.setPadding(2, 2, 2, 2);
		} else {
			mHolder.background
					.setBackgroundResource(R.drawable.video_histroy_item_bg);
		}

		// Three columns: (1440 - 30) / 3 = 470 pixels on a 1440-pixel screen, with the height
		// fixed by the main_item_max_height144dp dimension.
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
		return videoDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoDetailList.get(position);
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

}
