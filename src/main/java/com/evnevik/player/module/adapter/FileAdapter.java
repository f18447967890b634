/*
 * Shows folder entries with name, path and video count, plus an optional selection mode. When
 * isvisit is true, each row shows a tick image matching the entry's isSelected state, and selected
 * rows get a highlighted background. setVisit switches the mode, but rows only change once the
 * list view rebinds them.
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
import com.evnevik.player.module.file.FileEntry;

import java.util.List;

public class FileAdapter extends BaseAdapter {

	private Context context;
	private List<FileEntry> list;
	/**
	 * Selection-mode flag read on every bind; when false the tick is GONE and no row is
	 * highlighted.
	 */
	private boolean isvisit;

	public FileAdapter(List<FileEntry> list, Context context,boolean isvisit) {
		this.list = list;
		this.context = context;
		this.isvisit = isvisit;
	}

	public int getCount() {
		// A null list counts as empty, so the list view shows nothing instead of failing.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view = convertView;
		if(null == view){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.folder_item, null);
			holder.name = (TextView) view.findViewById(R.id.folder_name);
			holder.path = (TextView) view.findViewById(R.id.folder_url);
			holder.number = (TextView) view.findViewById(R.id.folder_number);
			holder.play_select_tag_iv =(ImageView) view.findViewById(R.id.play_select_tag_iv);
			holder.background = (RelativeLayout) view.findViewById(R.id.background);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		FileEntry entry = list.get(position);
		holder.name.setText(entry.fileName);
		holder.path.setText(entry.filePath);
		// Counts of zero or below are shown as "0"; for example -1 displays "0".
		holder.number.setText(entry.videoCount>0 ? (entry.videoCount + "") : "0");
		holder.play_select_tag_iv.setBackgroundResource(entry.isSelected() ? 
        		R.drawable.delete_selected1:R.drawable.delete_default1);
		holder.play_select_tag_iv.setVisibility(isvisit ? View.VISIBLE : View.GONE);
		// The highlight needs both conditions, so entries stay marked selected yet look plain once
		// selection mode is off.
		if(entry.isSelected() && isvisit){
			holder.background.setBackgroundResource(R.drawable.video_histroy_item_selected_bg);
		}else{
			holder.background.setBackgroundResource(R.drawable.video_histroy_item_bg);
		}
		
		return view;
	}
	
	/**
	 * Changes the flag only; call notifyDataSetChanged afterwards so visible rows redraw.
	 */
	public void setVisit(boolean isvisit){
		this.isvisit =isvisit;
	}

	class ViewHolder {
		TextView name;
		TextView path;
		TextView number;
		RelativeLayout background;
		ImageView play_select_tag_iv;
	}
}
