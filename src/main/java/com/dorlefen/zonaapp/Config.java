/*
 * Static settings shared by every screen: the detail screens put the video link and poster here
 * for the player screens to read, and MyApplication loads the stored player settings at start.
 */
package com.dorlefen.zonaapp;

/**
 * Settings that the screens read and write at run time. MyApplication fills the player settings
 * from the preferences "mysettings" at start.
 */
public class Config {

    public static final String pakage = "com.dorlefen.zonaapp";
    public static final int currentVersionCode = 1;
    // "en" builds show the trailer instead of the film and hide the save menu.
    public static String language = "ru";
    // The video that the players open, and the poster that the web player shows.
    public static String urlFimlMp4 = "";
    public static String image = "";
    // true asks the server for the HD link, false for the LQ one.
    public static boolean qualityVideo = true;
    // One of web, exo, better, mx, vlc, xmtv, other.
    public static String namePlayer = "web";
    /**
     * Loaded at start from the stored key "casheVideo".
     */
    public static boolean cacheVideo = false;
    public static boolean showFilmsSearch = true;
    // The Exo player uses the caching proxy only where this is set.
    public static boolean sng = true;
    /**
     * Set at start from whether writing to external storage is granted.
     */
    public static boolean isPermissionMemory = false;
    public static boolean INTER_ADS_CLICK_VIDEO = true;
}
