/*
 * Holds the ad unit ids as mutable statics; InterstitialAdManager.init reads the interstitial one.
 */
package com.vallaria.babysong;

public class AdUnitIds {

    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String rewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
}
