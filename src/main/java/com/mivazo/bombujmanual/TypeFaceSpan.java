/*
 * A text span that loads a font from the assets once, when it is built, and applies it to the
 * paint both when text is measured and when it is drawn, so that the laid-out width matches the
 * glyphs that are drawn.
 */
package com.mivazo.bombujmanual;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Sets the typeface loaded from assets/fonts/&lt;fontFile&gt; on the text it spans.
 */
public class TypeFaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public TypeFaceSpan(Context context, String fontFile) {
        // The font is read from the "fonts/" folder of the assets, once per span instance.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
        // The OR keeps the paint's existing flags and adds subpixel text positioning.
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Drawing uses exactly the measuring settings; if they differed, the drawn text could
        // overflow the space it was measured for.
        updateMeasureState(paint);
    }
}
