/*
 * Robolectric tests drive MainActivity through its buttons, touch and key events and dialogs. They
 * then read back the shown bitmaps, the index saved in default shared preferences, started
 * intents, toasts, the wallpaper and the ad views. Three placeholder assets, two stills and a gif,
 * each with one solid color, let a single pixel tell which image is shown. Ad loads finish in
 * tasks posted to the main looper, and the activity sets up its interstitial after a delay, so
 * tests idle the looper to let that work run.
 */
package com.ralbedor.beautifulflowers.bouquetglitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ads.helper.AdHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The placeholders in assets/imgs: 1.png red, 2.png green, 3.gif blue.
    static final int RED = 0xffc82828, GREEN = 0xff28a03c, BLUE = 0xff2850c8;

    @Before
    public void forgetStaticPreferences() {
        ReflectionHelpers.setStaticField(MainActivity.class, "prefs", null);
    }

    /**
     * Null when the view has no drawable; otherwise the cast assumes a BitmapDrawable, which is
     * what setImageBitmap installs, and any other drawable type would throw ClassCastException.
     */
    static Bitmap shown(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Reads the SelectedItem int the activity keeps in default shared preferences; -1 means
     * nothing has been saved yet.
     */
    static int savedIndex() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("SelectedItem", -1);
    }

    /**
     * Reads AdHelper's interstitialAd field by name through reflection, so renaming that field
     * breaks every test that uses this helper.
     */
    static InterstitialAd interstitial(MainActivity activity) {
        return ReflectionHelpers.getField(activity.adHelper, "interstitialAd");
    }

    /**
     * Clearing both the network list and the active network info makes getActiveNetworkInfo give
     * null, which AdUtils.canShowAds treats as offline.
     */
    static void goOffline() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Sends a full down-then-up pair, because Activity handles back on the key-up of a tracked
     * key-down, so a lone down does nothing.
     */
    static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Builds a 20 ms down, move and up gesture at x 100; for example 800 to 200 passes through 500
     * and covers 600 px upward, which the tests expect the activity to read as an upward fling.
     */
    static void fling(MainActivity activity, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        activity.onTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        activity.onTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void opensOnFirstImage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("1.png", activity.imageNames[0]);
        // Pixel (10, 10) names the image by its solid color, and the gif view stays empty while a
        // still is shown.
        assertEquals(RED, shown(activity.imageView).getPixel(10, 10));
        assertNull(shown(activity.gifView));
    }

    @Test
    public void nextShowsEachImageInTurnAndWrapsToFirst() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With three assets, clicks step the index 0, 1, 2 and back to 0, and every step is
        // written to SelectedItem at once.
        activity.forwardButton.performClick();
        assertEquals(GREEN, shown(activity.imageView).getPixel(10, 10));
        assertEquals(1, savedIndex());

        // A gif goes to the ImageViewEx as bytes and clears the ImageView.
        activity.forwardButton.performClick();
        assertNull(shown(activity.imageView));
        assertEquals(BLUE, shown(activity.gifView).getPixel(10, 10));
        assertEquals(2, savedIndex());

        activity.forwardButton.performClick();
        // Wrapping from the gif at 2 to the still at 0 moves the picture back into the ImageView.
        assertEquals(RED, shown(activity.imageView).getPixel(10, 10));
        assertEquals(0, savedIndex());
    }

    @Test
    public void previousWrapsFromFirstToLast() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Back from index 0 lands on the last index, 2, which is the gif.
        activity.backButton.performClick();
        assertEquals(2, activity.currentIndex);
        assertEquals(BLUE, shown(activity.gifView).getPixel(10, 10));
        assertEquals(2, savedIndex());

        activity.backButton.performClick();
        assertEquals(GREEN, shown(activity.imageView).getPixel(10, 10));
        assertEquals(1, savedIndex());
    }

    @Test
    public void upwardFlingGoesForwardAndDownwardBack() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // An upward fling (y falling from 800 to 200) moves forward one image.
        fling(activity, 800, 200);
        assertEquals(1, activity.currentIndex);
        assertEquals(GREEN, shown(activity.imageView).getPixel(10, 10));
        assertEquals(1, savedIndex());

        // Two downward flings from index 1 go to 0, then wrap to 2.
        fling(activity, 200, 800);
        fling(activity, 200, 800);
        assertEquals(2, activity.currentIndex);
        assertEquals(2, savedIndex());
    }

    @Test
    public void nextLaunchOpensOnRememberedImage() {
        // One forward click saves index 1 before this first activity is dropped.
        Robolectric.setupActivity(MainActivity.class).forwardButton.performClick();
        // Resets the static field as the @Before method does, so the second activity starts as a
        // fresh launch would.
        ReflectionHelpers.setStaticField(MainActivity.class, "prefs", null);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(1, activity.currentIndex);
        assertEquals(GREEN, shown(activity.imageView).getPixel(10, 10));
    }

    @Test
    public void shareWritesJpegAndOffersItInChooser() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.forwardButton.performClick();
        activity.shareButton.performClick();

        // The expected file is a1.jpg in external storage under /data/data/ and the package name;
        // a nonzero length shows the JPEG was actually written.
        File file = new File(Environment.getExternalStorageDirectory() + "/data/data/" + activity.getPackageName(), "a1.jpg");
        assertTrue(file.length() > 0);
        // getNextStartedActivity removes and returns the first intent the activity started; the
        // chooser carries the ACTION_SEND intent under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_image), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperOkSetsScreenSizedImage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.wallpaperButton.performClick();
        // This is the confirmation dialog that the wallpaper button opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.wallpaper_ask), shadowOf(dialog).getMessage());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted to the main looper, so the wallpaper and the toast are in
        // place before the checks.
        ShadowLooper.idleMainLooper();
        // The wallpaper must match the display size exactly, so the image is expected to be scaled
        // to widthPixels by heightPixels rather than set at its own size.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(metrics.widthPixels, wallpaper.getWidth());
        assertEquals(metrics.heightPixels, wallpaper.getHeight());
        assertEquals(RED, wallpaper.getPixel(10, 10));
        assertEquals(activity.getString(R.string.done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperNoOnlyToastsCancel() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.wallpaperButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.cancel), ShadowToast.getTextOfLatestToast());
        // No bitmap for FLAG_SYSTEM shows that cancel left the wallpaper untouched.
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void onlineShowsBannerThenLoadsInterstitialAfterOneSecond() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup adLayout = activity.findViewById(R.id.adLayout);
        // The banner is added to adLayout during setup, but adHelper stays null until one second
        // has passed.
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
        assertNull(activity.adHelper);

        // Advancing the main looper by one second lets the activity create adHelper and lets the
        // interstitial's posted load finish; a() is its loaded flag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(interstitial(activity).a());
    }

    @Test
    public void offlineShowsNoAdsAndBackJustFinishes() {
        // Must run before setup so the activity finds no network when it decides on ads.
        goOffline();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup adLayout = activity.findViewById(R.id.adLayout);
        // Idling a full second shows that even the delayed ad work never starts offline.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, adLayout.getChildCount());
        assertNull(activity.adHelper);

        // With no adHelper, back finishes the activity at once.
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backShowsLoadedInterstitialAndFinishes() {
        // Keeps the controller so the test can drive onDestroy later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        InterstitialAd interstitial = interstitial(activity);
        assertTrue(interstitial.a());

        // Back shows the interstitial, which uses it up, so a() turns false and the activity
        // finishes.
        pressBack(activity);
        assertFalse(interstitial.a());
        assertTrue(activity.isFinishing());

        // Destroying the activity clears AdHelper's interstitialAd reference.
        controller.destroy();
        assertNull(interstitial(activity));
    }

    @Test
    public void backInFirstSecondFinishesWithoutAd() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A back press inside the first second finds no adHelper and finishes without an ad.
        pressBack(activity);
        assertNull(activity.adHelper);
        assertTrue(activity.isFinishing());

        // An exit before any interstitial is loaded finishes as well.
        MainActivity other = Robolectric.setupActivity(MainActivity.class);
        new AdHelper(other).showInterstitialAndExit(other);
        assertTrue(other.isFinishing());
    }
}
