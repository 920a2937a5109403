/*
 * Turns the SDK's events for one bound ad into request-listener calls, step records and reports on
 * the owning load. Every handler logs, appends a 1 to the shared results list and reads all load
 * state through the UnifiedAdListener that created it. The step strings and guard flags it changes
 * are therefore those of that listener's DrawFeedLoader. The error path shares its once-only
 * guards with onNoAD, so across both paths at most one fallback runs per load.
 */
package com.mirinor.qb_lib.nativead;

import android.os.Process;
import android.util.Log;
import android.widget.Button;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.mirinor.mob.bean.QbTag;
import com.mirinor.qb_lib.util.LoadingHelper;

class AdEventListener implements NativeADEventListener {
    final NativeUnifiedADData adData;
    final UnifiedAdListener listener;
    /**
     * Download button from the same inflated layout, relabelled whenever the ad's status changes.
     */
    final Button button;

    AdEventListener(UnifiedAdListener unifiedAdListener , Button button , NativeUnifiedADData nativeUnifiedADData) {
        this.listener = unifiedAdListener;
        this.button = button;
        this.adData = nativeUnifiedADData;
    }

    @Override
    public void onADClicked() {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_onADClicked");
        this.listener.results.add(Integer.valueOf(1));
        if(this.listener.config.isCallbackEnabled()) {
            this.listener.request.getListener().onClicked();
        }
        DrawFeedLoader drawFeedLoader = this.listener.loader;
        // Load never clears callbackFlags[2], so the click report with step "5" is sent once per
        // DrawFeedLoader instance. onClicked still fires on every click when callbacks are
        // enabled.
        if(!drawFeedLoader.callbackFlags[2]) {
            drawFeedLoader.callbackFlags[2] = true;
            UnifiedAdListener unifiedAdListener = this.listener;
            drawFeedLoader.reportAd(unifiedAdListener.activity , unifiedAdListener.scene , unifiedAdListener.loader.placeType , "5" , "" , unifiedAdListener.code , "" , unifiedAdListener.request.getExtra());
        }
    }

    @Override
    public void onADError(AdError adError) {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_onADError=" + adError.getErrorCode() + ":" + adError.getErrorMsg());
        this.listener.results.add(Integer.valueOf(1));
        // onRenderFail is sent on every error, before and apart from the once-only choice between
        // fail and fallback below.
        this.listener.request.getListener().onRenderFail();
        // With a fallback, callbackDone (cleared by each load) lets it run once per load; without
        // one, callbackFlags[0] lets onFail run once.
        if(this.listener.callback != null) {
            if(!this.listener.loader.callbackDone) {
                this.listener.loader.callbackDone = true;
                this.listener.callback.onFallback();
            }
        } else if(!this.listener.loader.callbackFlags[0]) {
            this.listener.loader.callbackFlags[0] = true;
            this.listener.request.getListener().onFail(adError.getErrorCode() + ":" + adError.getErrorMsg());
        }
        // Appended after earlier steps, so a load that recorded "1" and then errors reports codes
        // "1,7" and timings such as "1_120,7_900".
        this.listener.loader.recordStep("7" , this.listener.startTime);
        DrawFeedLoader drawFeedLoader = this.listener.loader;
        drawFeedLoader.reportAd(this.listener.activity , this.listener.scene , this.listener.loader.placeType , this.listener.loader.stepCodes , adError.getErrorCode() + ":" + adError.getErrorMsg() , this.listener.code , this.listener.loader.stepTimings , this.listener.request.getExtra());
        LoadingHelper.setLoading(this.listener.activity , false);
    }

    @Override
    public void onADExposed() {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_onADExposed");
        this.listener.results.add(Integer.valueOf(1));
        if(this.listener.config.isCallbackEnabled()) {
            this.listener.request.getListener().onRenderSuccess();
        }
        // Exposure adds step "3" and reports the accumulated steps with an empty error.
        this.listener.loader.recordStep("3" , this.listener.startTime);
        DrawFeedLoader drawFeedLoader = this.listener.loader;
        drawFeedLoader.reportAd(this.listener.activity , this.listener.scene , this.listener.loader.placeType , this.listener.loader.stepCodes , "" , this.listener.code , this.listener.loader.stepTimings , this.listener.request.getExtra());
    }

    @Override
    public void onADStatusChanged() {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.listener.loader.placeType + "_onADStatusChanged");
        this.listener.results.add(Integer.valueOf(1));
        this.listener.loader.updateButtonText(this.button , this.adData);
    }
}
