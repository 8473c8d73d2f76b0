package com.calridex.android.ojeebu.watermark.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.calridex.android.ojeebu.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves images as JPEG and composes the card editor's message over its background at the
 * background's full size.
 */
public class ImageUtil {
    private static final String TAG = ImageUtil.class.getSimpleName();

    /**
     * Writes the bitmap as a JPEG at the preferred quality, creating the parent folders.
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        if (!writeJpeg(path, bitmap)) {
            Log.e(TAG, "Unable to save " + path);
        }
    }

    /**
     * The largest power of two that keeps both decoded sides at or above the requested ones. For
     * example, 2000x1500 for 500x500 gives 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height <= 0 || width <= 0 || reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns {left, top, width, height} of the drawable as the view draws it; with includePadding
     * the view's left and top padding are added to the position. Zeros when there is no drawable.
     */
    public static int[] getImagePosition(ImageView imageView, boolean includePadding) {
        int[] ret = new int[4];
        if (imageView == null || imageView.getDrawable() == null) {
            return ret;
        }

        float[] values = new float[9];
        imageView.getImageMatrix().getValues(values);
        Drawable drawable = imageView.getDrawable();

        ret[0] = Math.round(values[Matrix.MTRANS_X]);
        ret[1] = Math.round(values[Matrix.MTRANS_Y]);
        ret[2] = Math.round(drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X]);
        ret[3] = Math.round(drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y]);

        if (includePadding) {
            ret[0] += imageView.getPaddingLeft();
            ret[1] += imageView.getPaddingTop();
        }
        return ret;
    }

    /**
     * Draws the message over the background read from outputPath, where the message sits on
     * screen: imageMatrix places it over the base view, imagePosition is the background's
     * rectangle in that view. Shadow, stroke and transparency come from the editor's settings. The
     * result is a JPEG written to savedFileName.
     */
    public static boolean saveWatermarkedImage(String savedFileName, String outputPath, int sampleSize, Matrix baseMatrix,
                                               Matrix imageMatrix, int[] imagePosition, Bitmap messageBitmap, int textColor,
                                               int shadowColor, int strokeColor) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap output = BitmapFactory.decodeFile(outputPath, options);
        if (output == null || imagePosition[2] <= 0) {
            return false;
        }

        int maxSize = PreferenceUtil.getMaxSize();
        int longer = Math.max(output.getWidth(), output.getHeight());
        if (PreferenceUtil.getEnableDownsize() && longer > maxSize) {
            float ratio = (float) maxSize / longer;
            output = Bitmap.createScaledBitmap(output, Math.round(output.getWidth() * ratio),
                    Math.round(output.getHeight() * ratio), true);
        }
        if (!output.isMutable() || output.getConfig() != Bitmap.Config.ARGB_8888) {
            output = output.copy(Bitmap.Config.ARGB_8888, true);
        }

        // Screen pixels of the background to pixels of the output.
        float k = (float) output.getWidth() / imagePosition[2];
        Matrix matrix = new Matrix(imageMatrix);
        matrix.postTranslate(-imagePosition[0], -imagePosition[1]);
        matrix.postScale(k, k);

        Canvas canvas = new Canvas(output);

        // The message's coverage, placed as it is drawn on the output.
        Bitmap mask = Bitmap.createBitmap(output.getWidth(), output.getHeight(), Bitmap.Config.ALPHA_8);
        Canvas maskCanvas = new Canvas(mask);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskCanvas.drawBitmap(messageBitmap, matrix, maskPaint);

        if (PreferenceUtil.getEnableShadow() && shadowColor != 0) {
            Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setColor(shadowColor);
            float radius = PreferenceUtil.getShadowRadius() * k;
            if (radius > 0) {
                shadowPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
            }
            canvas.drawBitmap(mask, PreferenceUtil.getShadowXOffset() * k, PreferenceUtil.getShadowYOffset() * k, shadowPaint);
        }

        if (PreferenceUtil.getEnableStroke()) {
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(strokeColor);
            int width = Math.round(PreferenceUtil.getStrokeWidth() * k);
            // The coverage is drawn shifted all round, out to the stroke width.
            for (int r = 1; r <= width; r++) {
                for (int i = 0; i < 16; i++) {
                    double angle = Math.PI * i / 8;
                    canvas.drawBitmap(mask, (float) (r * Math.cos(angle)), (float) (r * Math.sin(angle)), strokePaint);
                }
            }
        }
        mask.recycle();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(PreferenceUtil.getAlpha());
        if (textColor != 0) {
            paint.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(messageBitmap, matrix, paint);

        boolean saved = writeJpeg(savedFileName, output);
        output.recycle();
        return saved;
    }

    private static boolean writeJpeg(String path, Bitmap bitmap) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, PreferenceUtil.getJpegQuality(), out);
            out.flush();
            return written;
        } catch (IOException e) {
            Log.e(TAG, "" + e.getLocalizedMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "" + e.getLocalizedMessage());
                }
            }
        }
    }
}
