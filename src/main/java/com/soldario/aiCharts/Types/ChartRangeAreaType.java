package com.soldario.aiCharts.Types;

import android.graphics.Path;
import android.graphics.PointF;

import com.soldario.aiCharts.Base.ChartPoint;
import com.soldario.aiCharts.Base.ChartPointDeclaration;
import com.soldario.aiCharts.Base.ChartRenderArgs;
import com.soldario.aiCharts.Base.ChartSeries;
import com.soldario.aiCharts.Base.ChartType;
import com.soldario.aiCharts.Base.DoubleRange;

import java.util.List;

/**
 * Range Area Chart Type. <br/>
 * <p/>
 * <p>Class for a range area chart, an area bound by minimum and maximum values at each data point.</p>
 *
 * <p><strong>NOTE:</strong> the series should include points each with a <i>Low Value</i> -
 * the minimum data value, and a <i>High Value</i> - the maximum data value.</p>
 */
public class ChartRangeAreaType extends ChartType {
    private final RenderHelper m_renderHelper;

    /** Initializes a new instance of the {@link com.soldario.aiCharts.Types.ChartRangeAreaType} class. */
    public ChartRangeAreaType() {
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
        // The Y range spans both the low and the high values, so neither edge of the band is cut
        // off by the axis.
        return computeYRange(this, series, new int[]{series.getPointDeclaration().LowValueIndex, series.getPointDeclaration().HighValueIndex});
    }

    @Override
    public boolean isSideBySide() {
        return false;
    }

    @Override
    public void draw(final ChartRenderArgs args) {

        final List<ChartPoint> pointsCache = args.Series.getPointsCache();
        // An area needs at least two points. An empty or single-point series draws nothing and
        // registers no region.
        if (pointsCache.size() > 1) {
            final int lowValueIndex = args.Series.getPointDeclaration().LowValueIndex;
            final int highValueIndex = args.Series.getPointDeclaration().HighValueIndex;

            final int lastIndex = pointsCache.size() - 1;
            final double rangeMin = args.ActualXAxis.getScale().getVisibleMinimum();
            final double rangeMax = args.ActualXAxis.getScale().getVisibleMaximum();
            // Only points inside the visible X range are used. No neighbour outside it is added,
            // so the band stops at the first and last visible point.
            final int start = getVisibleFrom(pointsCache, rangeMin, rangeMax, 0, lastIndex);
            final int end = getVisibleTo(pointsCache, rangeMin, rangeMax, start, lastIndex);

            final PointF tmpPt = new PointF();

            /* get the data points we will need to draw the region */
            int index = 0;
            // Four floats per point: low x, low y, high x, high y. Five visible points give 20
            // floats.
            final float[] coords = new float[4 * (end - start + 1)];
            for (int i = start; i <= end; i++) {
                final ChartPoint p = pointsCache.get(i);

                args.getPoint(p.getX(), p.getY(lowValueIndex), tmpPt);
                coords[index++] = tmpPt.x;
                coords[index++] = tmpPt.y;

                args.getPoint(p.getX(), p.getY(highValueIndex), tmpPt);
                coords[index++] = tmpPt.x;
                coords[index++] = tmpPt.y;
            }

            /* create a path to display */
            final Path region = new Path();
            region.moveTo(coords[0], coords[1]);
            final int count = coords.length / 4;
            // Trace the low edge left to right, starting from the first low point set above.
            for (int i = 1; i < count; i++) {
                region.lineTo(coords[i * 4], coords[(i * 4) + 1]);
            }
            // Then return along the high edge right to left, so the outline runs around the band
            // instead of crossing itself.
            for (int i = count - 1; i >= 0; i--) {
                region.lineTo(coords[i * 4 + 2], coords[i * 4 + 3]);
            }
            region.close();

            /* add region */
            if (args.IsRegionEnabled) {
                // One region covers the whole band and is tied to the series, not to single
                // points.
                args.addRegion(region, args.Bounds, args.Series);
            }

            /* and draw it */
            this.m_renderHelper.begin(args);
            this.m_renderHelper.drawFilledPath(region, args.Series);
            this.m_renderHelper.finish();
        }
    }
}
