/*
 * Shows a grid of region labels for one video category; clicking a cell opens FilterVideoUi with
 * that cell's filter values. Each inner array is one row of data. Index 1 is the label, and
 * indexes 2, 3 and 4 are integer strings for video type, type and area. Element [0][0] is sent as
 * the category name for every cell.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.ui.FilterVideoUi;

/**
 * 电视剧地区adapter
 */
public class GridviewDianshijuAdapter extends BaseAdapter { 
	
	private ViewHolder mHolder; 
	private LayoutInflater  mInflater; 
	private Context mContext;  
	/**
	 * Each inner array needs at least five strings, or the click handler throws
	 * ArrayIndexOutOfBoundsException.
	 */
	String[][] lists ;
	
	public GridviewDianshijuAdapter(Context context,String[][] list){
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		lists = list;
	}
	
	/**
	 * Passes the filter values as intent extras under fixed keys and starts the screen from the
	 * adapter's context.
	 */
	public void commonStartActivity(int videoType, int type, int area,
			String videoTypeName, String name) {
		Intent intent = new Intent(mContext, FilterVideoUi.class);
		intent.putExtra("videoType", videoType);
		intent.putExtra("type", type);
		intent.putExtra("name", name);
		intent.putExtra("area", area);
		intent.putExtra("videoTypeName", videoTypeName);
		mContext.startActivity(intent);
	}

	@Override
	public int getCount() {  
		return lists.length;
	}  

	@Override
	public Object getItem(int position) { 
		return lists[position];  
	}  
	@Override
	public long getItemId(int position) {   
		return position;  
	}  
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) { 
		if (convertView == null) {  
			convertView = mInflater.inflate(R.layout.list_text, null);
			// 获得控件对象 
			mHolder = new ViewHolder();  
			mHolder.titleView = (TextView) convertView.findViewById(R.id.list_textview_id);
			convertView.setTag(mHolder);
		} else {  
			mHolder = (ViewHolder) convertView.getTag();  
		} 
		// Index 1 is the visible label.
		mHolder.titleView.setText(lists[position][1]);
		// Row height is a third of the parent's current height; for example, a 300px grid gives
		// 100px rows. A parent not laid out yet has height 0.
		mHolder.titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, parent.getHeight()/3));
		// A new listener is set on each bind so a recycled view opens the position it now shows,
		// not its old one.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// parseInt throws NumberFormatException if indexes 2 to 4 are not plain integers.
				commonStartActivity(Integer.parseInt(lists[position][2]), 
						Integer.parseInt(lists[position][3]),
						Integer.parseInt(lists[position][4]),lists[0][0],
						lists[position][1]);
				
			}
		});
		
		return convertView;  
	}

	public final class ViewHolder  {  
		public TextView titleView;
	}

}
