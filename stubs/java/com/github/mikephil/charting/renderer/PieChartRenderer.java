// Stand-in for MPAndroidChart's PieChartRenderer (library not served here): draws a pie chart's sectors, hole, centre text and value labels.
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Sectors run clockwise from the top, each sweeping its share of the sum of the entries' absolute
 * values; a highlighted sector sticks out by a few dp.
 */
public class PieChartRenderer {
    private static final float START_ANGLE = 270f;
    private static final float SELECTION_SHIFT_DP = 12f;
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {};

    protected final PieChart mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    /** The sectors, drawn off screen by drawData; null until the chart has drawn data once. */
    protected Bitmap mDrawBitmap;
    protected Canvas mBitmapCanvas;
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();
    private final RectF mShiftedBox = new RectF();

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void drawData(Canvas c) {
        int width = mChart.getWidth();
        int height = mChart.getHeight();
        if (mDrawBitmap == null || mDrawBitmap.getWidth() != width || mDrawBitmap.getHeight() != height) {
            mDrawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mDrawBitmap);
        }
        mDrawBitmap.eraseColor(Color.TRANSPARENT);
        PieDataSet set = mChart.getData().getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = total(entries);
        float shift = dp(SELECTION_SHIFT_DP);
        RectF content = mViewPortHandler.getContentRect();
        float radius = Math.max(0f, Math.min(content.width(), content.height()) / 2f - shift);
        mCircleBox.set(content.centerX() - radius, content.centerY() - radius,
                content.centerX() + radius, content.centerY() + radius);
        float angle = START_ANGLE;
        for (int i = 0; i < entries.size(); i++) {
            // Sweeps are not scaled by any animation phase, unlike the library's renderer, which
            // multiplies each sweep by the animator's phase.
            float sweep = total > 0f ? Math.abs(entries.get(i).getValue()) / total * 360f : 0f;
            if (sweep > 0f) {
                mRenderPaint.setColor(set.getColor(i));
                RectF box = mCircleBox;
                // Highlighted sectors are pushed out here inside drawData, while the library's
                // chart has its renderer draw them in a separate drawHighlighted pass between
                // drawData and drawExtras.
                if (isHighlighted(i)) {
                    mShiftedBox.set(mCircleBox);
                    mShiftedBox.inset(-shift, -shift);
                    box = mShiftedBox;
                }
                mBitmapCanvas.drawArc(box, angle, sweep, true, mRenderPaint);
            }
            angle += sweep;
        }
        c.drawBitmap(mDrawBitmap, 0f, 0f, null);
    }

    /** The hole, the half-transparent ring around it and the centre text. */
    public void drawExtras(Canvas c) {
        float radius = mCircleBox.width() / 2f;
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        if (mChart.getHoleRadius() > 0f) {
            mHolePaint.setColor(mChart.getHoleColor());
            mHolePaint.setAlpha(100);
            c.drawCircle(cx, cy, radius * mChart.getTransparentCircleRadius() / 100f, mHolePaint);
            mHolePaint.setColor(mChart.getHoleColor());
            c.drawCircle(cx, cy, radius * mChart.getHoleRadius() / 100f, mHolePaint);
        }
        // toString drops any styling spans, and lines break only at newlines with no wrapping,
        // while the library lays the centre text out with a StaticLayout that keeps spans and
        // wraps.
        String[] lines = mChart.getCenterText().toString().split("\n");
        mCenterTextPaint.setColor(mChart.getCenterTextColor());
        mCenterTextPaint.setTextSize(dp(mChart.getCenterTextSize()));
        float lineHeight = mCenterTextPaint.getFontSpacing();
        float y = cy - lineHeight * (lines.length - 1) / 2f - (mCenterTextPaint.ascent() + mCenterTextPaint.descent()) / 2f;
        for (String line : lines) {
            c.drawText(line, cx, y, mCenterTextPaint);
            y += lineHeight;
        }
    }

    /**
     * One label per entry from the data's formatter, in the middle of its sector; with percent
     * values the formatter gets the entry's share of the total (NaN when the total is zero).
     */
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        ValueFormatter formatter = data.getValueFormatter() != null ? data.getValueFormatter() : DEFAULT_FORMATTER;
        float total = total(entries);
        float radius = mCircleBox.width() / 2f;
        float labelRadius = mChart.getHoleRadius() > 0f ? radius * (1f + mChart.getHoleRadius() / 100f) / 2f : radius * 0.7f;
        mValuePaint.setColor(data.getValueTextColor());
        mValuePaint.setTextSize(dp(data.getValueTextSize()));
        float angle = START_ANGLE;
        for (PieEntry entry : entries) {
            float share = Math.abs(entry.getValue()) / total;
            float sweep = total > 0f ? share * 360f : 0f;
            double middle = Math.toRadians(angle + sweep / 2f);
            float x = mCircleBox.centerX() + (float) (labelRadius * Math.cos(middle));
            float y = mCircleBox.centerY() + (float) (labelRadius * Math.sin(middle));
            String label = formatter.getPieLabel(mChart.isUsePercentValuesEnabled() ? share * 100f : entry.getValue(), entry);
            if (label != null && !label.isEmpty()) c.drawText(label, x, y, mValuePaint);
            if (mChart.isDrawEntryLabelsEnabled() && entry.getLabel() != null) {
                // Entry labels share the value paint here, so they take the value colour and size,
                // while the library draws them with their own paint, white by default.
                c.drawText(entry.getLabel(), x, y + mValuePaint.getFontSpacing(), mValuePaint);
            }
            angle += sweep;
        }
    }

    private boolean isHighlighted(int index) {
        Highlight[] highlighted = mChart.getHighlighted();
        if (highlighted == null) return false;
        for (Highlight h : highlighted) {
            if (h.getDataSetIndex() == 0 && (int) h.getX() == index) return true;
        }
        return false;
    }

    private static float total(List<PieEntry> entries) {
        float total = 0f;
        for (PieEntry e : entries) total += Math.abs(e.getValue());
        return total;
    }

    private float dp(float value) {
        return value * mChart.getResources().getDisplayMetrics().density;
    }
}
