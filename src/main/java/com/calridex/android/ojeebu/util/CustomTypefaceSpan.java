/*
 * Applies a typeface loaded from an asset path to the span's text, both when it is measured and
 * when it is drawn, and turns on subpixel text positioning. Typefaces are shared through a static
 * cache of up to 12 entries keyed by asset path, so spans for the same font reuse one instance.
 */
package com.calridex.android.ojeebu.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class CustomTypefaceSpan extends MetricAffectingSpan {

    private Typeface typeface;
    private static LruCache<String, Typeface> cache = new LruCache<>(12);

    public CustomTypefaceSpan(Context context, String font) {
        typeface = cache.get(font);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("%s", font));
            cache.put(font, typeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

}
