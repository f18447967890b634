/*
 * Shows each search tip as one text row in an AdapterView. The backing list can be swapped with
 * setList, and the owner calls notifyDataSetChanged afterwards so the rows are rebuilt.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnevik.player.R;

import java.util.List;

/**
 * One text row per search tip.
 */
public class SearchDataAdapter extends BaseAdapter {
	private List<String> tips;
	private LayoutInflater mInflater;

	public SearchDataAdapter(Context context, List<String> tips) {
		this.tips = tips;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list reference; the view changes after notifyDataSetChanged.
	 */
	public void setList(List<String> tips) {
		this.tips = tips;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return tips == null ? 0 : tips.size();
	}

	@Override
	public Object getItem(int position) {
		return tips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused, and its text is set again on every call so it never keeps the
		// tip of an earlier position.
		if (view == null) {
			view = mInflater.inflate(R.layout.search_history_data_item, null);
		}
		((TextView) view.findViewById(R.id.search_history_data_view)).setText(tips.get(position));
		return view;
	}

}
