/*
 * Shows local videos as rows with a thumbnail, display name and optional selection tick. The row
 * count comes from the photos list, which grows only through addPhoto, so rows appear as
 * thumbnails are added. Index i of photos is paired with index i of the video list. setVisit
 * toggles selection mode, which shows the tick and highlights selected rows. Any exception while
 * binding is logged with both list sizes, and the row is returned as it stands.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.model.LoadedImage;
import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频控件视配器
 * 
 */
public class LocalVideoAdapter extends BaseAdapter{

	private Context context;
	private List<LocalVideo> list;
	/**
	 * Selection-mode flag read on every bind; the caller must refresh the list after changing it.
	 */
	private boolean isvisit;
		
	public LocalVideoAdapter(List<LocalVideo> list,Context context,boolean isvisit){
		this.list = list; 
		this.context = context;
		this.isvisit = isvisit;
		// Field initialisers run before this body, so photos already exists here; clearing it
		// starts the adapter with zero rows.
		photos.clear();
	}

	@Override
	public int getCount() {
		// The count follows photos, not the video list, so an entry appears only after its
		// thumbnail has been added.
		return photos !=null && photos.size()> 0 ? photos.size():0;
	}
	
	public void setVisit(boolean isvisit){
		this.isvisit =isvisit;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends without notifying; call notifyDataSetChanged afterwards for the new row to show.
	 */
	public void addPhoto(LoadedImage photo) {
		photos.add(photo);
	}

	/**
	 * Returns the live list, so changes made through it affect getCount directly.
	 */
	public ArrayList<LoadedImage> getPhotos(){
		return photos;
	}
	
	private ArrayList<LoadedImage> photos = new ArrayList<LoadedImage>();

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.local_video_item, null);
			holder = new ViewHolder();
			holder.thumbnailImage = (ImageView) convertView.findViewById(R.id.video_image);
			holder.videoName = (TextView)convertView.findViewById(R.id.video_name);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.background);
			holder.play_select_tag_iv =(ImageView) convertView.findViewById(R.id.play_select_tag);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The try block covers the case where photos and the video list differ in length. An index
		// error or a null video is caught below instead of crashing the list.
		try {
			LocalVideo video = null;
			// video stays null when the video list is shorter than position.
			if(list != null && list.size()>position){
				video = list.get(position);
				
			}
			// Two items share the screen width minus 30px; for example, 1080px gives (1080-30)/2 =
			// 525px each.
			int layoutWidth = (BobaVideoApplication.getInstance().screenWidth - 30) / 2;
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth,
	        		context.getResources().getDimensionPixelSize(R.dimen.main_menu_item_max_height80dp));
	        holder.thumbnailImage.setLayoutParams(params);
	        // The name gets the same width as the thumbnail so the two line up.
	        holder.videoName.setWidth(layoutWidth);
	        
	        Bitmap btp = photos.get(position).getBitmap();
	        if(btp == null) {
	        	btp = photos.get(position).getBitmap();
	        }
	        holder.thumbnailImage.setImageBitmap(btp);
			holder.videoName.setText(list.get(position).getDisplayName()+"");
			
			holder.play_select_tag_iv.setBackgroundResource(video.isIsselect() ? 
            		R.drawable.delete_selected1:R.drawable.delete_default1);
			holder.play_select_tag_iv.setVisibility(isvisit ? View.VISIBLE : View.GONE);
			// The highlight needs both a selected video and selection mode on, like the tick's
			// visibility above.
			if(video.isIsselect() && isvisit){
				holder.background.setBackgroundResource(R.drawable.video_histroy_item_selected_bg);
			}else{
				holder.background.setBackgroundResource(R.drawable.video_histroy_item_bg);
			}
		} catch (Exception ex) {
			// Logging both sizes shows whether the two lists had drifted apart when binding
			// failed.
			Logger.error("adapter"+list.size());
			Logger.error("photos"+photos.size());
		}
		return convertView;
	}
	
	class ViewHolder{
		private ImageView thumbnailImage;
		private TextView  videoName;
		private RelativeLayout background;
		public ImageView play_select_tag_iv;
	}
}
