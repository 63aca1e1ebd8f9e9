package com.soldario.aiCharts.Base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.soldario.aiCharts.Enums.Alignment;
import com.soldario.aiCharts.Enums.CoordinateSystem;

import java.util.List;

/**
 * Base of the chart types: a type tells the area which coordinate system and Y values it needs,
 * computes the value ranges of a series for the axes and draws the series from its points.
 * Instances are shared by the series that use them (see {@link com.soldario.aiCharts.Types.ChartTypes}).
 */
public abstract class ChartType {
    /** Series of one stacked type stack together only when their groups match (null by default). */
    public static final ChartCustomAttribute<String> INTERNAL_STACK_GROUP = ChartCustomAttribute.register("stack_group",
            ChartType.class, String.class, null);

    /** The usages of the common types: a single Y value. */
    private static final ChartPointDeclaration.Usage[] Y_USAGES = {ChartPointDeclaration.Usage.YValue};

    /** Paint the legend icons are drawn with. */
    protected final Paint m_iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The Y range of the given Y values of the series' points, NaN values left out. An origin
     * dependent type also takes in the origin of the Y axis, so that columns start from it.
     *
     * @return the range, or <code>null</code> when there is no value
     */
    protected static DoubleRange computeYRange(final ChartType type, final ChartSeries series, final int[] indexes) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;

        for (final ChartPoint point : series.getPointsCache()) {
            for (final int index : indexes) {
                final double value = point.getY(index);
                if (!Double.isNaN(value)) {
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
            }
        }

        if (min > max) {
            return null;
        }

        if (type.isOriginDependent()) {
            final double origin = getOrigin(series);
            min = Math.min(min, origin);
            max = Math.max(max, origin);
        }

        return new DoubleRange(min, max);
    }

    /**
     * Draws a legend icon in the colours of the attributes: a filled box, or a line across the
     * middle when not filled.
     */
    protected static void drawIconInternal(final Canvas canvas, final Rect bounds, final ChartPointAttributes attributes,
            final Paint paint, final boolean filled) {
        final Drawable drawable = attributes.getBackDrawable();

        if (filled && drawable != null) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        } else if (filled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(attributes.getBackColor());
            canvas.drawRect(bounds, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(attributes.getBackColor());
            paint.setStrokeWidth(Math.min(attributes.getLineWidth(), bounds.height()));
            canvas.drawLine(bounds.left, bounds.centerY(), bounds.right, bounds.centerY(), paint);
        }
    }

    /**
     * The index of the first point in from..to whose X is not below min, found by bisection over
     * points sorted by X. It is never above to, so a range that shows no point still gives one
     * index to draw from.
     */
    protected static int getVisibleFrom(final List<ChartPoint> points, final double min, final double max, final int from,
            final int to) {
        int lo = from;
        int hi = to;

        while (lo < hi) {
            final int mid = (lo + hi) >>> 1;
            if (points.get(mid).m_x < min) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }

        return lo;
    }

    /**
     * The index of the last point in from..to whose X is not above max, found by bisection over
     * points sorted by X. It is never below from.
     */
    protected static int getVisibleTo(final List<ChartPoint> points, final double min, final double max, final int from,
            final int to) {
        int lo = from;
        int hi = to;

        while (lo < hi) {
            final int mid = (lo + hi + 1) >>> 1;
            if (points.get(mid).m_x > max) {
                hi = mid - 1;
            } else {
                lo = mid;
            }
        }

        return Math.max(from, lo);
    }

    /** The origin of the series' Y axis, 0 without an axis. */
    static double getOrigin(final ChartSeries series) {
        final ChartAxis axis = series.getActualYAxis();
        return axis == null ? 0 : axis.getOrigin();
    }

    /** Draws the series into args.Bounds. */
    public abstract void draw(ChartRenderArgs args);

    /**
     * Legend icon of a series or point of this type; a filled box by default.
     */
    protected void drawIcon(final Canvas canvas, final Rect bounds, final ChartPointAttributes pointAttributes) {
        drawIconInternal(canvas, bounds, pointAttributes, m_iconPaint, true);
    }

    /**
     * Draws the marker drawables and the labels of the visible points, after the axes and
     * unclipped, so a label may stand over the edge of the series bounds.
     */
    public void drawMarkers(final ChartRenderArgs args) {
        final List<ChartPoint> points = args.Series.getPointsCache();
        if (points.isEmpty()) {
            return;
        }

        int start = 0;
        int end = points.size() - 1;
        if (getRequiredCoordinateSystem() == CoordinateSystem.Cartesian && args.ActualXAxis != null) {
            final ChartAxisScale scale = args.ActualXAxis.getScale();
            start = getVisibleFrom(points, scale.getVisibleMinimum(), scale.getVisibleMaximum(), 0, end);
            end = getVisibleTo(points, scale.getVisibleMinimum(), scale.getVisibleMaximum(), start, end);
        }

        final PointF anchor = new PointF();
        for (int i = start; i <= end; i++) {
            final ChartPoint point = points.get(i);
            final Drawable marker = point.getMarkerDrawable();
            final boolean showLabel = point.getShowLabel();

            if (marker == null && !showLabel) {
                continue;
            }

            getMarkerPoint(args, point, i, anchor);

            if (marker != null) {
                drawMarker(args.Canvas, marker, point, anchor);
            }

            if (showLabel) {
                drawLabel(args.Canvas, point, anchor);
            }
        }
    }

    /**
     * Where the marker and label of a point stand: its main value, at the centre of the series'
     * slot for side-by-side types.
     */
    protected void getMarkerPoint(final ChartRenderArgs args, final ChartPoint point, final int pointIndex, final PointF out) {
        double x = point.getX();
        if (isSideBySide()) {
            x += args.getSideBySideOffset().center();
        }

        args.getPoint(x, point.getY(args.Series.getPointDeclaration().YValueIndex), out);
    }

    /** The coordinate system the type draws in; Cartesian by default. */
    public CoordinateSystem getRequiredCoordinateSystem() {
        return CoordinateSystem.Cartesian;
    }

    /** The Y values each point needs, in order; a single Y value by default. */
    public ChartPointDeclaration.Usage[] getRequiredUsages() {
        return Y_USAGES;
    }

    /**
     * The range of the X values of the series' points.
     *
     * @return the range, or <code>null</code> without points
     */
    public DoubleRange getXRange(final ChartSeries series) {
        final List<ChartPoint> points = series.getPointsCache();
        if (points.isEmpty()) {
            return null;
        }

        // The cache is sorted by X.
        return new DoubleRange(points.get(0).m_x, points.get(points.size() - 1).m_x);
    }

    /**
     * The range of the main Y values; for a stacked type the range of the stacked values, i.e.
     * the sums with the series below in the stack.
     *
     * @return the range, or <code>null</code> without points
     */
    public DoubleRange getYRange(final ChartSeries series) {
        if (!isStacked()) {
            return computeYRange(this, series, new int[] {series.getPointDeclaration().YValueIndex});
        }

        final int index = series.getPointDeclaration().YValueIndex;
        double min = getOrigin(series);
        double max = min;
        for (final ChartPoint point : series.getPointsCache()) {
            final double low = ChartRenderArgs.getStackedValue(series, point, index, true);
            final double high = ChartRenderArgs.getStackedValue(series, point, index, false);
            min = Math.min(min, Math.min(low, high));
            max = Math.max(max, Math.max(low, high));
        }

        return series.getPointsCache().isEmpty() ? null : new DoubleRange(min, max);
    }

    /** Each point gets its own palette colour (a pie) instead of the colour of the series. */
    public boolean isColorPerPoint() {
        return false;
    }

    /** Whether a series of the other type can share an area with a series of this one. */
    public boolean isCompatible(final ChartType other) {
        final CoordinateSystem system = getRequiredCoordinateSystem();
        return system != CoordinateSystem.None && system == other.getRequiredCoordinateSystem();
    }

    /** Whether the type draws from the Y origin, which its Y range then includes. */
    public boolean isOriginDependent() {
        return false;
    }

    /** Whether series of this type share each X slot side by side (columns). */
    public boolean isSideBySide() {
        return false;
    }

    /** Whether series of this type stack on each other. */
    public boolean isStacked() {
        return false;
    }

    /** Whether the stacks show percentages of the total of each X. */
    public boolean isStacked100() {
        return false;
    }

    private void drawLabel(final Canvas canvas, final ChartPoint point, final PointF anchor) {
        final String text = point.getFormattedLabel();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        final Paint paint = point.getTextPaint();
        final Drawable background = point.getLabelBackground();
        final Rect padding = new Rect();
        if (background != null) {
            background.getPadding(padding);
        }

        final int gap = point.getLabelPadding();
        final float width = paint.measureText(text) + padding.left + padding.right + 2 * gap;
        final float height = paint.getTextSize() + padding.top + padding.bottom + 2 * gap;

        // Near puts the label left of (above) the anchor, Far right of (below) it.
        final RectF box = new RectF();
        box.left = align(anchor.x, width, point.getHLabelAlignment());
        box.top = align(anchor.y, height, point.getVLabelAlignment());
        box.right = box.left + width;
        box.bottom = box.top + height;

        if (background != null) {
            background.setBounds((int) box.left, (int) box.top, (int) Math.ceil(box.right), (int) Math.ceil(box.bottom));
            background.draw(canvas);
        }

        final float angle = point.getLabelAngle();
        canvas.save();
        canvas.rotate(angle, box.centerX(), box.centerY());
        canvas.drawText(text, box.left + padding.left + gap, box.bottom - padding.bottom - gap - paint.descent(), paint);
        canvas.restore();
    }

    private static float align(final float anchor, final float size, final Alignment alignment) {
        switch (alignment) {
            case Near:
                return anchor - size;
            case Far:
                return anchor;
            default:
                return anchor - size / 2;
        }
    }

    private static void drawMarker(final Canvas canvas, final Drawable marker, final ChartPoint point, final PointF anchor) {
        @SuppressWarnings("deprecation")
        final android.graphics.Point size = point.getMarkerSize();
        final int width = size != null ? size.x : marker.getIntrinsicWidth();
        final int height = size != null ? size.y : marker.getIntrinsicHeight();
        final int left = (int) (anchor.x - width / 2f);
        final int top = (int) (anchor.y - height / 2f);

        marker.setBounds(left, top, left + Math.max(width, 0), top + Math.max(height, 0));
        marker.draw(canvas);
    }
}
