// Stand-in for one ad of the ad network SDK. It holds the ad, makes the bound views tappable, starts an app
// ad's download on a tap (after the confirm listener agrees, where one is set) and fires exposure once the
// container is attached. What the network and the video player send is fired through the listeners it keeps.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
    private final int adPatternType;
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String imgUrl;
    private final List<String> imgList;
    private final boolean appAd;
    private int appStatus;
    private int progress;
    private boolean exposed;
    private DownloadConfirmListener confirmListener;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;

    public NativeUnifiedADData(int adPatternType , String title , String desc , String iconUrl , String imgUrl , List<String> imgList , boolean appAd) {
        this.adPatternType = adPatternType;
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
        this.imgList = imgList;
        this.appAd = appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    /** The network's download state of an app ad changes: the event listener is told. */
    public void setAppStatus(int appStatus , int progress) {
        this.appStatus = appStatus;
        this.progress = progress;
        if(eventListener != null) {
            eventListener.onADStatusChanged();
        }
    }

    public void setDownloadConfirmListener(DownloadConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setNativeAdEventListener(NativeADEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public NativeADEventListener getNativeAdEventListener() {
        return eventListener;
    }

    /**
     * Only the listener is kept here: the media view and video option are ignored, whereas the SDK
     * plays the ad's video inside the bound media view with those options.
     */
    public void bindMediaView(MediaView mediaView , VideoOption videoOption , NativeADMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public NativeADMediaListener getMediaListener() {
        return mediaListener;
    }

    public void bindAdToView(Context context , NativeAdContainer container , FrameLayout.LayoutParams params , List<View> clickViews , List<View> customClickViews) {
        View.OnClickListener tap = view -> {
            if(eventListener != null) {
                eventListener.onADClicked();
            }
            if(appAd && (appStatus == 0 || appStatus == 16)) {
                if(confirmListener == null) {
                    setAppStatus(4 , 0);
                } else {
                    confirmListener.onDownloadConfirm((Activity) context , title , new DownloadConfirmListener.Callback() {
                        @Override
                        public void onConfirm() {
                            setAppStatus(4 , 0);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            }
        };
        for(View view : clickViews) {
            view.setOnClickListener(tap);
        }
        for(View view : customClickViews) {
            view.setOnClickListener(tap);
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if(!exposed && eventListener != null) {
                    exposed = true;
                    eventListener.onADExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }
}
