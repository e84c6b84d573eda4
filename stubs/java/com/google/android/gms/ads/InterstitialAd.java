package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's InterstitialAd (the SDK is not served by any registry here, and no ad
 * service can be reached). A load answers on the main looper: it fills, unless failedLoads says
 * how many of the next loads fail instead (set only by a test). show() has no screen of its own:
 * the ad opens and is closed at once, on the main looper.
 */
public class InterstitialAd {
    /** How many of the next loads fail with ERROR_CODE_NO_FILL; 0 means every load fills. */
    public static int failedLoads = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * No ad unit id is needed here, whereas the SDK throws IllegalStateException when loadAd comes
     * before setAdUnitId.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        handler.post(() -> {
            loading = false;
            if (failedLoads > 0) {
                failedLoads--;
                if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) listener.onAdOpened();
        handler.post(() -> {
            if (listener != null) listener.onAdClosed();
        });
    }
}
