package com.evnevik.player.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// measure with an unbounded height so every row is shown inside a scrolling parent
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {    							  
		// A measure spec keeps its mode in the top two bits. Shifting right by two gives the
		// largest size that fits in the remaining 30 bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);        
		super.onMeasure(widthMeasureSpec, expandSpec);   }
}
