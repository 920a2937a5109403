package com.mirinor.mob.bean;

/** Log tags of the ad library. */
public class QbTag {
    /**
     * Tag of the report and error log lines. The tests find report lines by this tag.
     */
    public static final String QbManagerHolder_p = "QbManagerHolder_p";
}
