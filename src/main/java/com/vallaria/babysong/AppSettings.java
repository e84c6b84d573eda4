package com.vallaria.babysong;

/**
 * Process-wide flags with defaults. Nothing here persists them, so they reset when the process
 * restarts.
 */
public class AppSettings {
    public static boolean musicEnabled = true;
    public static boolean notificationsEnabled = true;

    public static boolean adsRemoved = false;
    public static boolean premiumUser = false;

    public static String lastSearch = "";
    public static boolean rated = false;
    public static String currentLanguage = "";
    public static String currentCategory = "";
}
