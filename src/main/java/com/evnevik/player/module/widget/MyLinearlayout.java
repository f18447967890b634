/*
 * Linear layout that inflates the mylinearlayout resource into itself when created from XML
 * attributes; the single-argument constructor leaves it empty.
 */
package com.evnevik.player.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evnevik.player.R;

public class MyLinearlayout extends LinearLayout {

	public MyLinearlayout(Context context) {
		super(context);
	}

	public MyLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.mylinearlayout, this, true);
	}
}
