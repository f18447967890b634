/*
 * Lists saved websites as rows showing a name and a URL, with a selection mode that adds a delete
 * marker to each row. The isvisit flag, given at construction or through setVisit, turns that mode
 * on or off for all rows. Each VideoFavModel's isIsselect picks its marker image and, in selection
 * mode, its highlighted background. Rows are recycled through a ViewHolder kept in the view tag.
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
import com.evnevik.player.module.model.VideoFavModel;

import java.util.List;

public class SaveWebsiteAdapter extends BaseAdapter {
	private List<VideoFavModel> mList;
	private Context mContext;
	private boolean isvisit = false;

	public SaveWebsiteAdapter(List<VideoFavModel> list, Context context, boolean isvisit) {
		this.mList = list;
		this.mContext = context;
		this.isvisit=isvisit;
	}
	
	/**
	 * Only stores the flag; rows change when the list redraws them, for example after
	 * notifyDataSetChanged.
	 */
	public void setVisit(boolean isvisit) {
		this.isvisit = isvisit;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		final ViewHolder mViewHolder;
		final VideoFavModel model = mList.get(position);
		if (view == null) {
			
			view=LayoutInflater.from(mContext).inflate(R.layout.save_website_item, null);
			mViewHolder= new ViewHolder();
			mViewHolder.websiteName=(TextView) view.findViewById(R.id.websiteName);
			mViewHolder.websiteUrl=(TextView) view.findViewById(R.id.websiteUrl);
			mViewHolder.play_select_tag_iv=(ImageView) view.findViewById(R.id.play_select_tag_iv);
			mViewHolder.background=(RelativeLayout) view.findViewById(R.id.background);
			view.setTag(mViewHolder);
		} else {
			mViewHolder=(ViewHolder) view.getTag(); 
		}
		 
		
		
		// Concatenating with "" turns a null name or URL into the text "null" instead of throwing.
		mViewHolder.websiteName.setText(""+model.name);
		
		mViewHolder.websiteUrl.setText(""+model.url);
		
		mViewHolder.play_select_tag_iv.setBackgroundResource( model.isIsselect() ? R.drawable.delete_selected1:R.drawable.delete_default1);
		
		mViewHolder.play_select_tag_iv.setVisibility(isvisit? View.VISIBLE:View.GONE);
		
		// The highlight needs both a selected item and selection mode, so a selection left over
		// after leaving the mode shows the normal background.
		if (model.isIsselect()&&isvisit) {
			mViewHolder.background.setBackgroundResource(R.drawable.video_histroy_item_selected_bg);
		}else {
			mViewHolder.background.setBackgroundResource(R.drawable.video_histroy_item_bg);
		}
		
	
		
		return view;
	}

	class ViewHolder{
		TextView websiteName;
		TextView websiteUrl;
		ImageView play_select_tag_iv;
		RelativeLayout background;
		
		
	}
}
