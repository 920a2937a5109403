// Stand-in's own type for asking the user before an app ad's download; the stand-in calls it before it starts one.
package com.qq.e.ads.nativ;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity , String appName , Callback callback);

    interface Callback {
        void onConfirm();

        void onCancel();
    }
}
