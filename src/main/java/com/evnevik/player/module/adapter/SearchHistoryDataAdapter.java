/*
 * Shows past search keys as one text row each, using SearchKey.getSearch_key. A row is inflated
 * only when none is offered for reuse, and recycled rows get their TextView back from the
 * ViewHolder in the view tag. setList swaps the backing list by reference.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.SearchKey;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDataAdapter extends BaseAdapter {
	private List<SearchKey> searchDataLists = new ArrayList<SearchKey>();
	private LayoutInflater mInflater;
	private ViewHolder mHolder;
	private Context mContext;

	public SearchHistoryDataAdapter(Context context, List<SearchKey> searchDataLists) {
		this.mContext = context;
		this.searchDataLists = searchDataLists;
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.search_history_data_item, null);
			mHolder = new ViewHolder();
			mHolder.search_history_data_view = (TextView) view.findViewById(R.id.search_history_data_view);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		SearchKey searchKey = searchDataLists.get(position);
		mHolder.search_history_data_view.setText(searchKey.getSearch_key());
		return view;
	}

	public final class ViewHolder {
		public TextView search_history_data_view;
	}

	@Override
	public int getCount() {
		// size() is called on the list directly, so the list given to the constructor or to
		// setList must not be null.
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
	 * Only replaces the reference; the list view redraws after notifyDataSetChanged.
	 */
	public void setList(List<SearchKey> searchDataLists) {
		this.searchDataLists = searchDataLists;
	}
}
