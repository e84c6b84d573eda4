package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdSize (the SDK is not served by any registry here): a banner's height in dp.
 */
public class AdSize {
    /**
     * Only a height is kept here, whereas the SDK's AdSize also has a width, and its LARGE_BANNER
     * is 320 by 100 dp.
     */
    public static final AdSize LARGE_BANNER = new AdSize(100);

    private final int height;

    public AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
