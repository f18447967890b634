/*
 * Binds a list of VideoDetail items to ranked rows, each with a cover, an episode or actors line,
 * a colour-coded score, a rank badge and the name. getView inflates ranking_item only for a new
 * row and caches its child views in a ViewHolder stored as the view tag. Recycled rows reuse that
 * holder and have every varying field rewritten from the item at their position. The list is held
 * by reference, so after setVideoDetailList the caller needs notifyDataSetChanged for the rows to
 * redraw.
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

public class RankingAdapter extends BaseAdapter {
	private Context mContext;
	private List<VideoDetail> videoDetailList = new ArrayList<VideoDetail>();
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call, so it only ever refers to the row being bound at that
	 * moment.
	 */
	private ViewHolder mHolder;

	public RankingAdapter(Context context, List<VideoDetail> videoDetailList) {
		this.mContext = context;
		this.videoDetailList = videoDetailList;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public List<VideoDetail> getVideoDetailList() {
		return videoDetailList;
	}

	public void setVideoDetailList(List<VideoDetail> videoDetailList) {
		this.videoDetailList = videoDetailList;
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

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated with no parent, so the row root's XML layout params are not applied; the
			// cover size and title width are set in code at the end of getView.
			view = mInflater.inflate(R.layout.ranking_item, null);
			mHolder = new ViewHolder();
			mHolder.videoLogoView = (ImageView) view.findViewById(R.id.iv_video_logo_view);
			mHolder.titleView = (TextView) view.findViewById(R.id.titleView);
			mHolder.videoNameView = (TextView) view.findViewById(R.id.videoNameView);
			mHolder.videoScore = (TextView) view.findViewById(R.id.score);
			mHolder.rankingImage = (ImageView)view.findViewById(R.id.selectTagView);
			mHolder.rankingText = (TextView)view.findViewById(R.id.selectTagTextView);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		VideoDetail videoDetail = videoDetailList.get(position);
		// Null, "null" in any letter case or empty vType gives 0, which falls through to the
		// actors branch below; "4", for example, gives 4 and the issue-count text.
		int type = pareStringToInt(videoDetail.getVType());
		ImageHelper.display(videoDetail.getCover_url(), mHolder.videoLogoView, 4,0);
		// Types 2 and 3 show an episode count, as updated-to-N when isEnd is "0" and as N complete
		// for any other isEnd; type 4 shows an issue count; every other type shows the actors, cut
		// off at the end.
		if (type == 2 || type == 3) {
			if ("0".equals(videoDetail.getIsEnd())) {
				mHolder.titleView.setText("更新至" + videoDetail.getLastNum() + "集");
			} else {
				mHolder.titleView.setText(videoDetail.getLastNum() + "集全");
			}
			mHolder.titleView.setVisibility(View.VISIBLE);
		} else if (type == 4) {
			mHolder.titleView.setText("更新" + videoDetail.getLastNum() + "期");
			mHolder.titleView.setVisibility(View.VISIBLE);
		} else {
			mHolder.titleView.setText(videoDetail.getActors());
			mHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
			mHolder.titleView.setVisibility(View.VISIBLE);
		}

		// Levels 1, 2 and 3 colour the score green, orange and red, and any other level hides it;
		// each shown branch sets VISIBLE again because a recycled row may still be GONE.
		int ratingLevel = StringUtils.getRatingLevel(videoDetail.getRating());
		if (ratingLevel == 1) {
			mHolder.videoScore.setTextColor(mContext.getResources().getColor(R.color.video_socre_green));
			mHolder.videoScore.setText(videoDetail.getRating());
			mHolder.videoScore.setVisibility(View.VISIBLE);
		} else if (ratingLevel == 2) {
			mHolder.videoScore.setTextColor(mContext.getResources().getColor(R.color.video_score_orange));
			mHolder.videoScore.setText(videoDetail.getRating());
			mHolder.videoScore.setVisibility(View.VISIBLE);
		} else if (ratingLevel == 3) {
			mHolder.videoScore.setTextColor(mContext.getResources().getColor(R.color.video_score_red));
			mHolder.videoScore.setText(videoDetail.getRating());
			mHolder.videoScore.setVisibility(View.VISIBLE);
		} else {
			mHolder.videoScore.setVisibility(View.GONE);
		}

		//排行榜设置图标
		if(position == 0){
			mHolder.rankingImage.setImageResource(R.drawable.icon_topic1);
		}else if(position == 1){
			mHolder.rankingImage.setImageResource(R.drawable.icon_topic2);
		}else if(position == 2){
			mHolder.rankingImage.setImageResource(R.drawable.icon_topic3);
		}else{
			mHolder.rankingImage.setImageResource(R.drawable.icon_topic);
		}
		
		// Positions 0 to 2 got their own rank icons above and all later rows share icon_topic; the
		// text is position plus one, so position 0 reads 1.
		mHolder.rankingText.setText(""+(position+1));

		mHolder.videoNameView.setText(videoDetail.getName());
		
		// Fits three covers across the screen after 30 px of margin: a 1080 px screen gives (1080
		// - 30) / 3 = 350 px, and the height comes from a dimension resource.
		int itemWidth = (BobaVideoApplication.getInstance().screenWidth - 30) / 3;
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(itemWidth, mContext
		.getResources().getDimensionPixelSize(R.dimen.main_item_max_height144dp));
		mHolder.videoLogoView.setLayoutParams(imageLayoutParams);
		mHolder.titleView.setWidth(itemWidth);
		return view;
	}

	public final class ViewHolder {
		public ImageView videoLogoView;
		public TextView titleView;
		public TextView videoNameView;
		public TextView videoScore;
		public ImageView rankingImage;
		public TextView rankingText;
	}

	/**
	 * Returns 0 for null, "null" or empty input; other non-numeric text such as "2a" makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public int pareStringToInt(String vType) {
		if (vType != null && !"null".equalsIgnoreCase(vType)) {
			if (!"".equals(vType)) {
				return Integer.parseInt(vType);
			}
		}
		return 0;
	}
}
