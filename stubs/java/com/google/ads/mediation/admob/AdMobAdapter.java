package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad SDK's mediation adapter class (the SDK is not served by any registry here):
 * the app only uses the class as the key of its network extras.
 */
public class AdMobAdapter {
}
