// Stand-in for the support chat SDK's CustomTypefaceSpan (not served here): a span that sets the text's typeface.
package com.zoho.livechat.android.utils;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    /** A null typeface leaves the text as it is. */
    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        updateMeasureState(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        if (typeface != null) paint.setTypeface(typeface);
    }
}
