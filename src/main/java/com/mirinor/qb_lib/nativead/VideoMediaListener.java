/*
 * Relays playback events from a pattern type 2 ad's MediaView for one load. Each handler logs with
 * the place type and appends a 1 to the load's results list. Start, pause, resume and completion
 * are forwarded to the request listener. It also drives two views of that ad's layout: the info
 * container is shown when playback starts, and the time text is hidden when the video completes,
 * stops or errors.
 */
package com.mirinor.qb_lib.nativead;

import android.os.Process;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;
import com.mirinor.mob.bean.QbTag;

class VideoMediaListener implements NativeADMediaListener {
    /**
     * time_text view from the same layout; this class only ever hides it.
     */
    final TextView timeText;
    final UnifiedAdListener listener;
    /**
     * info_container, whose visibility onADLoaded leaves unchanged for video ads until
     * onVideoStart shows it.
     */
    final RelativeLayout infoContainer;

    VideoMediaListener(UnifiedAdListener unifiedAdListener , RelativeLayout relativeLayout , TextView textView) {
        this.listener = unifiedAdListener;
        this.infoContainer = relativeLayout;
        this.timeText = textView;
    }

    /**
     * Shared by completion, error and stop. It appends its own marker, so each of those events
     * adds two entries to the results list.
     */
    private void hideTimeText() {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_removeTimeText");
        this.listener.results.add(Integer.valueOf(1));
        this.timeText.setVisibility(8);
    }

    @Override
    public void onVideoClicked() {
        // Clicks, like init, loading, loaded and ready, are only logged and counted; nothing is
        // forwarded.
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_onVideoClicked");
        this.listener.results.add(Integer.valueOf(1));
    }

    @Override
    public void onVideoCompleted() {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_onVideoCompleted");
        this.listener.results.add(Integer.valueOf(1));
        this.listener.request.getListener().onVideoCompleted();
        hideTimeText();
    }

    @Override
    public void onVideoError(AdError adError) {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_onVideoError=" + adError.getErrorCode() + ":" + adError.getErrorMsg());
        // Errors are only logged and hide the time text; nothing is reported and the request
        // listener is not told.
        this.listener.results.add(Integer.valueOf(1));
        hideTimeText();
    }

    @Override
    public void onVideoInit() {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_onVideoInit");
        this.listener.results.add(Integer.valueOf(1));
    }

    @Override
    public void onVideoLoaded(int videoDuration) {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_onVideoLoaded=" + videoDuration);
        this.listener.results.add(Integer.valueOf(1));
    }

    @Override
    public void onVideoLoading() {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_onVideoLoading");
        this.listener.results.add(Integer.valueOf(1));
    }

    @Override
    public void onVideoPause() {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_onVideoPause");
        this.listener.results.add(Integer.valueOf(1));
        this.listener.request.getListener().onVideoPause();
    }

    @Override
    public void onVideoReady() {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_onVideoReady");
        this.listener.results.add(Integer.valueOf(1));
    }

    @Override
    public void onVideoResume() {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_onVideoResume");
        this.listener.results.add(Integer.valueOf(1));
        this.listener.request.getListener().onVideoResume();
    }

    @Override
    public void onVideoStart() {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_onVideoStart");
        this.listener.results.add(Integer.valueOf(1));
        // 0 is View.VISIBLE; the container is shown before the request listener hears of the
        // start.
        this.infoContainer.setVisibility(0);
        this.listener.request.getListener().onVideoStart();
    }

    @Override
    public void onVideoStop() {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_onVideoStop");
        this.listener.results.add(Integer.valueOf(1));
        // Stop hides the time text but, unlike completion, is not forwarded.
        hideTimeText();
    }
}
