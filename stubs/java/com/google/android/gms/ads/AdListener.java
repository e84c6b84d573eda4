/*
 * Ad lifecycle callbacks; each is a no-op until overridden.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdListener (the SDK is not served by any registry here): the callbacks
 * that InterstitialAdManager overrides, doing nothing by default.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
