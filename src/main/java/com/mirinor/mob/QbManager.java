package com.mirinor.mob;

import android.os.Handler;

/** State shared by the ad loaders. */
public class QbManager {
    /** Main-thread handler, created on first use. */
    public static Handler handlerMain;
}
