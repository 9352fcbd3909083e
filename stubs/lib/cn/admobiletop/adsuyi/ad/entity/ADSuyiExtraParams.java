// Stand-in for the unserved ADSuyi ad SDK: no ad ever fills.
package cn.admobiletop.adsuyi.ad.entity;

/** Options for an ad request, made with its Builder. */
public class ADSuyiExtraParams {
    private final Builder builder;

    private ADSuyiExtraParams(Builder builder) {
        this.builder = builder;
    }

    public ADSuyiAdSize getAdSize() {
        return builder.adSize;
    }

    public static class Builder {
        private ADSuyiAdSize adSize;
        private ADSuyiAdSize mediaViewSize;
        private ADSuyiAdNativeStyle nativeStyle;
        private boolean playWithMute;

        public Builder adSize(ADSuyiAdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder nativeAdMediaViewSize(ADSuyiAdSize size) {
            this.mediaViewSize = size;
            return this;
        }

        public Builder nativeStyle(ADSuyiAdNativeStyle style) {
            this.nativeStyle = style;
            return this;
        }

        public Builder nativeAdPlayWithMute(boolean mute) {
            this.playWithMute = mute;
            return this;
        }

        public ADSuyiExtraParams build() {
            return new ADSuyiExtraParams(this);
        }
    }
}
