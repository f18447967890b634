/*
 * Binds a list of VideoDetail records to grid cells that show a cover, a caption, a colour-coded
 * score and a name. getView inflates a cell only when no recycled view is given, caches its child
 * views in a ViewHolder stored as the view tag, and on every call refills those views from the
 * item at the position. The caption depends on the numeric vType from pareStringToInt. The score
 * colour depends on the level that StringUtils.getRatingLevel derives from the rating text. Cell
 * width comes from the screen width held by the application singleton.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.evnevik.player.module.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频栏目适配器
 */
public class VideoCategoryAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Holds the caller's list itself, not a copy; the constructor replaces the initial empty list,
	 * and a null argument makes getCount report 0.
	 */
	private List<VideoDetail> videoDetailList = new ArrayList<VideoDetail>();
	/**
	 * Shared by all getView calls and overwritten on each one, so it only ever refers to the
	 * holder of the row being bound at that moment.
	 */
	private ViewHolder mHolder;

	public VideoCategoryAdapter(Context context, List<VideoDetail> videoDs) {
		mContext = context;
		videoDetailList = videoDs;

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public List<VideoDetail> getVideoDetailList() {
		return videoDetailList;
	}

	public void setVideoDetailList(List<VideoDetail> videoDetailList) {
		this.videoDetailList = videoDetailList;
	}

	/**
	 * A recycled view keeps the text, colour and visibility set for its previous item, so every
	 * branch below sets each field explicitly.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.main_video_category_item,
					null);
			mHolder = new ViewHolder();
			mHolder.videoLogoView = (ImageView) view
					.findViewById(R.id.iv_video_logo_view);
			mHolder.titleView = (TextView) view.findViewById(R.id.titleView);
			mHolder.videoNameView = (TextView) view
					.findViewById(R.id.videoNameView);
			mHolder.videoScore = (TextView) view.findViewById(R.id.score);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		VideoDetail videoDetail = videoDetailList.get(position);
		int vType = pareStringToInt(videoDetail.getVType());
		ImageHelper.display(videoDetail.getCover_url(), mHolder.videoLogoView,
				4, 0);

		// Types 2 and 3 get an episode caption: with getIsEnd() equal to "0" and getLastNum() "12"
		// the text is "更新至12集", otherwise it is "12集全".
		if (vType == 2 || vType == 3) {
			if ("0".equals(videoDetail.getIsEnd())) {
				mHolder.titleView.setText("更新至" + videoDetail.getLastNum()
						+ "集");
			} else {
				mHolder.titleView.setText(videoDetail.getLastNum() + "集全");
			}
			mHolder.titleView.setVisibility(View.VISIBLE);
		} else if (vType == 4) {
			mHolder.titleView.setText("更新" + videoDetail.getLastNum() + "期");
			mHolder.titleView.setVisibility(View.VISIBLE);
		} else {
			mHolder.titleView.setText(videoDetail.getActors());
			mHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
			mHolder.titleView.setVisibility(View.VISIBLE);
		}

		int ratingLevel = StringUtils.getRatingLevel(videoDetail.getRating());

		// Levels 1, 2 and 3 pick green, orange and red text; any other level hides the score with
		// GONE so it takes no space.
		if (ratingLevel == 1) {
			mHolder.videoScore.setTextColor(mContext.getResources().getColor(
					R.color.video_socre_green));
			mHolder.videoScore.setText(videoDetail.getRating());
			mHolder.videoScore.setVisibility(View.VISIBLE);
		} else if (ratingLevel == 2) {
			mHolder.videoScore.setTextColor(mContext.getResources().getColor(
					R.color.video_score_orange));
			mHolder.videoScore.setText(videoDetail.getRating());
			mHolder.videoScore.setVisibility(View.VISIBLE);
		} else if (ratingLevel == 3) {
			mHolder.videoScore.setTextColor(mContext.getResources().getColor(
					R.color.video_score_red));
			mHolder.videoScore.setText(videoDetail.getRating());
			mHolder.videoScore.setVisibility(View.VISIBLE);
		} else {
			mHolder.videoScore.setVisibility(View.GONE);
		}

		mHolder.videoNameView.setText(videoDetail.getName());

		// Three columns sharing 30 pixels of spacing: a 1080-pixel screen gives (1080 - 30) / 3 =
		// 350 pixels, and integer division drops any remainder.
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

	/**
	 * Maps null, "" and "null" in any letter case to 0; any other text goes to Integer.parseInt,
	 * which throws NumberFormatException unless it is a whole number.
	 */
	public int pareStringToInt(String source) {
		return source == null || "null".equalsIgnoreCase(source)
				|| "".equals(source) ? 0 : Integer.parseInt(source);
	}

	public final class ViewHolder {
		public ImageView videoLogoView;
		public TextView titleView;
		public TextView videoNameView;
		public TextView videoScore;
	}
}
