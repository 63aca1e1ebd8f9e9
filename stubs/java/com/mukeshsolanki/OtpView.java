// Stand-in for OtpView (com.mukeshsolanki; library not served here): an EditText that takes a code of itemCount characters and draws one cell per character.
package com.mukeshsolanki;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Cells are 48dp squares 8dp apart (narrower when the view is), underlined (viewType line), boxed
 * (rectangle) or bare (none) in lineColor; a masking character, once set, is drawn in place of
 * each character.
 */
public class OtpView extends AppCompatEditText {
    private static final int VIEW_TYPE_RECTANGLE = 0;
    private static final int VIEW_TYPE_NONE = 2;
    private static final float CELL_DP = 48f;
    private static final float SPACING_DP = 8f;
    private static final float LINE_DP = 2f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemCount;
    private int lineColor;
    private int viewType;
    private String maskingChar;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OtpView, defStyleAttr, 0);
        itemCount = a.getInt(R.styleable.OtpView_itemCount, 4);
        lineColor = a.getColor(R.styleable.OtpView_lineColor, getCurrentTextColor());
        viewType = a.getInt(R.styleable.OtpView_viewType, VIEW_TYPE_RECTANGLE);
        a.recycle();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(LINE_DP));
        // the cells are the whole look: no EditText underline and no cursor
        setBackground(null);
        // The cursor is hidden unconditionally here, while the library's view draws its own cursor
        // in the current cell unless the layout turns it off.
        setCursorVisible(false);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(itemCount)});
    }

    public int getItemCount() {
        return itemCount;
    }

    /** Also the longest code the view takes. */
    public void setItemCount(int count) {
        itemCount = count;
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(count)});
        Editable text = getText();
        if (text != null && text.length() > count) text.delete(count, text.length());
        requestLayout();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setMaskingChar(String maskingChar) {
        this.maskingChar = maskingChar;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(itemCount * dp(CELL_DP) + (itemCount - 1) * dp(SPACING_DP)) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(dp(CELL_DP)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spacing = dp(SPACING_DP);
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float cell = Math.min(dp(CELL_DP), (innerWidth - (itemCount - 1) * spacing) / itemCount);
        float left = getPaddingLeft() + (innerWidth - itemCount * cell - (itemCount - 1) * spacing) / 2f;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float half = linePaint.getStrokeWidth() / 2f;
        linePaint.setColor(lineColor);
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float baseline = (top + bottom) / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        Editable text = getText();
        for (int i = 0; i < itemCount; i++) {
            float x = left + i * (cell + spacing);
            if (viewType == VIEW_TYPE_RECTANGLE) {
                canvas.drawRect(x + half, top + half, x + cell - half, bottom - half, linePaint);
            } else if (viewType != VIEW_TYPE_NONE) {
                canvas.drawLine(x, bottom - half, x + cell, bottom - half, linePaint);
            }
            if (text != null && i < text.length()) {
                String shown = maskingChar != null ? maskingChar : String.valueOf(text.charAt(i));
                canvas.drawText(shown, x + cell / 2f, baseline, textPaint);
            }
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
