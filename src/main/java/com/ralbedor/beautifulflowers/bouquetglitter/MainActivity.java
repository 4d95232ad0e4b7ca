/*
 * Shows one image at a time from the "imgs" asset folder and keeps the current position in default
 * SharedPreferences under "SelectedItem", restored on start. Back and forward buttons and vertical
 * flings step through the list with wraparound; names ending in "gif" go to the animated view, all
 * others are decoded into the plain ImageView. The share button writes the current image as a JPEG
 * under external storage and offers it through an ACTION_SEND chooser, and the wallpaper button
 * asks for confirmation, then sets the image stretched to the screen size. Ads load when AdUtils
 * allows, the interstitial one second later, and a back press while online goes through the
 * interstitial exit path.
 */
package com.ralbedor.beautifulflowers.bouquetglitter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ads.helper.AdHelper;
import com.common.utils.AdUtils;
import com.common.utils.AssetImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.frakbot.imageviewex.ImageViewEx;

/**
 * Implements the gesture listener itself so the detector created in onCreate calls back into this
 * activity.
 */
public class MainActivity extends Activity implements GestureDetector.OnGestureListener {
    ImageView imageView;
    ImageViewEx gifView;
    Button backButton, forwardButton, shareButton, wallpaperButton;
    String imageDir = "imgs";
    /**
     * Set in onCreate to "/data/data/" plus the package name and appended to the external storage
     * directory for shared files.
     */
    String dataPath = "";
    String assetPrefix = "file:///android_asset/";

    private static String packageName = "";
    private static String storeUrl = "https://play.google.com/store/apps/details?id=";

    /**
     * Indexed without a length check in onCreate and every navigation handler, so it must hold at
     * least one name.
     */
    String []imageNames;
    private GestureDetector gestureDetector;

    /**
     * Shared by all handlers; the wraparound in each step keeps it within 0 to imageNames.length -
     * 1.
     */
    int currentIndex = 0;
    String extra = "";

    AssetImageLoader imageLoader;
    private long lastTime =0;
    Boolean flag = false;
    private static SharedPreferences.Editor editor;
    /**
     * Static and created lazily by saveSelection or loadSelection, so later instances reuse the
     * same preferences object.
     */
    private static SharedPreferences prefs;

    /**
     * Null until the delayed runnable in showAds runs; onBackPressed then finishes without an ad.
     */
    AdHelper adHelper;
    /**
     * Kept so onDestroy can cancel the delayed interstitial load if the activity ends within the
     * first second.
     */
    private Handler handler;

    /**
     * commit() writes synchronously, so the saved index survives even if the process ends right
     * after a step.
     */
    private void saveSelection(int i) {
        if(prefs == null) {

            prefs = PreferenceManager.getDefaultSharedPreferences(this);

        }
        MainActivity.editor = prefs.edit();
        MainActivity.editor.putInt("SelectedItem" ,i);
        MainActivity.editor.commit();
    }

    private void loadAds() {
        if( AdUtils.canShowAds(this)) {
            showAds();
        }
    }

    /**
     * The Handler is created on the thread running onCreate, so the runnable posts back to that
     * thread after 1000 ms.
     */
    private void showAds() {
        // Interstitial, loaded after a short delay
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                adHelper = new AdHelper(MainActivity.this);
                adHelper.loadInterstitial(MainActivity.this);
            }
        }, 1000);

        // Banner

        AdHelper helper = new AdHelper(this);
        // The banner's helper is local and not kept; only the interstitial's helper is stored in
        // adHelper.
        helper.loadBanner(this, findViewById(R.id.adLayout));
    }
    private int loadSelection() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
        // Returns -1 when nothing has been saved yet, which onCreate raises to 0.
        return prefs.getInt("SelectedItem", -1);
    }
    /**
     * Returns true at the first network reported as CONNECTED; a null service, a null array or no
     * connected entry all give false.
     */
    public boolean isNetworkAvailable() {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo[] = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Show the interstitial on exit when online
        if( isNetworkAvailable() ){
            // Offline, or before the delayed runnable has created the helper, the activity just
            // finishes.
            if ( adHelper!=null) {
                adHelper.showInterstitialAndExit(this);
            }else{
                finish();
            }

        }else{
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Must run before dataPath is built below.
        packageName = getPackageName();

        getString(R.string.app_name);


        // For a package p the share folder becomes the external storage directory followed by
        // "/data/data/p".
        dataPath ="/data/data/" + packageName ;

        imageLoader = new AssetImageLoader(this);
        imageNames = imageLoader.listImages(imageDir);
        // Receives events only through onTouchEvent at the end of this class.
        gestureDetector = new GestureDetector(this);

        backButton = findViewById(R.id.btn_backword);
        shareButton = findViewById(R.id.btn_share);
        forwardButton = findViewById(R.id.btn_forword);
        wallpaperButton = findViewById(R.id.btn_wallpaper);

        imageView = findViewById(R.id.imageView1);
        gifView = findViewById(R.id.imageViewEx1);
        // Create directories
        File path = new File(Environment.getExternalStorageDirectory() + dataPath);
        // Creates the folder the share button writes into; a failed mkdirs is not checked here and
        // surfaces later as a share failure toast.
        if(!path.exists())
            path.mkdirs();

        currentIndex = loadSelection();
        if( currentIndex < 0 )
            currentIndex = 0;

        // The suffix check is case-sensitive, so a name ending in "GIF" goes through the bitmap
        // branch; clearing imageView in the gif branch keeps an earlier still image from showing.
        if(! imageNames[currentIndex].endsWith("gif" ) ) {
            imageView.setImageBitmap( imageLoader.loadBitmap( imageDir + "/" + imageNames[currentIndex] ));
        }else{
            imageView.setImageBitmap(null);

            gifView.setSource(net.frakbot.imageviewex.a.a(this.getAssets(), imageDir + "/" + imageNames[currentIndex] ));
        }
        Log.v("Images", "Image Name : " + imageNames[currentIndex]);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                currentIndex--;

                // Stepping back from index 0 wraps to the last image, e.g. 5 images go from 0 to
                // 4.
                if(currentIndex < 0)
                    currentIndex = imageNames.length - 1;

                if(! imageNames[currentIndex].endsWith("gif" ) ) {
                    imageView.setImageBitmap( imageLoader.loadBitmap( imageDir + "/" +  imageNames[currentIndex] ));
                }else{
                    imageView.setImageBitmap(null);

                    gifView.setSource(net.frakbot.imageviewex.a.a(getAssets(), imageDir + "/" + imageNames[currentIndex] ));
                }
                saveSelection(currentIndex);
                Log.v("Images", "Image Name : " + imageNames[currentIndex]);
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                currentIndex++;

                // Stepping forward past the end wraps to the first image, e.g. 5 images go from 4
                // to 0.
                if(currentIndex >= imageNames.length)
                    currentIndex = 0;

                if(! imageNames[currentIndex].endsWith("gif" ) ) {
                    imageView.setImageBitmap(  imageLoader.loadBitmap( imageDir + "/" + imageNames[currentIndex] ) );
                }else{
                    imageView.setImageBitmap(null);

                    gifView.setSource(net.frakbot.imageviewex.a.a(getAssets(), imageDir + "/" + imageNames[currentIndex] ));
                }
                saveSelection(currentIndex);
                Log.v("Images", "Image Name : " + imageNames[currentIndex]);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each index writes its own file, e.g. index 3 gives a3.jpg, overwritten on every
                // share of that image.
                Bitmap bitmap = imageLoader.loadBitmap( imageDir + "/" + imageNames[currentIndex]);

                File sdCard = Environment.getExternalStorageDirectory();
                String image = "a" + String.valueOf(currentIndex) + ".jpg";
                File sdImage = new File(sdCard + dataPath, image);
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(sdImage);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    // pass the absolute path of share image
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("image/*");
                    // Points at the same file that was just written, built again from the storage
                    // path.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory().getPath()
                            + dataPath + "/" +"a" + String.valueOf(currentIndex) + ".jpg")));

                    startActivity(Intent.createChooser(share,
                            getString(R.string.share_image)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.share_failed), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.share_failed), Toast.LENGTH_LONG).show();
                } finally {
                    try {
                        if (out != null) out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        wallpaperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

                alertDialog.setTitle( getString( R.string.wallpaper ) );

                alertDialog.setMessage( getString( R.string.wallpaper_ask ) );

                // Declining only shows a toast and leaves the wallpaper unchanged.
                alertDialog.setNegativeButton( getString(R.string.no) , new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(),  getString( R.string.cancel ) ,
                                Toast.LENGTH_LONG).show();

                    }
                });

                alertDialog.setPositiveButton(  getString(R.string.ok) ,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            WallpaperManager myWallpaperManager = WallpaperManager
                                    .getInstance(getApplicationContext());

                            // scale the bitmap to the screen size in pixels
                            Display display = getWindowManager().getDefaultDisplay();

                            DisplayMetrics outMetrics = new DisplayMetrics ();
                            display.getMetrics(outMetrics);

                            int screenHeight = outMetrics.heightPixels;
                            int screenWidth = outMetrics.widthPixels;

                            // Stretches to the exact pixel size without filtering and ignores
                            // aspect ratio, e.g. on a 1080x1920 screen any image becomes
                            // 1080x1920.
                            myWallpaperManager.setBitmap( Bitmap.createScaledBitmap( imageLoader.loadBitmap( imageDir + "/" + imageNames[currentIndex] ) , screenWidth, screenHeight, false));
                            Toast.makeText(getApplicationContext(),  getString( R.string.done) ,
                                    Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getApplicationContext(),  getString( R.string.wallpaper_failed) ,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // Showing Alert Message
                alertDialog.show();
            }
        });


        // ADS
        loadAds();
    }

    @Override
    protected void onDestroy() {
        if( adHelper != null) {
            adHelper.release();
        }
        if( handler != null) {
            // Passing null removes every pending callback and message, including the delayed
            // interstitial load.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2,
                           float velocityX, float velocityY) {
        // Logged before the step, so it shows the image that was on screen when the fling began.
        Log.v("fling", "images is : " + currentIndex + " " + imageNames[currentIndex]);

        // A fling moving up the screen ends at a smaller raw Y and shows the next image; one
        // moving down shows the previous one.
        if (event1.getRawY() > event2.getRawY()) {
            currentIndex++;

            if(currentIndex >= imageNames.length)
                currentIndex = 0;

            if(! imageNames[currentIndex].endsWith("gif" ) ) {
                imageView.setImageBitmap(  imageLoader.loadBitmap( imageDir + "/" + imageNames[currentIndex] ) );
            }else{
                imageView.setImageBitmap(null);

                gifView.setSource(net.frakbot.imageviewex.a.a(getAssets(), imageDir + "/" + imageNames[currentIndex] ));
            }

            saveSelection(currentIndex);

        }
        // When both raw Y values are equal, neither branch runs and the index stays the same.
        if (event1.getRawY() < event2.getRawY()) {
            currentIndex--;

            if(currentIndex < 0)
                currentIndex = imageNames.length -1;

            if(! imageNames[currentIndex].endsWith("gif" ) ) {
                imageView.setImageBitmap( imageLoader.loadBitmap( imageDir + "/" +  imageNames[currentIndex] ));
            }else{
                imageView.setImageBitmap(null);

                gifView.setSource(net.frakbot.imageviewex.a.a(this.getAssets(), imageDir + "/" + imageNames[currentIndex] ));
            }
            saveSelection(currentIndex);

        }

        // Returns true for every fling, including ones that changed nothing.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent me)
    {
        // Touches that no child view consumes reach here and go to the detector, which may call
        // onFling above.
        return gestureDetector.onTouchEvent(me);
    }
}
