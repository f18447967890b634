/*
 * Shows up to three play-history entries on the home screen, each with a cover image, a progress
 * caption and the video name. getCount caps the count at three. getView sizes each cover to a
 * third of the screen width less a margin. For video types other than 2, 3, 4, 13 and 14 it sets a
 * centred placeholder background before loading the cover URL through ImageHelper. pareStringToInt
 * turns the stored type string into an int for that check.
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
import com.evnevik.player.module.model.PlayVideoHistroy;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页观看历史
 */
public class HomePlayHistoryAdapter extends BaseAdapter{
	
	private List<PlayVideoHistroy> playVideoHistroys = new ArrayList<PlayVideoHistroy>();
	private Context mContext;
	
	public HomePlayHistoryAdapter(Context context,List<PlayVideoHistroy> histroys){
		mContext = context;
		playVideoHistroys = histroys;
	}
	
	@Override
	public int getCount() {
		
		// Caps the rows at three: five entries give 3, two entries give 2, a null list gives 0.
		return playVideoHistroys == null ? 0 : playVideoHistroys.size() <=3 ? playVideoHistroys.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		return playVideoHistroys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_play_history_item, null);
			viewHolder.image =(ImageView) convertView.findViewById(R.id.video_play_history_image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.titleView);
			viewHolder.videoName = (TextView) convertView.findViewById(R.id.videoNameView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PlayVideoHistroy playVideoHistroy = playVideoHistroys.get(position);
		//宽度
		int layoutWidth = (BobaVideoApplication.getInstance().screenWidth - 30) / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth,
        		mContext.getResources().getDimensionPixelSize(R.dimen.main_item_max_height144dp));
        viewHolder.image.setLayoutParams(params);
        // pareStringToInt returns 0 for a missing type, and 0 falls into the placeholder branch.
        int vType = pareStringToInt(playVideoHistroy.getVType());
        // types other than these show the short-movie placeholder background
        if(vType != 2 && vType != 3 && vType != 4
        		&& vType != 13  && vType != 14){
        	viewHolder.image.setScaleType(ImageView.ScaleType.CENTER); 
        	viewHolder.image.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.img_bg_short_movie));
        }
		ImageHelper.display(
				playVideoHistroy.getCover_url(),
				viewHolder.image,
				4, 0);
		// Keeps the text before the first slash, so "Episode 3/20" becomes "Episode 3"; text with
		// no slash is shown whole.
		viewHolder.title.setText("" + playVideoHistroy.getPlayDesc().split("/")[0]);
		// Name and pname are joined with no separator.
		viewHolder.videoName.setText(playVideoHistroy.getVideoName() + playVideoHistroy.getPname()); 
		return convertView;
	}
	
	class ViewHolder{
		ImageView image;
		TextView title;
		TextView videoName;
	}
	
	/**
	 * Returns 0 for null, the text "null" in any case, or an empty string. Anything else goes to
	 * Integer.parseInt, which throws NumberFormatException if it is not an integer.
	 */
	public int pareStringToInt(String str){
		int value = 0;
		
		if(str == null || "null".equalsIgnoreCase(str) || "".equals(str)){
			
			return value;
		}
		
		value = Integer.parseInt(str);
		
		return value;
	}

}
