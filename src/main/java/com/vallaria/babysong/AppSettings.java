/*
 * Holds app-wide mutable flags and strings for banners, ad removal, forced update and promotion;
 * defaults show both banners and leave the rest off.
 */
package com.vallaria.babysong;

public class AppSettings {
    public static boolean showTopBanner = true;
    public static boolean showBottomBanner = true;

    public static boolean adsRemoved = false;
    public static boolean forceUpdate = false;

    public static String forceUpdateUrl = "";
    public static boolean promotionEnabled = false;
    public static String promotionMessage = "";
    public static String promotionUrl = "";
}
