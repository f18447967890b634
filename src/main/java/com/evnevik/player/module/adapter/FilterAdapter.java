/*
 * Backs an AdapterView of filter names: each cell shows one VideoFilter's name. The cell at the
 * stored selection gets the highlight background and text colours, and every other cell gets a
 * white background and plain text. The selection is set in the constructor and changed with
 * setmPosition, after which the owner calls notifyDataSetChanged so the cells are redrawn.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.VideoFilter;

import java.util.List;

/*
 * One cell per filter condition; the cell at mPosition is highlighted.
 */
public class FilterAdapter extends BaseAdapter {
	/**
	 * May be null; getCount then reports 0.
	 */
	private List<VideoFilter> filterList = null;
	private Context mContext = null;
	/**
	 * Index of the highlighted cell; a value outside 0..getCount()-1 leaves every cell plain.
	 */
	private int mPosition;

	public FilterAdapter(List<VideoFilter> list, Context context, int selectedPosition) {
		this.filterList = list;
		this.mContext = context;
		this.mPosition = selectedPosition;
	}

	/**
	 * Takes effect on the next getView, i.e. after notifyDataSetChanged.
	 */
	public void setmPosition(int position) {
		this.mPosition = position;
	}

	@Override
	public int getCount() {
		return filterList == null ? 0 : filterList.size();
	}

	@Override
	public Object getItem(int position) {
		return filterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is, and a new one is inflated only when none is offered.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.type_item, null);
		}
		TextView typeName = (TextView) convertView.findViewById(R.id.type_name);
		typeName.setText(filterList.get(position).getName());
		// Both branches set both colours because a recycled view may still carry the highlight
		// from another position.
		if (position == mPosition) {
			typeName.setBackgroundColor(mContext.getResources().getColor(R.color.background_color));
			typeName.setTextColor(mContext.getResources().getColor(R.color.search_button_color));
		} else {
			typeName.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			typeName.setTextColor(mContext.getResources().getColor(R.color.main_menu_more_bg_color));
		}
		return convertView;
	}

}
