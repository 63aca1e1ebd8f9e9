package com.soldario.aiCharts.Types;

import android.graphics.Path;
import android.graphics.PointF;

import com.soldario.aiCharts.Base.ChartCustomAttribute;
import com.soldario.aiCharts.Base.ChartPoint;
import com.soldario.aiCharts.Base.ChartRenderArgs;
import com.soldario.aiCharts.Base.ChartSeries;
import com.soldario.aiCharts.Enums.ChartBorderStyle;

import java.util.List;

/**
 * <p>Class for a SplineAreaChart</p>
 *
 * <p><strong>NOTE:</strong> the series should include points each with the following properties:<br/>
 * <ul>
 * <li>X Values</li>
 * <li>Y values</li>
 * </ul>
 * </p>
 *
 * <p>Spline area charts create a curved line that is drawn across data points, like roads going over hills.</p>
 *
 * <p>If you do not want an area drawn, or you only want to draw the "hills", use a ChartSplineType.</p>
 *
 * @see ChartSplineType
 */
public class ChartSplineAreaType extends ChartSplineType {
    /**
     * This is the same attribute object as ChartAreaType.BORDER_STYLE.
     */
    public static final ChartCustomAttribute<ChartBorderStyle> BORDER_STYLE = ChartAreaType.BORDER_STYLE;

    @Override
    public void draw(final ChartRenderArgs args) {
        final ChartSeries series = args.Series;

        final List<ChartPoint> pointsCache = series.getPointsCache();
        // An empty series draws nothing. A single point gives a spline holding only its start
        // point.
        if (pointsCache.size() > 0) {
            final int lastIndex = pointsCache.size() - 1;
            final int yValueIndex = series.getPointDeclaration().YValueIndex;

            final double rangeMin = args.ActualXAxis.getScale().getVisibleMinimum();
            final double rangeMax = args.ActualXAxis.getScale().getVisibleMaximum();
            final ChartBorderStyle borderStyle = series.getAttribute((BORDER_STYLE));
            // Only the Simple style strokes the curve separately from the fill.
            final boolean showAll = borderStyle == ChartBorderStyle.Simple;
            final int start = getVisibleFrom(pointsCache, rangeMin, rangeMax, 0, lastIndex);
            final int end = getVisibleTo(pointsCache, rangeMin, rangeMax, start, lastIndex);

            /* make sure that we always draw line to origin - first point and last point */
            final int from = Math.max(start - 1, 0);
            // One point beyond each end of the visible range is included, clamped to the series,
            // so the curve runs off the plot edges. Visible 3..7 of 10 points gives 2..8.
            final int to = Math.min(end + 1, pointsCache.size() - 1);

            final PointF tmpPt = new PointF();

            /* get the data points we will need to draw the region */
            int index = 0;
            // Two floats per point: x, then y.
            final float[] coords = new float[2 * (to - from + 1)];
            for (int i = from; i <= to; i++) {
                final ChartPoint p = pointsCache.get(i);
                args.getPoint(p.getX(), p.getY(yValueIndex), tmpPt);
                coords[index++] = tmpPt.x;
                coords[index++] = tmpPt.y;
            }

            // calculate smooth cardinal spline path
            this.mPath.rewind();
            // mPath is shared with ChartSplineType. It is rewound first because createSpline only
            // appends.
            createSpline(coords, args.Series.getAttribute(TENSION), this.mPath);

            // to some how modify border drawing we need to separate the border
            Path borderPath = null;
            if (showAll) {
                // The copy is taken before the closing lines are added, so the border follows the
                // curve only, not the drop to the origin.
                borderPath = new Path(this.mPath);
            }

            // close region
            args.getPoint(pointsCache.get(to).getX(), args.ActualYAxis.getOrigin(), tmpPt);
            // Drop from the last curve point to the Y origin, run along the origin to the first
            // point's X, then close back up to the curve start.
            this.mPath.lineTo(tmpPt.x, tmpPt.y);
            args.getPoint(pointsCache.get(from).getX(), args.ActualYAxis.getOrigin(), tmpPt);
            this.mPath.lineTo(tmpPt.x, tmpPt.y);
            this.mPath.close();

            this.m_renderHelper.begin(args);
            // and fill it
            if (borderPath == null) {
                // With no separate border, the fill and the outline both come from the one closed
                // path.
                this.m_renderHelper.drawFilledPath(this.mPath, series);
            } else {
                // Otherwise the closed path is only filled, and only the curve copy is stroked.
                this.m_renderHelper.fillPath(this.mPath, series);
                this.m_renderHelper.drawBorder(borderPath, series);
            }
            this.m_renderHelper.finish();
        }
    }
}
