// Stand-in for the ad network SDK's video options: it holds what the caller sets for the video player.
package com.qq.e.ads.cfg;

public class VideoOption {
    int autoPlayPolicy;
    boolean autoPlayMuted;
    boolean needCoverImage;

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            option.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            option.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setNeedCoverImage(boolean needCoverImage) {
            option.needCoverImage = needCoverImage;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
