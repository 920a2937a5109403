package com.mirinor.qb_lib.config;

import android.view.View;
import android.view.ViewGroup;

/** One request of the app: who hears of it, where its views go, how many ads, and extra data for reports. */
public class AdRequest {
    private final AdListener listener;
    private final ViewGroup container;
    /**
     * Ads wanted. The loader still asks for one ad at zero.
     */
    private final int adCount;
    private final String extra;

    /** The container may be null: the views then reach the listener alone. */
    public AdRequest(AdListener listener , ViewGroup container , int adCount , String extra) {
        this.listener = listener;
        this.container = container;
        this.adCount = adCount;
        this.extra = extra;
    }

    public AdListener getListener() {
        return listener;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getExtra() {
        return extra;
    }

    /** What the app hears of its request. */
    public interface AdListener {
        /**
         * The error is "code:message" with the network name taken out, e.g. "5004:没有匹配的广告".
         */
        void onFail(String error);

        /**
         * Called once per ad with its filled view.
         */
        void getView(View view);

        void onClicked();

        void onRenderSuccess();

        /**
         * Called when a bound ad reports an error.
         */
        void onRenderFail();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }
}
