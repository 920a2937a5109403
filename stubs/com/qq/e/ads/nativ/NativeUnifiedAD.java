// Stand-in for the ad network SDK's native ad request. The ad server's part is played by whoever calls serve():
// loadData answers on the main thread from the ads served for the request's code id.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeUnifiedAD {
    private static final Map<String, List<NativeUnifiedADData>> SERVED = new HashMap<>();
    private final String codeId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context , String codeId , NativeADUnifiedListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    /** Gives the stand-in the ads that it answers with for a code id; none makes it answer with no ad. */
    public static void serve(String codeId , NativeUnifiedADData... ads) {
        SERVED.put(codeId , Arrays.asList(ads));
    }

    /** The stand-in asks before a download through the ad's confirm listener alone, so the policy changes nothing. */
    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void loadData(int count) {
        List<NativeUnifiedADData> ads = SERVED.getOrDefault(codeId , new ArrayList<>());
        new Handler(Looper.getMainLooper()).post(() -> {
            if(ads.isEmpty()) {
                listener.onNoAD(new AdError(5004 , "优量汇没有匹配的广告"));
            } else {
                listener.onADLoaded(new ArrayList<>(ads.subList(0 , Math.min(count , ads.size()))));
            }
        });
    }
}
