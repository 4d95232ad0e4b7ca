// Stand-in for the ad service's interstitial (the service is not rebuilt here): it fetches and
// shows nothing. A load succeeds on the main thread's next turn and calls the listener's a();
// showing the loaded ad calls b() and c(), as it opens and closes, and uses it up.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.a();
                }
            }
        });
    }

    /** Whether an ad has loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void b() {
        // Fires open and then close at once, and only when loaded; the real ad closes only when
        // the user dismisses it.
        if (loaded) {
            loaded = false;
            adListener.b();
            adListener.c();
        }
    }
}
