/*
 * Keeps an interstitial ad loaded so callers can show it on demand and learn when it closes.
 * init() builds the ad and its listener and starts the first load. show() logs an analytics event
 * and displays a loaded ad, or else only requests one. The listener reloads after each close and
 * retries failed loads, and both are capped by counters that last as long as the shared instance.
 */
package com.vallaria.babysong;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class InterstitialAdManager {
    public interface AdClosedListener {
        void onAdClosed();
    }

    private static InterstitialAdManager instance;
    private InterstitialAd interstitialAd;
    /**
     * Set by each show() call, replacing the previous one, and run on every close.
     */
    private AdClosedListener adClosedListener;
    private FirebaseAnalytics analytics;
    private boolean loadFailed = false;
    private boolean pendingReload = false;
    private int failedLoadCount = 0;
    private int reloadCount = 0;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();

        }
        return instance;
    }

    /**
     * Does nothing before init() or while an ad is loading or already loaded, so repeated calls
     * never stack requests.
     */
    private void loadAd() {
        if (interstitialAd != null) {
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    private boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Must run before show(); calling it again replaces the ad and its listener but keeps the
     * counters.
     */
    public void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AdUnitIds.interstitialAdUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (adClosedListener != null && pendingReload) {
                    adClosedListener.onAdClosed();
                    pendingReload = false;
                } else if (adClosedListener != null) {
                    adClosedListener.onAdClosed();
                }
                // Loads the next ad after a close so a later show() can find one; reloadCount caps
                // this at 10 over the instance's life.
                if (reloadCount < 10 && !pendingReload) {
                    reloadCount++;
                    loadAd();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadFailed = false;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // loadFailed is cleared by the next successful load, so each run of failed
                // loads gets one retry, and at most 3 retries follow over the instance's life.
                if (!loadFailed && failedLoadCount < 3) {
                    loadFailed = true;
                    failedLoadCount++;
                    loadAd();
                }

            }
        });
        loadAd();
    }

    /**
     * Calling this before init() does nothing. With no ad loaded, the listener is stored but not
     * called now, and a load begins.
     */
    public void show(AdClosedListener adClosedListener) {
        this.adClosedListener = adClosedListener;
        if (isInterstitialLoaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("platform", "google");
            analytics.logEvent("ad_show_event", bundle);
            interstitialAd.show();
        } else {
            loadAd();
        }
    }

    public boolean isReady() {
        return isInterstitialLoaded();
    }
}
