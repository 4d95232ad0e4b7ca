package com.ralbedor.beautifulflowers.bouquetglitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final int RED = 0xffc82828, GREEN = 0xff28a03c, BLUE = 0xff2850c8;

    @Before
    public void forgetStaticPreferences() {
        ReflectionHelpers.setStaticField(MainActivity.class, "prefs", null);
    }

    static Bitmap shown(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void opensOnFirstImage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("1.png", activity.imageNames[0]);
        assertEquals(RED, shown(activity.imageView).getPixel(10, 10));
        assertNull(shown(activity.gifView));
    }
}
