// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), an ad service that can't be had here:
// an ad request. The stand-in serves no ads, so the test devices it names change nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static final class Builder {
        /**
         * Ignores the id, unlike the SDK's builder, which records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
