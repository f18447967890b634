/*
 * Shows a list of WebSiteModel items as rows with an icon and a name, reusing inflated rows
 * through a holder stored as the row's tag.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.WebSiteModel;

import java.util.ArrayList;
import java.util.List;

public class WebSiteAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list rather than a copy, so getCount and getView see later changes to it.
	 */
	List<WebSiteModel> webSiteList = new ArrayList<WebSiteModel>();
	private Context mContext;
	private LayoutInflater mInflater;
	private ViewHolder mHolder;

	public WebSiteAdapter(Context context, List<WebSiteModel> webSiteList) {
		mContext = context;
		this.webSiteList = webSiteList;
		// The inflater is set only here; getView needs a non-null context at construction before
		// it can inflate any new row.
		if (mContext != null)
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return webSiteList.size();
	}

	@Override
	public Object getItem(int position) {
		return webSiteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not identities of particular sites.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.website_item, null);
			mHolder = new ViewHolder();
			mHolder.website_name = (TextView) convertView
					.findViewById(R.id.website_name);
			mHolder.website_icon = (ImageView) convertView
					.findViewById(R.id.website_icon);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		WebSiteModel webSiteModel = webSiteList.get(position);
		// getIcon must return a drawable resource id; both views are set on every bind, so a
		// recycled row shows no stale icon or name.
		mHolder.website_icon.setImageResource(webSiteModel.getIcon());
		mHolder.website_name.setText(webSiteModel.getName());

		return convertView;
	}

	public final class ViewHolder {
		public ImageView website_icon;
		public TextView website_name;
	}

}
