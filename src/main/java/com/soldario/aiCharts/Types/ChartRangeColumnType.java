package com.soldario.aiCharts.Types;

import android.graphics.PointF;
import android.graphics.RectF;

import com.soldario.aiCharts.Base.ChartCustomAttribute;
import com.soldario.aiCharts.Base.ChartPoint;
import com.soldario.aiCharts.Base.ChartPointDeclaration;
import com.soldario.aiCharts.Base.ChartRenderArgs;
import com.soldario.aiCharts.Base.ChartSeries;
import com.soldario.aiCharts.Base.ChartType;
import com.soldario.aiCharts.Base.DoubleRange;
import com.soldario.aiCharts.Enums.Alignment;

import java.util.List;

/**
 * <p>Class for a column chart, a sequence of bars of varying lengths aligned along an axis.</p>
 *
 * <p><strong>NOTE:</strong> the series should have one or more data points each with the following properties:<br/>
 *
 * <ul>
 *  <li>X Value</li>
 *  <li>Low Value</li>
 *  <li>High value</li>
 * </ul>
 * </p>
 */
public class ChartRangeColumnType extends ChartType {
    /**
     * This is the same attribute object as ChartColumnType.MARKER_ALIGN, so one setting serves
     * both types.
     */
    public static final ChartCustomAttribute<Alignment> MARKER_ALIGN = ChartColumnType.MARKER_ALIGN;

    private final RenderHelper m_renderHelper;

    /** Initializes a new instance of the {@link com.soldario.aiCharts.Types.ChartRangeColumnType} class. */
    public ChartRangeColumnType() {
        this.m_renderHelper = new RenderHelper();
    }

    @Override
    public ChartPointDeclaration.Usage[] getRequiredUsages() {
        return new ChartPointDeclaration.Usage[]{
                ChartPointDeclaration.Usage.LowValue,
                ChartPointDeclaration.Usage.HighValue
        };
    }

    @Override
    public DoubleRange getYRange(final ChartSeries series) {
        // The Y range covers both the low and the high values.
        return computeYRange(this, series, new int[]{series.getPointDeclaration().LowValueIndex, series.getPointDeclaration().HighValueIndex});
    }

    @Override
    public boolean isSideBySide() {
        return true;
    }

    @Override
    public void draw(final ChartRenderArgs args) {

        // These are X offsets of this series' slot. Adding them to each point's X gives the left
        // and right column edges.
        final DoubleRange sideBySideOffset = args.getSideBySideOffset();
        final List<ChartPoint> pointsCache = args.Series.getPointsCache();
        final int lowValueIndex = args.Series.getPointDeclaration().LowValueIndex;
        final int highValueIndex = args.Series.getPointDeclaration().HighValueIndex;

        final int lastIndex = pointsCache.size() - 1;
        final double rangeMin = args.ActualXAxis.getScale().getVisibleMinimum();
        final double rangeMax = args.ActualXAxis.getScale().getVisibleMaximum();
        final int start = getVisibleFrom(pointsCache, rangeMin, rangeMax, 0, lastIndex);
        final int end = getVisibleTo(pointsCache, rangeMin, rangeMax, start, lastIndex);

        /* loop through the points */
        final RectF tmpRc = new RectF();
        // start..end is inclusive.
        for (int i = start; i <= end; i++) {
            final ChartPoint point = pointsCache.get(i);

            /* define the region for the point and fill it in */
            args.getRect(point.getX() + sideBySideOffset.Minimum, point.getY(lowValueIndex), point.getX() + sideBySideOffset.Maximum, point.getY(highValueIndex), tmpRc);

            /* as it could be inverted value */
            // because we assume min <= max it will not change values, just set right order
            tmpRc.sort();

            // add region
            if (args.IsRegionEnabled) {
                // The region is registered for every point in the range, even when the isVisible
                // check below skips drawing it.
                args.addRegion(tmpRc, point);
            }

            // Rectangles outside the visible area are not drawn. begin and finish wrap each point
            // separately.
            if (args.isVisible(tmpRc.left, tmpRc.top, tmpRc.right, tmpRc.bottom)) {
                this.m_renderHelper.begin(args);
                this.m_renderHelper.drawRect(tmpRc, point);
                this.m_renderHelper.finish();
            }
        }
    }

    @Override
    protected void getMarkerPoint(final ChartRenderArgs args, final ChartPoint point, final int pointIndex, final PointF out) {
        final int yLowIndex = args.Series.getPointDeclaration().LowValueIndex;
        final int yHighIndex = args.Series.getPointDeclaration().HighValueIndex;

        double x = point.getX();
        double y = 0;

        // Near uses the low value, Far the high value, and Center their midpoint: low 2 and high 6
        // give 4. Any other alignment leaves y at 0.
        switch (point.getAttribute(MARKER_ALIGN)) {
            case Near:
                y = point.getY(yLowIndex);
                break;
            case Center:
                y = 0.5 * (point.getY(yLowIndex) + point.getY(yHighIndex));
                break;
            case Far:
                y = point.getY(yHighIndex);
                break;
        }

        // isSideBySide always returns true here, so the marker always moves to the centre of the
        // series' slot, matching the drawn column.
        if (isSideBySide()) {
            x += args.getSideBySideOffset().center();
        }

        args.getPoint(x, y, out);
    }
}
