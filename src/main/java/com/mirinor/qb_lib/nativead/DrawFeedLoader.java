/*
 * Loads native ads for one place type through the SDK's NativeUnifiedAD and holds the per-load
 * state its callback objects share. load creates a UnifiedAdListener, which fills and binds a
 * layout for each ad and attaches an AdEventListener and, for video, a VideoMediaListener. All of
 * them call back here to append timed step codes, set guard flags, refresh the button label and
 * send reports. Because that state lives on the loader, a new load on the same instance resets the
 * step strings and fallback guard that earlier listeners still read.
 */
package com.mirinor.qb_lib.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.mirinor.mob.R;
import com.mirinor.mob.bean.QbTag;
import com.mirinor.qb_lib.AdDispatcher;
import com.mirinor.qb_lib.config.AdConfig;
import com.mirinor.qb_lib.config.AdRequest;
import com.mirinor.qb_lib.loader.AdLoader;
import com.mirinor.qb_lib.report.AdReporter;

import java.util.Date;
import java.util.List;

public class DrawFeedLoader implements AdLoader {
    /**
     * Comma-separated step codes of the current load, null until the first recordStep.
     */
    String stepCodes;
    int placeType;
    /**
     * Once-only guards set by the listeners: index 0 for the fail callback, index 2 for the click
     * report; load does not clear them.
     */
    boolean[] callbackFlags = new boolean[]{false, false, false};
    /**
     * Matching step_elapsedMs entries, such as "1_120,3_450".
     */
    String stepTimings;
    /**
     * Set when the fallback has run for the current load and cleared at the start of each load.
     */
    boolean callbackDone = false;

    public DrawFeedLoader(int placeType) {
        this.placeType = placeType;
    }

    final void reportAd(Activity activity , String scene , int placeType , String steps , String error , String code , String timings , String extra) {
        AdReporter.report(activity , scene , Integer.valueOf(placeType) , steps , error , code , timings , extra);
    }

    /**
     * Non-app ads get the same label as any app status outside 0, 1, 2, 4, 8 and 16. Status 4
     * shows download progress, so getProgress() 42 gives "42%".
     */
    void updateButtonText(Button button , NativeUnifiedADData nativeUnifiedADData) {
        if(!nativeUnifiedADData.isAppAd()) {
            button.setText("浏览");
            return;
        }
        int appStatus = nativeUnifiedADData.getAppStatus();
        if(appStatus != 0) {
            if(appStatus != 1) {
                if(appStatus != 2) {
                    if(appStatus != 4) {
                        if(appStatus == 8) {
                            button.setText("安装");
                            return;
                        } else if (appStatus != 16) {
                            button.setText("浏览");
                            return;
                        } else {
                            button.setText("下载失败，重新下载");
                            return;
                        }
                    } else {
                        button.setText(nativeUnifiedADData.getProgress() + "%");
                        return;
                    }
                } else {
                    button.setText("更新");
                    return;
                }
            } else {
                button.setText("启动");
                return;
            }
        } else {
            button.setText("下载");
            return;
        }
    }

    /**
     * Fills title, description and images, choosing views by ad pattern type. Lookups start at
     * native_container, and any type other than 1 to 4 returns with nothing filled.
     */
    void fillAdViews(NativeUnifiedADData nativeUnifiedADData , View view) {
        int descId;
        AQuery aQuery = new AQuery(view.findViewById(R.id.native_container));
        int adPatternType = nativeUnifiedADData.getAdPatternType();
        if(adPatternType != 1 && adPatternType != 2) {
            if(adPatternType == 3) {
                // Type 3 reads the first three image URLs, so an ad with fewer would throw
                // IndexOutOfBoundsException.
                aQuery.id(R.id.img_1).image(nativeUnifiedADData.getImgList().get(0) , false , true);
                aQuery.id(R.id.img_2).image(nativeUnifiedADData.getImgList().get(1) , false , true);
                aQuery.id(R.id.img_3).image(nativeUnifiedADData.getImgList().get(2) , false , true);
                aQuery.id(R.id.native_3img_title).text(nativeUnifiedADData.getTitle());
                descId = R.id.native_3img_desc;
            } else if(adPatternType != 4) {
                return;
            } else {
                aQuery.id(R.id.img_logo).image(nativeUnifiedADData.getImgUrl() , false , true);
                // Type 4 puts getImgUrl in the logo view and clears the poster.
                aQuery.id(R.id.img_poster).clear();
                aQuery.id(R.id.text_title).text(nativeUnifiedADData.getTitle());
                descId = R.id.text_desc;
            }
        } else {
            aQuery.id(R.id.img_logo).image(nativeUnifiedADData.getIconUrl() , false , true);
            aQuery.id(R.id.img_poster).image(nativeUnifiedADData.getImgUrl() , false , true , 0 , 0 , new BitmapAjaxCallback() {
                @Override
                protected void callback(String url , ImageView imageView , Bitmap bitmap , AjaxStatus ajaxStatus) {
                    // The bitmap arrives asynchronously, and 0 is View.VISIBLE. If onADLoaded has
                    // already hidden the poster for a type 2 ad, the late bitmap is dropped.
                    if(imageView.getVisibility() == 0) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
            aQuery.id(R.id.text_title).text(nativeUnifiedADData.getTitle());
            descId = R.id.text_desc;
        }
        // Type 3 writes its own description view; types 1, 2 and 4 share text_desc.
        aQuery.id(descId).text(nativeUnifiedADData.getDesc());
    }

    // Appends the step code and the milliseconds elapsed since the load started
    void recordStep(String step , Date date) {
        long time = new Date().getTime() - date.getTime();
        // Elapsed time counts from the load start, not the previous step: "1" after 120 ms, then
        // "3" after 450 ms, give codes "1,3" and timings "1_120,3_450".
        this.stepCodes = TextUtils.isEmpty(this.stepCodes) ? step : this.stepCodes + "," + step;
        StringBuilder append = TextUtils.isEmpty(this.stepTimings) ? new StringBuilder() : new StringBuilder().append(this.stepTimings).append(",");
        this.stepTimings = append.append(step).append("_").append(time).toString();
    }

    @Override
    public void load(String str , String code , String scene , Activity activity , AdConfig config , AdRequest request , AdDispatcher.FallbackListener fallback , List<Integer> list) {
        // Without a code ID no request is made. A marker is added and only the fallback, if any,
        // is told; the request listener gets no failure.
        if(config.getCodeId().isEmpty()) {
            Log.d(QbTag.QbManagerHolder_p , "___" + Process.myPid() + "___loadDrawFeed_" + this.placeType + "_该类型代码位ID没有申请，请联系管理员");
            list.add(Integer.valueOf(1));
            if(fallback != null) {
                fallback.onFallback();
                return;
            }
            return;
        }
        Date date = new Date();
        // Cleared before the request so this load's error callbacks can fire the fallback once and
        // its reports carry only this load's steps and timings.
        this.callbackDone = false;
        this.stepCodes = null;
        this.stepTimings = null;
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(activity , config.getCodeId() , new UnifiedAdListener(this , list , date , activity , config , request , scene , code , fallback));
        nativeUnifiedAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        // An ad count of zero or below still requests one ad.
        nativeUnifiedAD.loadData(Math.max(request.getAdCount() , 1));
    }
}
