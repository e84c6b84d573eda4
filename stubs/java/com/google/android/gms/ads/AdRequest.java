package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's AdRequest (the SDK is not served by any registry here): no ad service
 * reads it, so the network extras that the app adds are not kept.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
