/*
 * Draws one stacked area series as a single filled polygon. Each cached point is mapped to two
 * screen positions: one from args.getStackedValue with false, one with true. The path runs forward
 * along the first edge, then back along the second. Every cached point is used, with no
 * visible-range trimming as in the column types.
 */
package com.soldario.aiCharts.Types;

import android.graphics.Path;
import android.graphics.PointF;

import com.soldario.aiCharts.Base.ChartCustomAttribute;
import com.soldario.aiCharts.Base.ChartPoint;
import com.soldario.aiCharts.Base.ChartPointDeclaration;
import com.soldario.aiCharts.Base.ChartRenderArgs;
import com.soldario.aiCharts.Base.ChartSeries;
import com.soldario.aiCharts.Base.ChartType;

import java.util.List;

/**
 * <p>Class for a series of stacked areas</p>
 *
 * <p><strong>NOTE:</strong> Each series should include points each with an <i>X Value</i> and a <i>Y Value</i>.</p>
 */
public class ChartStackedAreaType extends ChartType {

    /** Get or sets the stack group of the series when it is a stacked type. */
    public static final ChartCustomAttribute<String> STACK_GROUP = ChartType.INTERNAL_STACK_GROUP;

    private final RenderHelper m_renderHelper;

    /**
     * Initializes a new instance of the {@link com.soldario.aiCharts.Types.ChartStackedAreaType} class.
     */
    public ChartStackedAreaType() {
        super();

        this.m_renderHelper = new RenderHelper();
    }

    @Override
    public boolean isOriginDependent() {
        return true;
    }

    @Override
    public boolean isStacked() {
        return true;
    }

    @Override
    public void draw(final ChartRenderArgs args) {

        final ChartSeries series = args.Series;
        final ChartPointDeclaration declaration = series.getPointDeclaration();
        final List<ChartPoint> pointsCache = series.getPointsCache();
        final int yValueIndex = declaration.YValueIndex;

        // With fewer than two points nothing is drawn, since one point could not enclose an area.
        if (pointsCache.size() > 1) {
            final Path region = new Path();
            final PointF[] points = new PointF[pointsCache.size()];
            final PointF[] prevoiusSeriesPoints = new PointF[pointsCache.size()];
            for (int i = 0; i < pointsCache.size(); i++) {
                final ChartPoint point = pointsCache.get(i);
                points[i] = args.getPoint(point.getX(), args.getStackedValue(point, yValueIndex, false));
                prevoiusSeriesPoints[i] = args.getPoint(point.getX(), args.getStackedValue(point, yValueIndex, true));
            }

            region.moveTo(points[0].x, points[0].y);

            for (int i = 1; i < points.length; i++) {
                region.lineTo(points[i].x, points[i].y);
            }

            // Walking the second edge backwards keeps the outline from crossing itself; with three
            // points the path goes p0, p1, p2, q2, q1, q0.
            for (int i = points.length - 1; i > -1; i--) {
                region.lineTo(prevoiusSeriesPoints[i].x, prevoiusSeriesPoints[i].y);
            }

            // Closing adds the final segment from q0 back to p0.
            region.close();

            // The fill is issued between begin and finish on the helper, which the other chart
            // types in this package also follow.
            this.m_renderHelper.begin(args);
            // and fill it
            this.m_renderHelper.drawFilledPath(region, series);
            this.m_renderHelper.finish();
        }
    }
}
