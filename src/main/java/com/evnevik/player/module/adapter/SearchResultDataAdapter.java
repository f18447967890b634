/*
 * Binds search results to rows showing a cover, the name, region, year or duration, a people line
 * and an episode or issue count. getView parses vType as an integer and uses it twice: first to
 * choose a short-clip layout or a full-title layout, then to choose the count text and the label
 * of the people line. Rows are recycled through a ViewHolder in the view tag, so each branch
 * resets the visibility and cover size that the other branch changes. The list is held by
 * reference and replaced through setSearchDataLists or setList.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.image.ImageHelper;
import com.evnevik.player.module.model.VideoDetail;

import java.util.ArrayList;
import java.util.List;

public class SearchResultDataAdapter extends BaseAdapter {
	private List<VideoDetail> searchDataLists = new ArrayList<VideoDetail>();
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder mHolder;
	private Context mContext;

	public SearchResultDataAdapter(Context context, List<VideoDetail> searchDataLists) {
		this.mContext = context;
		this.searchDataLists = searchDataLists;
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public List<VideoDetail> getSearchDataLists() {
		return searchDataLists;
	}

	public void setSearchDataLists(List<VideoDetail> searchDataLists) {
		this.searchDataLists = searchDataLists;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.search_result_data_item, null);
			mHolder = new ViewHolder();
			mHolder.videoImageView = (ImageView) view.findViewById(R.id.videoLogoView);
			mHolder.videoNameView = (TextView) view.findViewById(R.id.videoNameView);
			mHolder.fromAddressView = (TextView) view.findViewById(R.id.videoAddressView);
			mHolder.fromYearView = (TextView) view.findViewById(R.id.videoYearView);
			mHolder.videoPersonView = (TextView) view.findViewById(R.id.videoPersonView);
			mHolder.similoarView = (TextView)view.findViewById(R.id.similoarView);
			mHolder.dianshiju_ll = (LinearLayout)view.findViewById(R.id.dianshiju_ll);
			mHolder.first_view = (TextView)view.findViewById(R.id.first_view);
			mHolder.two_view = (TextView)view.findViewById(R.id.two_view);
			mHolder.three_view = (TextView)view.findViewById(R.id.three_view);
			mHolder.four_view = (TextView)view.findViewById(R.id.four_view);
			mHolder.five_view = (TextView)view.findViewById(R.id.five_view);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		VideoDetail videoDetail = searchDataLists.get(position);
		// Parsed with Integer.parseInt, so a null, empty, "null" or otherwise non-numeric vType
		// throws NumberFormatException.
		int type = Integer.parseInt(videoDetail.getVType());
		ImageHelper.display(videoDetail.getCover_url(), mHolder.videoImageView, 4,0);
		mHolder.videoNameView.setText(videoDetail.getName()); 
		mHolder.fromAddressView.setText("地区 : " + videoDetail.getAreaName());
		// Types 5 through 12 are shown as clips: duration replaces the year, the region and people
		// lines are hidden, and the cover is 192 by 100 px. Every other type shows year, region
		// and people with a 192 by 240 px cover.
		if(type==5||type==6||type==5||type==6||type==7||type==8||type==9||type==10||type==11||type==12){
			mHolder.fromYearView.setText("时长 : " + videoDetail.getV_time());
			mHolder.fromAddressView.setVisibility(View.GONE);
			mHolder.videoPersonView.setVisibility(View.GONE);
			LinearLayout.LayoutParams  imageLayoutParams = new LinearLayout.LayoutParams(192,100);  
			mHolder.videoImageView.setLayoutParams(imageLayoutParams);
		}else{
			mHolder.fromAddressView.setVisibility(View.VISIBLE);
			mHolder.videoPersonView.setVisibility(View.VISIBLE);
			mHolder.fromYearView.setText("年代 : " + videoDetail.getYearName());
			LinearLayout.LayoutParams  imageLayoutParams = new LinearLayout.LayoutParams(192,240);  
			mHolder.videoImageView.setLayoutParams(imageLayoutParams);
		}

		// Types 2 and 3 show an ongoing (isEnd "0") or complete episode count with an actors
		// label, type 4 shows an issue count with a host label, and every other type hides the
		// count line.
		if (type == 2 || type == 3) {
			if ("0".equals(videoDetail.getIsEnd())) {
				mHolder.similoarView.setText("更新至" + videoDetail.getLastNum() + "集");
			} else {
				mHolder.similoarView.setText(videoDetail.getLastNum() + "集全");
			}

			mHolder.videoPersonView.setText("演员 : " + videoDetail.getActors());
			mHolder.similoarView.setVisibility(View.VISIBLE);
			} else if (type == 4) {
				mHolder.videoPersonView.setText("主持人 : " + videoDetail.getActors());
				mHolder.similoarView.setText("更新至" + videoDetail.getLastNum() + "期");
				mHolder.similoarView.setVisibility(View.VISIBLE);
			} else {
				mHolder.videoPersonView.setText("演员 : " + videoDetail.getActors());
				mHolder.similoarView.setVisibility(View.GONE);
		}
		
		// The strip holding the five numbered text views is hidden on every row, whatever the
		// type.
		mHolder.dianshiju_ll.setVisibility(View.GONE);
		return view;
	}

	public final class ViewHolder {
		public ImageView videoImageView;
		public TextView videoNameView;
		public TextView videoPersonView;
		public TextView fromYearView;
		public TextView fromAddressView;
		public TextView similoarView;
		public LinearLayout dianshiju_ll;
		public TextView first_view;
		public TextView two_view;
		public TextView three_view;
		public TextView four_view;
		public TextView five_view;
	}

	@Override 
	public int getCount() {
		return searchDataLists.size();
	}

	@Override
	public Object getItem(int position) {
		return searchDataLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the list like setSearchDataLists but accepts only an ArrayList; neither method
	 * refreshes the view by itself.
	 */
	public void setList(ArrayList<VideoDetail> searchDataLists) {
		this.searchDataLists = searchDataLists;
	}
}
