// Stand-in for the GIF image view library, which no registry serves: an ImageView that shows the
// first frame of the image bytes it is given.
package net.frakbot.imageviewex;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewEx extends ImageView {

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSource(byte[] src) {
        setImageBitmap(src == null ? null : BitmapFactory.decodeByteArray(src, 0, src.length));
    }
}
