/*
 * Handles the SDK's load result for one call to DrawFeedLoader.load and keeps that load's context
 * for the per-ad listeners it creates. On success it records step "1" and, for each ad, inflates
 * the full-screen layout, fills and binds it, attaches an AdEventListener and, for pattern type 2,
 * a VideoMediaListener. It then hands the view to the request listener. On no ad it chooses
 * fallback or fail once, records steps, reports and passes the error code to AdErrorHandler. Both
 * paths turn the loading indicator off.
 */
package com.mirinor.qb_lib.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.R;
import com.mirinor.mob.bean.QbTag;
import com.mirinor.qb_lib.AdDispatcher;
import com.mirinor.qb_lib.config.AdConfig;
import com.mirinor.qb_lib.config.AdRequest;
import com.mirinor.qb_lib.loader.AdErrorHandler;
import com.mirinor.qb_lib.util.DownloadConfirmHelper;
import com.mirinor.qb_lib.util.LoadingHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class UnifiedAdListener implements NativeADUnifiedListener {
    final Date startTime;
    /**
     * The list passed to load; every callback here and in the per-ad listeners appends a 1 to it.
     */
    final List results;
    /**
     * Fallback from load, possibly null; when present it takes the place of the request listener's
     * onFail.
     */
    final AdDispatcher.FallbackListener callback;
    final AdRequest request;
    final DrawFeedLoader loader;
    final AdConfig config;
    final Activity activity;
    final String scene;
    final String code;

    UnifiedAdListener(DrawFeedLoader drawFeedLoader , List list , Date date , Activity activity , AdConfig config , AdRequest request , String scene , String code , AdDispatcher.FallbackListener callback) {
        this.loader = drawFeedLoader;
        this.results = list;
        this.startTime = date;
        this.activity = activity;
        this.config = config;
        this.request = request;
        this.scene = scene;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.loader.placeType + "_onADLoaded");
        this.results.add(Integer.valueOf(1));
        this.loader.recordStep("1" , this.startTime);
        // A null or empty list inflates nothing and calls neither the request listener nor the
        // fallback; only loading is turned off.
        if(list != null && list.size() > 0) {
            for(NativeUnifiedADData nativeUnifiedADData : list) {
                if(!AdDispatcher.skipDownloadConfirm(this.activity.getApplicationContext())) {
                    nativeUnifiedADData.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
                }
                View inflate = LayoutInflater.from(this.activity).inflate(R.layout.activity_native_unified_full_screen , null);
                MediaView mediaView = (MediaView) inflate.findViewById(R.id.gdt_media_view);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.img_poster);
                // Each ad starts with the poster visible and the MediaView gone (8 is View.GONE).
                // Type 2 swaps them below, after fillAdViews has started the poster load.
                imageView.setVisibility(0);
                mediaView.setVisibility(8);
                RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.info_container);
                Button button = (Button) inflate.findViewById(R.id.btn_download);
                NativeAdContainer nativeAdContainer = (NativeAdContainer) inflate.findViewById(R.id.native_container);
                TextView textView = (TextView) inflate.findViewById(R.id.time_text);
                this.loader.fillAdViews(nativeUnifiedADData , inflate);
                List arrayList = new ArrayList();
                List<View> arrayList2 = new ArrayList();
                arrayList2.add(button);
                // The first view list gets the poster for types 1 and 4, the three-image container
                // for any other type except 2, and stays empty for 2. The button is always the
                // second list's only entry.
                if(nativeUnifiedADData.getAdPatternType() == 1 || nativeUnifiedADData.getAdPatternType() == 4) {
                    arrayList.add(imageView);
                } else if(nativeUnifiedADData.getAdPatternType() != 2) {
                    arrayList.add(inflate.findViewById(R.id.native_3img_container));
                }
                nativeUnifiedADData.bindAdToView(this.activity , nativeAdContainer , null , arrayList , arrayList2);
                // Set after binding; the listener keeps this button so status changes can relabel
                // it.
                nativeUnifiedADData.setNativeAdEventListener(new AdEventListener(this , button , nativeUnifiedADData));
                if(nativeUnifiedADData.getAdPatternType() == 2) {
                    // For video the info bar gets a transparent background but no visibility
                    // change; VideoMediaListener shows it when playback starts.
                    relativeLayout.setBackgroundColor(Color.parseColor("#00000000"));
                    imageView.setVisibility(8);
                    mediaView.setVisibility(0);
                    nativeUnifiedADData.bindMediaView(mediaView , new VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(false).setNeedCoverImage(false).build() , new VideoMediaListener(this , relativeLayout , textView));
                } else {
                    relativeLayout.setVisibility(0);
                    relativeLayout.setBackgroundColor(Color.parseColor("#999999"));
                }
                this.loader.updateButtonText(button , nativeUnifiedADData);
                if(this.request.getContainer() != null) {
                    // The main-thread handler is static and created on first use; the show task is
                    // posted only when the request supplies a container.
                    if(QbManager.handlerMain == null) {
                        QbManager.handlerMain = new Handler(Looper.getMainLooper());
                    }
                    QbManager.handlerMain.post(new ShowViewTask(this , inflate));
                }
                // getView receives each inflated view whether or not a container was given.
                this.request.getListener().getView(inflate);
            }
        }
        LoadingHelper.setLoading(this.activity , false);
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.loader.placeType + "_onNoAD=" + adError.getErrorCode() + ":" + adError.getErrorMsg());
        this.results.add(Integer.valueOf(1));
        // With a fallback, callbackDone lets it run once per load and this branch adds no steps.
        // Without one, the first onNoAD calls onFail with one fixed phrase removed from the
        // message and records "1,7" as a single step, giving timings such as "1,7_300".
        if(this.callback != null) {
            if(!this.loader.callbackDone) {
                this.loader.callbackDone = true;
                this.callback.onFallback();
            }
        } else if(!this.loader.callbackFlags[0]) {
            this.loader.callbackFlags[0] = true;
            this.request.getListener().onFail(adError.getErrorCode() + ":" + adError.getErrorMsg().replace("优量汇" , ""));
            this.loader.recordStep("1,7" , this.startTime);
        }
        // Flag 0 is still clear here only after the fallback branch, with no earlier onFail; "7"
        // is then recorded. After onFail the flag is set, so "1,7" gets no second "7".
        if(!this.loader.callbackFlags[0]) {
            this.loader.recordStep("7" , this.startTime);
        }
        DrawFeedLoader drawFeedLoader = this.loader;
        drawFeedLoader.reportAd(this.activity , this.scene , drawFeedLoader.placeType , this.loader.stepCodes , adError.getErrorCode() + ":" + adError.getErrorMsg() , this.code , this.loader.stepTimings , this.request.getExtra());
        LoadingHelper.setLoading(this.activity , false);
        AdErrorHandler.handleError(this.activity , adError.getErrorCode());
    }
}
