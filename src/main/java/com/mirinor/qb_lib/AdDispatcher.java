package com.mirinor.qb_lib;

import android.content.Context;

/** What the loaders ask of the host app: where to go when a source fails, and its download setting. */
public class AdDispatcher {
    /**
     * The host app writes the setting under this file and key.
     */
    public static final String PREFS = "qb_lib";
    public static final String SKIP_DOWNLOAD_CONFIRM = "skip_download_confirm";

    /** Moves the request on to the next ad source. */
    public interface FallbackListener {
        void onFallback();
    }

    /** Whether app ads download without asking first; off unless the host app sets it. */
    public static boolean skipDownloadConfirm(Context context) {
        // A missing key reads as false, so the confirm dialog is shown.
        return context.getSharedPreferences(PREFS , Context.MODE_PRIVATE).getBoolean(SKIP_DOWNLOAD_CONFIRM , false);
    }
}
