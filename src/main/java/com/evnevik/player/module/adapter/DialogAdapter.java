/*
 * Adapts a list of option strings for a pop-up list and marks one row as the current choice. The
 * constructor takes the strings and the index to mark. getView builds or reuses a row, shows the
 * string, and gives the marked row a highlight colour and a visible tick. All other rows get the
 * normal colour and a hidden tick.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnevik.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出框ListView显示
 */
public class DialogAdapter extends BaseAdapter{
	
	/**
	 * One holder field shared by all getView calls; it only points at the row being bound right
	 * now.
	 */
	private ViewHolder mHolder; 
    private LayoutInflater  mInflater; 
    private Context mContext;  
    private List<String> tipsList = new ArrayList<String>();
    /**
     * Index of the marked row; a value outside 0..size-1 leaves every row unmarked.
     */
    private int selectTag;
    
    public DialogAdapter(Context context, List<String> tips,int selectTag){
    	mContext = context;
    	this.tipsList = tips;
    	this.selectTag = selectTag;
        this.mContext = context;  
        mInflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
	public int getCount() {
		return tipsList.size();
	}

	@Override
	public Object getItem(int position) {
		return tipsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The view is inflated only when no recycled row is offered; the holder stored as the tag
		// saves the findViewById lookups on reuse.
		if (convertView == null) {  
            convertView = mInflater.inflate(R.layout.dialog_tips_item, null);
            // 获得控件对象 
            mHolder = new ViewHolder();  
            mHolder.tips_view = (TextView) convertView.findViewById(R.id.tips_title_view);
            mHolder.tips_select_view = (TextView) convertView.findViewById(R.id.select_item_view);
            convertView.setTag(mHolder);
        } else {  
            mHolder = (ViewHolder) convertView.getTag();  
        }
		mHolder.tips_view.setText(tipsList.get(position));
		// Both branches set colour and visibility, because a recycled row may still carry the
		// marked look from another position.
		if(position == selectTag){
			mHolder.tips_view.setTextColor(mContext.getResources().getColor(R.color.main_bottom_line_color));
			mHolder.tips_select_view.setVisibility(View.VISIBLE);
		}else{
			mHolder.tips_view.setTextColor(mContext.getResources().getColor(R.color.main_menu_more_bg_color));
			// INVISIBLE rather than GONE keeps the tick's space, so text lines up the same in
			// marked and unmarked rows.
			mHolder.tips_select_view.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	
	public final class ViewHolder  {
		public TextView tips_view;
		public TextView tips_select_view;
    }
}
