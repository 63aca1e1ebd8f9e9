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
 * <p>Class for a SplineChart</p>
 *
 * <p><strong>NOTE:</strong> the series should include points each with the following properties:<br/>
 * <ul>
 * <li>X Values</li>
 * <li>Y values</li>
 * </ul>
 * </p>
 *
 * <p>Spline charts create a curved line that is drawn across data points, like roads going over hills.</p>
 *
 * <p>To draw an area under the curve, use a ChartSplineAreaType.</p>
 *
 * @see ChartSplineAreaType
 */
public class ChartSplineType extends ChartType {
    /** Get or sets the interactive hit radius. */
    public static final ChartCustomAttribute<Integer> HIT_RADIUS = ChartLineType.HIT_RADIUS;

    /** Get or sets the tension parameter for the spline creation routines. */
    public static final ChartCustomAttribute<Float> TENSION = ChartCustomAttribute.register("spline_tension", ChartSplineType.class, Float.class, 1.0f);

    /**
     * Appends a cubic spline through the given x/y coordinate pairs to the output path.
     */
    protected static void createSpline(final float[] points, final float tension, final Path output) {
        // points holds x/y pairs and must contain at least one pair. The curve is appended to
        // output without rewinding it.
        final float factor = 6 * tension;
        // For tension t > 0, the segment from P[i-1] to P[i] uses the controls P[i-1] + (P[i] -
        // P[i-2]) / 6t and P[i] - (P[i+1] - P[i-1]) / 6t. t = 1 gives Catmull-Rom tangents, and a
        // larger t pulls the controls toward the ends.
        final float c = tension == 0f ? 1f : 1f / (2 * 3f * tension);
        final int count = points.length / 2;

        // control points
        float ulx;
        float uly;
        float urx;
        float ury;

        // A single pair produces only this move and no segment.
        output.moveTo(points[0], points[1]);

        // loop over control points
        final int lastIndex = count - 1;
        for (int i = 1; i <= lastIndex; i++) {
            final int ui = 2 * (i - 1);
            final int ci = 2 * i;
            // At the first segment the previous point is the segment start itself. At the last
            // segment the next point is the segment end. Both end tangents are therefore one-sided
            // differences.
            final int li = i == 1 ? ui : 2 * (i - 2);
            final int ri = i == lastIndex ? ci : 2 * (i + 1);

            // Example with t = 1 and x values 0, 10, 20, first segment: ulx = (0 + 10 - 0) / 6 =
            // 1.67 and urx = (60 - (20 - 0)) / 6 = 6.67.
            ulx = factor * points[ui] + (points[ci] - points[li + 0]);
            urx = factor * points[ci] - (points[ri] - points[ui]);

            uly = factor * points[ui + 1] + (points[ci + 1] - points[li + 1]);
            ury = factor * points[ci + 1] - (points[ri + 1] - points[ui + 1]);

            ulx *= c;
            urx *= c;
            uly *= c;
            ury *= c;

            output.cubicTo(ulx, uly, urx, ury, points[ci], points[ci + 1]);
        }
    }

    /** renderer helper to go around canvas/path layer */
    protected RenderHelper m_renderHelper;
    /** path we will re-use <b>(saving on re-creation).</b> */
    protected final Path mPath;

    /** Initializes a new instance of the {@link com.soldario.aiCharts.Types.ChartSplineType} class. */
    public ChartSplineType() {
        this.m_renderHelper = new RenderHelper();
        // draw rewinds and refills mPath on every call, so its content holds only until the next
        // draw.
        this.mPath = new Path();
    }

    @Override
    public void draw(final ChartRenderArgs args) {
        final ChartSeries series = args.Series;

        final int yValueIndex = series.getPointDeclaration().YValueIndex;
        final List<ChartPoint> pointsCache = series.getPointsCache();

        // An empty series draws nothing and registers no hit regions.
        if (pointsCache.size() > 0) {
            // radius of the hit region around each point
            final int radius = series.getAttribute(HIT_RADIUS);

            /* save re-creation of this by re-use it */
            final Path tmpPath = new Path();
            final int lastIndex = pointsCache.size() - 1;
            final double rangeMin = args.ActualXAxis.getScale().getVisibleMinimum();
            final double rangeMax = args.ActualXAxis.getScale().getVisibleMaximum();
            final int start = getVisibleFrom(pointsCache, rangeMin, rangeMax, 0, lastIndex);
            final int end = getVisibleTo(pointsCache, rangeMin, rangeMax, start, lastIndex);

            /* make sure that we always draw line to origin - first point and last point */
            final int from = Math.max(start - 1, 0);
            // One point beyond each end of the visible range is included, clamped to the series.
            final int to = Math.min(end + 1, pointsCache.size() - 1);

            final PointF tmpPt = new PointF();

            /* get the data points we will need to draw the region */
            int index = 0;
            final float[] coords = new float[2 * (to - from + 1)];
            for (int i = from; i <= to; i++) {
                final ChartPoint p = pointsCache.get(i);
                args.getPoint(p.getX(), p.getY(yValueIndex), tmpPt);
                coords[index++] = tmpPt.x;
                coords[index++] = tmpPt.y;

                // Hit circles of radius HIT_RADIUS are registered for every point in from..to,
                // including the extra point on each side of the visible range.
                if (args.IsRegionEnabled) {
                    tmpPath.rewind();
                    tmpPath.addCircle(tmpPt.x, tmpPt.y, radius, Path.Direction.CW);
                    tmpPath.close();

                    args.addRegion(tmpPath, args.Bounds, p);
                }
            }

            this.mPath.rewind();

            // calculate smooth cardinal spline path
            createSpline(coords, args.Series.getAttribute(TENSION), this.mPath);

            /* saving re-creations of painter */
            this.m_renderHelper.begin(args);
            // The curve is stroked only. Nothing is filled.
            this.m_renderHelper.drawPath(this.mPath, series);
            this.m_renderHelper.finish();
        }
    }

    @Override
    protected void drawIcon(final Canvas canvas, final Rect bounds, final ChartPointAttributes pointAttributes) {
        drawIconInternal(canvas, bounds, pointAttributes, this.m_iconPaint, false);
    }
}
