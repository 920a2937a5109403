package com.mirinor.qb_lib.loader;

import android.app.Activity;

import com.mirinor.qb_lib.AdDispatcher;
import com.mirinor.qb_lib.config.AdConfig;
import com.mirinor.qb_lib.config.AdRequest;

import java.util.List;

/** Loads one kind of ad; each callback it gets adds an entry to results. */
public interface AdLoader {
    /**
     * fallback may be null; the listener's onFail is then called instead. An empty code id calls
     * fallback and adds 1 to results.
     */
    void load(String str , String code , String scene , Activity activity , AdConfig config , AdRequest request , AdDispatcher.FallbackListener fallback , List<Integer> results);
}
