// Stand-in for the ad service's AdListener (the service is not rebuilt here): the callbacks
// that AdHelper overrides, each doing nothing. a() is called when an ad has loaded, b() when it
// opens and c() when it closes.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
