/*
 * Mutable static ad unit ids; AdHelper reads bannerUnitId and backupUnitId.
 */
package com.ads.helper;

public class AdUnitIds {
    public static String bannerUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static String backupUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
}
