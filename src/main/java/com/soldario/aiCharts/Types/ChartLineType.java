package com.soldario.aiCharts.Types;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import com.soldario.aiCharts.Base.ChartCustomAttribute;
import com.soldario.aiCharts.Base.ChartPoint;
import com.soldario.aiCharts.Base.ChartPointAttributes;
import com.soldario.aiCharts.Base.ChartRenderArgs;
import com.soldario.aiCharts.Base.ChartSeries;
import com.soldario.aiCharts.Base.ChartType;

import java.util.List;

/**
 * <p>Class for a LineChart: straight segments from point to point, in the series' back colour
 * and line width.</p>
 *
 * <p><strong>NOTE:</strong> the series should include points each with an X value and a Y value.</p>
 */
public class ChartLineType extends ChartType {
    /** Get or sets the radius of the hit region around each point. */
    public static final ChartCustomAttribute<Integer> HIT_RADIUS = ChartCustomAttribute.register("hit_radius",
            ChartLineType.class, Integer.class, 10);

    /** renderer helper to go around canvas/path layer */
    protected final RenderHelper m_renderHelper = new RenderHelper();

    /** path we will re-use */
    private final Path m_path = new Path();

    /**
     * Canvas coordinates (x/y pairs) of the points from one before the visible X range to one
     * after it, so that lines coming from outside still cross the view. Hit circles are recorded
     * for those points when regions are enabled.
     */
    protected static float[] getCoordinates(final ChartRenderArgs args, final boolean regions) {
        final List<ChartPoint> pointsCache = args.Series.getPointsCache();
        final int yValueIndex = args.Series.getPointDeclaration().YValueIndex;
        final int lastIndex = pointsCache.size() - 1;
        final double rangeMin = args.ActualXAxis.getScale().getVisibleMinimum();
        final double rangeMax = args.ActualXAxis.getScale().getVisibleMaximum();
        final int start = getVisibleFrom(pointsCache, rangeMin, rangeMax, 0, lastIndex);
        final int end = getVisibleTo(pointsCache, rangeMin, rangeMax, start, lastIndex);
        final int from = Math.max(start - 1, 0);
        final int to = Math.min(end + 1, lastIndex);
        final int radius = args.Series.getAttribute(HIT_RADIUS);

        final PointF tmpPt = new PointF();
        final Path tmpPath = new Path();
        final float[] coords = new float[2 * (to - from + 1)];
        int index = 0;
        for (int i = from; i <= to; i++) {
            final ChartPoint p = pointsCache.get(i);
            args.getPoint(p.getX(), p.getY(yValueIndex), tmpPt);
            coords[index++] = tmpPt.x;
            coords[index++] = tmpPt.y;

            if (regions && args.IsRegionEnabled) {
                tmpPath.rewind();
                tmpPath.addCircle(tmpPt.x, tmpPt.y, radius, Path.Direction.CW);
                args.addRegion(tmpPath, args.Bounds, p);
            }
        }

        return coords;
    }

    /** Appends the line through the coordinate pairs to the path: straight segments. */
    protected void createPath(final float[] coords, final Path output) {
        output.moveTo(coords[0], coords[1]);
        for (int i = 2; i < coords.length; i += 2) {
            output.lineTo(coords[i], coords[i + 1]);
        }
    }

    @Override
    public void draw(final ChartRenderArgs args) {
        final ChartSeries series = args.Series;

        // An empty series draws nothing; a single point makes no segment.
        if (series.getPointsCache().size() > 0) {
            m_path.rewind();
            createPath(getCoordinates(args, true), m_path);

            m_renderHelper.begin(args);
            m_renderHelper.drawPath(m_path, series);
            m_renderHelper.finish();
        }
    }

    @Override
    protected void drawIcon(final Canvas canvas, final Rect bounds, final ChartPointAttributes pointAttributes) {
        drawIconInternal(canvas, bounds, pointAttributes, m_iconPaint, false);
    }
}
