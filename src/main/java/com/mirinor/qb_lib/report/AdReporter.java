package com.mirinor.qb_lib.report;

import android.app.Activity;
import android.util.Log;

import com.mirinor.mob.bean.QbTag;

import org.json.JSONException;
import org.json.JSONObject;

/** Records one report of an ad's steps; no stats server is known, so each report is one log line. */
public class AdReporter {
    /**
     * steps and timings are comma lists, e.g. steps "1,3" with timings "1_120,3_480".
     */
    public static void report(Activity activity , String scene , Integer placeType , String steps , String error , String code , String timings , String extra) {
        try {
            JSONObject report = new JSONObject().put("activity" , activity.getLocalClassName()).put("scene" , scene).put("placeType" , placeType)
                    .put("steps" , steps).put("error" , error).put("code" , code).put("timings" , timings).put("extra" , extra);
            // The tests strip the "report=" prefix and parse the rest as JSON, so keep the prefix
            // exactly as it is.
            Log.i(QbTag.QbManagerHolder_p , "report=" + report);
        } catch(JSONException e) {
            Log.e(QbTag.QbManagerHolder_p , "report failed" , e);
        }
    }
}
