package com.soldario.aiCharts.Base;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.soldario.aiCharts.Enums.CoordinateSystem;

import java.util.List;
import java.util.Stack;

/**
 * What a {@link ChartType} needs to draw one series: the canvas, the series, its axes and bounds,
 * and the conversion of values to canvas coordinates. Instances are pooled: {@link #create} takes
 * one and {@link #recycle()} gives it back.
 */
public final class ChartRenderArgs {
    private static final Stack<ChartRenderArgs> POOL = new Stack<ChartRenderArgs>();

    /** The canvas to draw on. */
    public Canvas Canvas;

    /** The series to draw. */
    public ChartSeries Series;

    /** The X axis of the series, or <code>null</code> outside an area. */
    public ChartAxis ActualXAxis;

    /** The Y axis of the series, or <code>null</code> outside an area. */
    public ChartAxis ActualYAxis;

    /** The bounds to draw in. */
    public final Rect Bounds = new Rect();

    /** Whether the drawn shapes are to be recorded for hit testing (see {@link #addRegion}). */
    public boolean IsRegionEnabled;

    /** Whether shapes are drawn anti-aliased. */
    public boolean AntiAlias;

    private ChartArea m_area;
    private ChartTransform m_transform;
    private DoubleRange m_sideBySideOffset;

    private ChartRenderArgs() {
    }

    /**
     * Prepares the drawing of a series into the given bounds, with the coordinate system of its
     * area (or of its type, outside an area).
     */
    public static ChartRenderArgs create(final Canvas canvas, final ChartSeries series, final Rect bounds) {
        final ChartRenderArgs args = POOL.isEmpty() ? new ChartRenderArgs() : POOL.pop();
        final ChartEngine chart = series.getChart();

        args.Canvas = canvas;
        args.Series = series;
        args.Bounds.set(bounds);
        args.m_area = series.getAreaInst();
        args.ActualXAxis = series.getActualXAxis();
        args.ActualYAxis = series.getActualYAxis();
        args.IsRegionEnabled = args.m_area != null && chart != null && chart.isHitTestEnabled();
        args.AntiAlias = chart == null || chart.getAntiAlias();
        args.m_sideBySideOffset = null;

        final CoordinateSystem system = series.getType().getRequiredCoordinateSystem();
        args.m_transform = args.ActualXAxis == null || args.ActualYAxis == null ? ChartTransform.STUB
                : ChartTransform.obtain(system, bounds, args.ActualXAxis, args.ActualYAxis);

        return args;
    }

    /**
     * The stacked value of a point: the sum of the values at the same X of the series stacked
     * below it (same type and stack group, earlier in the area), plus its own value unless
     * <code>previous</code>. For 100% stacks the sum is a percentage of the total at that X.
     */
    static double getStackedValue(final ChartSeries series, final ChartPoint point, final int index, final boolean previous) {
        final ChartArea area = series.getAreaInst();
        if (area == null) {
            return previous ? 0 : point.getY(index);
        }

        final ChartType type = series.getType();
        final String group = series.getAttribute(ChartType.INTERNAL_STACK_GROUP);
        double sum = 0;
        double total = 0;
        boolean below = true;

        for (final ChartSeries other : area.m_visibleSeries) {
            if (other.getType().getClass() != type.getClass()
                    || !MathUtils.equals(group, other.getAttribute(ChartType.INTERNAL_STACK_GROUP))) {
                continue;
            }

            final double value = other == series ? point.getY(index) : valueAt(other, point.m_x, index);
            if (other == series) {
                below = false;
                if (!previous) {
                    sum += value;
                }
            } else if (below) {
                sum += value;
            }

            total += value;

            if (!below && !type.isStacked100()) {
                break;
            }
        }

        if (type.isStacked100()) {
            return total == 0 ? 0 : 100 * sum / total;
        }

        return sum;
    }

    /** The value of the series' point at exactly this X, or 0 when it has none. */
    private static double valueAt(final ChartSeries series, final double x, final int index) {
        final List<ChartPoint> points = series.getPointsCache();
        if (points.isEmpty()) {
            return 0;
        }

        final int i = ChartType.getVisibleFrom(points, x, x, 0, points.size() - 1);
        final ChartPoint point = points.get(i);

        return point.m_x == x && point.getY().length > index ? point.getY(index) : 0;
    }

    /** Records a shape for hit testing: the path, clipped to the given bounds. */
    public void addRegion(final Path path, final Rect clip, final Object item) {
        final Region region = new Region();
        region.setPath(path, new Region(clip));
        m_area.Regions.put(region, item);
    }

    /** Records a rectangle for hit testing. */
    public void addRegion(final RectF rect, final Object item) {
        m_area.Regions.put(new Region((int) Math.floor(rect.left), (int) Math.floor(rect.top), (int) Math.ceil(rect.right),
                (int) Math.ceil(rect.bottom)), item);
    }

    /** Draws the series. */
    public void draw() {
        Series.getType().draw(this);
    }

    /** Draws the markers and labels of the series. */
    public void drawMarkers() {
        Series.getType().drawMarkers(this);
    }

    /** Converts values to a canvas point. */
    public void getPoint(final double xValue, final double yValue, final PointF out) {
        m_transform.getPoint(xValue, yValue, out);
    }

    /** Converts values to a new canvas point. */
    public PointF getPoint(final double xValue, final double yValue) {
        final PointF result = new PointF();
        m_transform.getPoint(xValue, yValue, result);
        return result;
    }

    /**
     * Converts two corners given in values to a canvas rectangle, sorted so that left &lt;= right
     * and top &lt;= bottom.
     */
    public void getRect(final double x1, final double y1, final double x2, final double y2, final RectF out) {
        final PointF a = new PointF();
        final PointF b = new PointF();
        m_transform.getPoint(x1, y1, a);
        m_transform.getPoint(x2, y2, b);

        out.set(a.x, a.y, b.x, b.y);
        out.sort();
    }

    /**
     * The X offsets of this series' slot within each X value, for side-by-side types: the slots
     * of all side-by-side series (stacked ones share one per stack) fill 80% of the smallest X
     * distance. Two series at distance 1 get -0.4..0 and 0..0.4. Not side-by-side gives 0..0.
     */
    public DoubleRange getSideBySideOffset() {
        if (m_sideBySideOffset == null) {
            m_sideBySideOffset = new DoubleRange(0, 0);

            if (m_area != null && Series.getType().isSideBySide()) {
                final List<ChartArea.SideBySideItem> items = m_area.getSbsItems();
                final int n = items.size();
                int index = 0;
                while (index < n && !items.get(index).equals(Series)) {
                    index++;
                }

                double distance = m_area.getMinXDistance();
                if (distance == Double.MAX_VALUE) {
                    distance = 1;
                }

                if (index < n) {
                    final double total = 0.8 * distance;
                    final double width = total / n;
                    final double left = -0.5 * total + index * width;
                    m_sideBySideOffset = new DoubleRange(left, left + width);
                }
            }
        }

        return m_sideBySideOffset;
    }

    /** @see #getStackedValue(ChartSeries, ChartPoint, int, boolean) */
    public double getStackedValue(final ChartPoint point, final int index, final boolean previous) {
        return getStackedValue(Series, point, index, previous);
    }

    /** Whether the rectangle meets the bounds. */
    public boolean isVisible(final float left, final float top, final float right, final float bottom) {
        return left <= Bounds.right && right >= Bounds.left && top <= Bounds.bottom && bottom >= Bounds.top;
    }

    /** Gives the instance back to the pool; it must not be used afterwards. */
    public void recycle() {
        ChartTransform.recycle(m_transform);
        m_transform = null;
        Canvas = null;
        Series = null;
        ActualXAxis = null;
        ActualYAxis = null;
        m_area = null;
        m_sideBySideOffset = null;
        POOL.push(this);
    }
}
