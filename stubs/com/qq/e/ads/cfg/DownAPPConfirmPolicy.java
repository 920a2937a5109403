// Stand-in for the ad network SDK's download confirm policy; the stand-in asks through the confirm listener alone.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
