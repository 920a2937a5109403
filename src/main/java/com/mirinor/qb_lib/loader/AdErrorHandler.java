package com.mirinor.qb_lib.loader;

import android.app.Activity;
import android.util.Log;

import com.mirinor.mob.bean.QbTag;

/** Takes the error code of a failed load. */
public class AdErrorHandler {
    /**
     * Only logs the code and the activity's class name. The tests look for "handleError=5004".
     */
    public static void handleError(Activity activity , int errorCode) {
        Log.w(QbTag.QbManagerHolder_p , "handleError=" + errorCode + " in " + activity.getLocalClassName());
    }
}
