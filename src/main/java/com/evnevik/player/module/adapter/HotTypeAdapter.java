/*
 * Shows video type names as a list, colouring the selected ones differently from the rest. getView
 * reads each VideoType's name and isSelected flag to choose the background and text colours.
 * getList exposes the same list instance, so callers can flip isSelected and then refresh.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.VideoType;

import java.util.List;

/*
 * video type adapter.
 */
public class HotTypeAdapter extends BaseAdapter {
	private List<VideoType> typeList = null;
	private Context mContext = null;

	public HotTypeAdapter(Context context, List<VideoType> list) {
		this.mContext = context;
		this.typeList = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return typeList == null ? 0 : typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the adapter's own list reference, not a copy, so changes made through it show on the
	 * next refresh.
	 */
	public List<VideoType> getList() {
		return typeList;
	}

	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView typeName = null;
		// A fresh row is inflated on every call and convertView is ignored, so no holder or stale
		// state can carry over.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.type_item, null);
		typeName = (TextView) convertView.findViewById(R.id.type_name);
		typeName.setText(typeList.get(position).name);
		// Both branches set both colours, so every row's look depends only on its own flag.
		if (typeList.get(position).isSelected) {
			typeName.setBackgroundColor(mContext.getResources().getColor(R.color.background_color));
			typeName.setTextColor(mContext.getResources().getColor(R.color.search_button_color));
		} else {
			typeName.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			typeName.setTextColor(mContext.getResources().getColor(R.color.main_menu_more_bg_color));
		}
		return convertView;
	}

}
