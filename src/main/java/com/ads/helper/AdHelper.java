/*
 * Sets up ads for an activity and ends that activity on exit. loadInterstitial builds an
 * interstitial tied to the given activity, sets its unit id from AdUnitIds, requests an ad and
 * attaches a listener that logs and, from its c() and d() callbacks, finishes the activity.
 * loadBanner adds a new banner view to a container and loads a request into it.
 * showInterstitialAndExit uses the interstitial kept by the last loadInterstitial call and
 * finishes the activity on every path, so without that call it is just a finish.
 */
package com.ads.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {

    Context context;
    private InterstitialAd firstAd;
    /**
     * Set by each loadInterstitial call, replacing any earlier one, and read by
     * showInterstitialAndExit.
     */
    private InterstitialAd interstitialAd;

    public AdHelper(Context context) {
        this.context = context;
    }

    /**
     * After this, showInterstitialAndExit skips the ad branch and only finishes the activity.
     */
    public void release() {
        if (firstAd != null) {
            firstAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    public void loadInterstitial(Activity activity) {
        // This is a final copy so the anonymous listener can capture it. The listener keeps
        // the activity reachable for as long as the ad holds it.
        final Activity anActivity = activity;
        // Bound to the activity passed in, not to the helper's stored context.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AdUnitIds.backupUnitId);
        AdRequest adRequest = new AdRequest.Builder().a();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                Log.d("OK", "Received ad");
                super.a();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("Admob", "Admob exit onAdFailedToLoad");
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void b() {
                super.b();
            }

            // Both c() and d() finish the activity captured above, after the base callback runs.
            @Override
            public void c() {
                super.c();
                anActivity.finish();
            }

            @Override
            public void d() {
                super.d();
                anActivity.finish();
            }
        });
    }

    public void loadBanner(Activity activity, ViewGroup parent) {
        // Create the banner view and load a request into it.
        final AdView adView = new AdView(context);

        adView.setAdUnitId(AdUnitIds.bannerUnitId);
        adView.setAdSize(AdSize.g);

        // Add the AdView to the view hierarchy.
        parent.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().a();
            adView.setAdListener(new AdListener() {
                public void a() {
                    Log.d("OK", "Received ad");
                    super.a();
                }
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                }
                public void b() {
                    super.b();
                }
                public void c() {
                    super.c();
                }
                public void d() {
                    super.d();
                }
            });
            adView.loadAd(adRequest);

    }

    public void showInterstitialAndExit(Activity activity) {
        // b() is called only when an interstitial exists and its a() check returns true; the
        // activity is finished either way.
        if( interstitialAd != null && interstitialAd.a() ) {
            interstitialAd.b();
            activity.finish();
        }else{
            activity.finish();
        }
    }
}
