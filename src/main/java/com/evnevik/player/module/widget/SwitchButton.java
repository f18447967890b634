package com.evnevik.player.module.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import com.evnevik.player.R;

/**
 * On/off switch: a tap toggles it. On shows "开" on green, off shows "关" on grey.
 */
public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		showState();
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Also called by the super constructor, before this class's constructor body runs.
		showState();
	}

	private void showState() {
		setText(isChecked() ? "开" : "关");
		setBackgroundResource(isChecked() ? R.color.switch_button_on_color : R.color.switch_button_off_color);
	}
}
