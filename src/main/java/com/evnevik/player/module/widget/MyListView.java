package com.evnevik.player.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context) {
		super(context);
	}
	// measure with an unbounded height so every item is shown inside a scrolling parent
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			// A measure spec keeps its mode in the top two bits. Shifting right by two gives the
			// largest size that fits in the remaining 30 bits.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
			        MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
