/*
 * Unit tests of two ImageUtil helpers: the power-of-two decode sample size for given bitmap bounds
 * and a target size, and the rectangle in which an ImageView draws its bitmap. view builds a
 * laid-out 800-pixel square around a 400 by 200 bitmap. Each expected rectangle then follows from
 * the scale type and the padding.
 */
package com.calridex.android.ojeebu.cards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.calridex.android.ojeebu.watermark.utils.ImageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules the editor's save rests on: decode sample size and where the background is drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Only the bounds are filled in, as a decode-bounds pass would leave them.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return ImageUtil.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    @Test
    public void sampleSizeKeepsBothSidesAtLeastTheRequestedOnes() {
        // At 4, 2000x1500 would shrink to 500x375, below 500 high, so 2 is kept; 4000x3000 at 4 is
        // 1000x750, still at least 500x400, while 8 would give 500x375.
        assertEquals(2, sampleSize(2000, 1500, 500, 500));
        assertEquals(4, sampleSize(4000, 3000, 500, 400));
        assertEquals(1, sampleSize(400, 300, 500, 500));
        // Zero bounds or a zero request both give 1, no downsampling.
        assertEquals(1, sampleSize(0, 0, 500, 500));
        assertEquals(1, sampleSize(2000, 1500, 0, 0));
    }

    private static ImageView view(ImageView.ScaleType scaleType, int padding) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setPadding(padding, padding, padding, padding);
        view.setScaleType(scaleType);
        view.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        int size = View.MeasureSpec.makeMeasureSpec(800 + 2 * padding, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 800 + 2 * padding, 800 + 2 * padding);
        return view;
    }

    @Test
    public void imagePositionIsTheDrawnRectangle() {
        // The array reads left, top, width, height: FIT_CENTER scales 400x200 to 800x400 and
        // centres it, so top is (800 - 400) / 2 = 200.
        assertArrayEquals(new int[]{0, 200, 800, 400}, ImageUtil.getImagePosition(view(ImageView.ScaleType.FIT_CENTER, 0), true));
        assertArrayEquals(new int[]{0, 0, 800, 400}, ImageUtil.getImagePosition(view(ImageView.ScaleType.FIT_START, 0), true));
        // With true, the padding of 10 is added to both offsets; with false it is left out; the
        // size stays the same either way.
        assertArrayEquals(new int[]{10, 10, 800, 400}, ImageUtil.getImagePosition(view(ImageView.ScaleType.FIT_START, 10), true));
        assertArrayEquals(new int[]{0, 0, 800, 400}, ImageUtil.getImagePosition(view(ImageView.ScaleType.FIT_START, 10), false));
        // A view with no image gives four zeros.
        assertArrayEquals(new int[4], ImageUtil.getImagePosition(new ImageView(RuntimeEnvironment.getApplication()), true));
    }
}
