package com.evnevik.player.module.adapter;

import android.view.View;

/**
 * set the position of the view with a position number tag
 * and get the position in onclick by from the parameter of view's getTag()
 */

public abstract class SimplePostionClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer stored by setPosition; a missing tag fails while unboxing
        // with NullPointerException.
        int position = (Integer) v.getTag();
        onClick(v, position);
    }

    public abstract void onClick(View v, int position);

    public static void setPosition(View v, int position) {
        v.setTag(position);
    }

}
