/*
 * Shows centered toasts built from the toast layout and keeps only the latest one in a static
 * field, so each new message first cancels the one still on screen. Text can be passed directly or
 * as a string resource id, which is resolved through the application's resources and then passed
 * on to showMessage or showStatus. showStatus always uses the long duration.
 */
package com.evnevik.player.module.util;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevik.player.R;
import com.evnevik.player.module.common.BobaVideoApplication;

public class ToastUtils {
    public static enum ToastType {
        OK, ERROR
    }

    /**
     * Holds only the most recent toast; earlier ones that were already replaced are no longer
     * reachable from cancelToast.
     */
    private static Toast currentToast;

    public static void showMessage(String message, boolean isLong) {
        // Text that StringUtils.isEmpty rejects shows nothing and leaves the current toast up.
        if (StringUtils.isEmpty(message)) {

            return;

        }

        // Cancelling first stops new messages from queuing behind the one already shown.
        cancelToast();

        View view = LayoutInflater.from(BobaVideoApplication.getInstance()).inflate(R.layout.toast, null);

        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);

        tv_message.setText(message);

        currentToast = new Toast(BobaVideoApplication.getInstance());

        currentToast.setView(view);

        currentToast.setGravity(Gravity.CENTER, 0, 0);

        if (isLong) {

            currentToast.setDuration(Toast.LENGTH_LONG);

        } else {

            currentToast.setDuration(Toast.LENGTH_SHORT);

        }

        currentToast.show();

    }

    public static void showMessageRes(int messageId, boolean isLong) {

        Resources res = BobaVideoApplication.getInstance().getResources();

        // getString throws Resources.NotFoundException for an id with no string resource.
        String message = res.getString(messageId);

        showMessage(message, isLong);

    }

    public static void showStatusRes(int messageId, ToastType toastType) {

        Resources res = BobaVideoApplication.getInstance().getResources();

        String message = res.getString(messageId);

        showStatus(message, toastType);

    }

    /**
     * Accepts any object and shows its toString text after the same emptiness check used by
     * showMessage.
     */
    public static void showStatus(Object message, ToastType toastType) {

        if (StringUtils.isEmpty(message)) {

            return;

        }

        cancelToast();

        View view = LayoutInflater.from(BobaVideoApplication.getInstance()).inflate(R.layout.toast, null);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        ImageView iv_toast = (ImageView) view.findViewById(R.id.iv_toast);
        // The icon view is set to GONE before its background is chosen, so only the text shows.
        iv_toast.setVisibility(View.GONE);
        switch (toastType) {
            case OK:
                iv_toast.setBackgroundResource(R.drawable.toast_ok);
                break;
            case ERROR:
                iv_toast.setBackgroundResource(R.drawable.toast_error);
                break;
        }
        tv_message.setText(message.toString());
        currentToast = new Toast(BobaVideoApplication.getInstance());
        currentToast.setView(view);
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        currentToast.setDuration(Toast.LENGTH_LONG);
        currentToast.show();
    }

    /**
     * The field still refers to the cancelled toast afterwards, so a second call cancels that same
     * toast again.
     */
    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
        }
    }

}
