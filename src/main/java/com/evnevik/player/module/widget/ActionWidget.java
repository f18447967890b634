/*
 * Shows an inflated layout as a transparent, focusable popup next to an anchor view. show reads
 * the anchor's screen rectangle into the shared mRect. onMeasureAndLayout then measures the
 * content and decides whether it sits above or below the anchor, storing mIsOnTop and mPopupY.
 * prepareAnimationStyle picks an animation from mIsOnTop and the anchor's horizontal position, so
 * it must run after the measure step. The screen size is read once in the constructor and reused
 * for every later placement.
 */
package com.evnevik.player.module.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.evnevik.player.R;

public class ActionWidget extends PopupWindow {
    private static final String TAG = "ActionWidget";

    private final Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean mIsOnTop;
    private int mPopupY;
    private boolean mDismissOnClick;
    private Context mContext;

    public ActionWidget(Context context, int layoutId) {
        super(context);
        mContext = context;
        setDismissOnClick(true);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Screen size is captured once here, so a later rotation or display change is not picked
        // up by this instance.
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = windowManager.getDefaultDisplay().getWidth();
        mScreenHeight = windowManager.getDefaultDisplay().getHeight();
        LayoutInflater inflater = LayoutInflater.from(context);
        setContentView(inflater.inflate(layoutId, null));

        // A non-null background drawable is what lets the outside-touch setting dismiss the popup
        // on older platform versions; transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setDismissOnClick(boolean mDismissOnClick) {
        this.mDismissOnClick = mDismissOnClick;
    }

    public boolean getDismissOnClick() {
        return mDismissOnClick;
    }

    public void show(View anchor, int rightMargin) {
        final View contentView = getContentView();
        if (contentView == null) {
            throw new IllegalStateException("You need to set the content view using the setContentView method");
        }

        // Screen coordinates rather than parent-relative ones, because placement is compared
        // against the full screen size.
        anchor.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());
        onMeasureAndLayout(mRect, contentView);

        prepareAnimationStyle();

        // Anchors right of the screen's middle use RIGHT gravity, so rightMargin is measured from
        // the right edge; e.g. width 1080 and anchor left 700 > 540 gives RIGHT|TOP.
        final int gravity = ((mScreenWidth / 2) < mRect.left) ? Gravity.RIGHT | Gravity.TOP : Gravity.LEFT | Gravity.TOP;
        showAtLocation(anchor, gravity, rightMargin, mPopupY);
    }

    private void onMeasureAndLayout(Rect anchorRect, View contentView) {
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(l);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(mScreenWidth, View.MeasureSpec.EXACTLY), ViewGroup.LayoutParams.WRAP_CONTENT);

        final int measuredH = contentView.getMeasuredHeight(); //!! after measure
        final int displayHeight = mScreenHeight;

        // show above the anchor when there is more room above it than below
        mIsOnTop = (anchorRect.top > (displayHeight - anchorRect.bottom));
        // Example: screen height 1920, anchor top 1500 and bottom 1600 give 1500 > 320, so on top,
        // and with measured height 400 the popup starts at y 1100.
        final int popupHeight = mIsOnTop ? anchorRect.top - measuredH : anchorRect.bottom;

        mPopupY = mIsOnTop ? popupHeight : anchorRect.bottom;
    }

    /**
     * Thresholds are quarters of the screen width: on 1080 pixels a centre at 270 or less picks
     * the left style, 810 or more the right, and anything between the centre style.
     */
    private void prepareAnimationStyle() {

        final int screenWidth = mScreenWidth;
        final boolean onTop = mIsOnTop;
        final int rectGroupCentreX = mRect.centerX();

        if (rectGroupCentreX <= screenWidth / 4)
            setAnimationStyle(onTop ? R.style.Animation_PopUp_Left : R.style.Animation_PopDown_Left);
        else if (rectGroupCentreX >= screenWidth * 3 / 4)
            setAnimationStyle(onTop ? R.style.Animation_PopUp_Right : R.style.Animation_PopDown_Right);
        else
            setAnimationStyle(onTop ? R.style.Animation_PopUp_Center : R.style.Animation_PopDown_Center);
    }
}
