package com.mirinor.qb_lib.util;

import android.app.AlertDialog;

import com.qq.e.ads.nativ.DownloadConfirmListener;

/** Asks the user in a dialog before an app ad downloads; confirming lets it go on, cancelling stops it. */
public class DownloadConfirmHelper {
    /**
     * Back and outside taps cancel the dialog too, so the caller hears back on every way out of
     * it.
     */
    public static final DownloadConfirmListener confirmListener = (activity , appName , callback) -> new AlertDialog.Builder(activity)
            .setTitle("下载确认")
            .setMessage("是否下载" + appName + "？")
            .setPositiveButton("下载" , (dialog , which) -> callback.onConfirm())
            .setNegativeButton("取消" , (dialog , which) -> callback.onCancel())
            .setOnCancelListener(dialog -> callback.onCancel())
            .show();
}
