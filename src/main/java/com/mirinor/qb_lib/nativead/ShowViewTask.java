package com.mirinor.qb_lib.nativead;

import android.view.View;

/** Puts one ad's view into the request's container; posted to the main thread. */
class ShowViewTask implements Runnable {
    final UnifiedAdListener listener;
    final View view;

    ShowViewTask(UnifiedAdListener unifiedAdListener , View view) {
        this.listener = unifiedAdListener;
        this.view = view;
    }

    @Override
    public void run() {
        // Posted to the main thread, because views may only be changed there.
        this.listener.request.getContainer().addView(this.view);
    }
}
