package com.soldario.aiCharts.Types;

import android.graphics.PointF;
import android.graphics.RectF;

import com.soldario.aiCharts.Base.ChartCustomAttribute;
import com.soldario.aiCharts.Base.ChartPoint;
import com.soldario.aiCharts.Base.ChartRenderArgs;
import com.soldario.aiCharts.Base.ChartSeries;
import com.soldario.aiCharts.Base.ChartType;
import com.soldario.aiCharts.Base.DoubleRange;
import com.soldario.aiCharts.Enums.Alignment;

import java.util.List;

/**
 * Stacked Column Chart.
 *
 * <p>A bar chart with several data series stacked so the total value of all series for one category, are represented
 * by a bar with length corresponding to the data value of each series.</p>
 */
public class ChartStackedColumnType extends ChartType {

    /** Get or sets the stack group of the series when it is a stacked type. */
    public static final ChartCustomAttribute<String> STACK_GROUP = ChartType.INTERNAL_STACK_GROUP;

    /** Get or sets the marker alignment for Stacked charts. */
    public static final ChartCustomAttribute<Alignment> MARKER_ALIGN = ChartColumnType.MARKER_ALIGN;

    private final RenderHelper m_renderHelper;

    /** Initializes a new instance of the {@link com.soldario.aiCharts.Types.ChartStackedColumnType} class. */
    public ChartStackedColumnType() {
        this.m_renderHelper = new RenderHelper();
    }

    @Override
    public boolean isOriginDependent() {
        // Stacked columns are drawn from the axis origin.
        return true;
    }

    @Override
    public boolean isStacked() {
        return true;
    }

    @Override
    public boolean isSideBySide() {
        return true;
    }

    @Override
    public void draw(final ChartRenderArgs args) {
        final ChartSeries series = args.Series;
        // These are X offsets of this series' slot, added to each point's X to get the column
        // edges.
        final DoubleRange sideBySideOffset = args.getSideBySideOffset();
        final int yValueIndex = series.getPointDeclaration().YValueIndex;

        final List<ChartPoint> pointsCache = args.Series.getPointsCache();
        final int lastIndex = pointsCache.size() - 1;
        final double rangeMin = args.ActualXAxis.getScale().getVisibleMinimum();
        final double rangeMax = args.ActualXAxis.getScale().getVisibleMaximum();
        final int start = getVisibleFrom(pointsCache, rangeMin, rangeMax, 0, lastIndex);
        final int end = getVisibleTo(pointsCache, rangeMin, rangeMax, start, lastIndex);

        final RectF tmpRc = new RectF();

        /* first fill in an areas */
        this.m_renderHelper.begin(args);
        // One begin/finish pair wraps all columns. Every column in start..end is drawn, with no
        // isVisible check.
        for (int i = start; i <= end; i++) {
            final ChartPoint point = pointsCache.get(i);

            final double xValue = point.getX();
            // The column spans the two stacked values for this point, the one from getStackedValue
            // with false and the one with true.
            final double yValueLow = args.getStackedValue(point, yValueIndex, false);
            final double yValueHigh = args.getStackedValue(point, yValueIndex, true);

            args.getRect(xValue + sideBySideOffset.Minimum, yValueLow, xValue + sideBySideOffset.Maximum, yValueHigh, tmpRc);

            // add region
            if (args.IsRegionEnabled) {
                // One hit region is registered per column, tied to its point.
                args.addRegion(tmpRc, point);
            }

            this.m_renderHelper.drawRect(tmpRc, point);
        }
        this.m_renderHelper.finish();
    }

    @Override
    protected void getMarkerPoint(final ChartRenderArgs args, final ChartPoint point, final int pointIndex, final PointF out) {
        final int yIndex = args.Series.getPointDeclaration().YValueIndex;
        double x = point.getX();
        double y = 0;

        // Near uses the stacked value from true, Far the one from false, and Center their mean: 10
        // and 30 give 20. Any other alignment leaves y at 0.
        switch (point.getAttribute(MARKER_ALIGN)) {
            case Near:
                y = args.getStackedValue(point, yIndex, true);
                break;
            case Center:
                y = 0.5 * (args.getStackedValue(point, yIndex, true) + args.getStackedValue(point, yIndex, false));
                break;
            case Far:
                y = args.getStackedValue(point, yIndex, false);
                break;
        }

        // isSideBySide always returns true here, so the marker always moves to the centre of the
        // series' slot.
        if (isSideBySide()) {
            x += args.getSideBySideOffset().center();
        }

        args.getPoint(x, y, out);
    }
}
