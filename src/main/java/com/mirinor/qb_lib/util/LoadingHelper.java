/*
 * Keeps at most one tagged progress bar, centred at wrap-content size, over the activity's content
 * view.
 */
package com.mirinor.qb_lib.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Shows or removes a loading indicator over an activity's content. */
public class LoadingHelper {
    private static final String TAG = "qb_loading";

    public static void setLoading(Activity activity , boolean loading) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // An indicator that is already shown is removed first, so repeated calls never stack two,
        // and passing false only removes it.
        View shown = content.findViewWithTag(TAG);
        if(shown != null) {
            content.removeView(shown);
        }
        if(loading) {
            ProgressBar progressBar = new ProgressBar(activity);
            progressBar.setTag(TAG);
            content.addView(progressBar , new FrameLayout.LayoutParams(-2 , -2 , Gravity.CENTER));
        }
    }
}
