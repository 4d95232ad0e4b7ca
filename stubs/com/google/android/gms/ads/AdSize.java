// Stand-in for the ad service's AdSize (the service is not rebuilt here): g is the banner size.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize g = new AdSize();
}
