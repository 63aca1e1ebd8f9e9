package com.soldario.aiCharts.Types;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.soldario.aiCharts.Base.ChartAxisScale;
import com.soldario.aiCharts.Base.ChartPoint;
import com.soldario.aiCharts.Base.ChartRenderArgs;
import com.soldario.aiCharts.Base.ChartType;
import com.soldario.aiCharts.Base.DoubleRange;
import com.soldario.aiCharts.Enums.CoordinateSystem;

import java.util.List;

/**
 * Rose <i>(a.k.a. Polar Column)</i> Chart Type. <br/>
 * <p/>
 * <p>Class for rose <i>(a.k.a. polar column)</i> chart, a series of pie-slice-wedges. Each wedge has the same angular size,
 * but length of arc from the center varies based on a data value.</p>
 *
 * <p><strong>NOTE:</strong> the series should include points each with the following properties:<br/>
 *  <ul>
 *      <li>Radius</li>
 *      <li>Theta</li>
 *  </ul>
 * <p/>
 */
public class ChartRoseType extends ChartType {
    private final RenderHelper m_renderHelper = new RenderHelper();

    /** Initializes a new instance of the {@link com.soldario.aiCharts.Types.ChartRoseType} class. */
    public ChartRoseType() {
        // empty
    }

    @Override
    public CoordinateSystem getRequiredCoordinateSystem() {
        return CoordinateSystem.Polar;
    }

    @Override
    public boolean isOriginDependent() {
        return true;
    }

    @Override
    public boolean isSideBySide() {
        return true;
    }

    @Override
    public void draw(final ChartRenderArgs args) {
        // theta is the X axis scale and sets the wedge angles. radius is the Y axis scale and sets
        // the wedge length.
        final ChartAxisScale theta = args.ActualXAxis.getScale();
        final ChartAxisScale radius = args.ActualYAxis.getScale();
        final int yIndex = args.Series.getPointDeclaration().YValueIndex;

        final DoubleRange sideBySideOffset = args.getSideBySideOffset();

        // find out the maximum radius
        final List<ChartPoint> pointsCache = args.Series.getPointsCache();
        final int midX = args.Bounds.centerX();
        final int midY = args.Bounds.centerY();
        final int boundsSize = Math.min(args.Bounds.width(), args.Bounds.height());
        // The smaller side of the bounds limits the radius so the whole circle fits: 300x200
        // bounds give 100.
        final int maxRadius = boundsSize / 2;

        final Rect tmpRC = new Rect();
        final Path tmpPath = new Path();
        for (final ChartPoint point : pointsCache) {
            // uniform, to the maximum arc drawing, where 1 is to the circumference
            final double value = radius.valueToCoefficient(point.getY(yIndex));
            final double startAngle = theta.valueToCoefficient(point.getX() + sideBySideOffset.Minimum);
            // This is the end position of the wedge as a fraction of a full turn. The sweep is
            // derived from it in addArc below.
            final double sweepAngle = theta.valueToCoefficient(point.getX() + sideBySideOffset.Maximum);

            // what radius
            final int drawRadius = (int) (maxRadius * value);
            // start angle in degree's
            final float startAngleDegree = (float) (360 * (startAngle));

            // This square of side 2*drawRadius is centred on the bounds. It is the oval passed to
            // addArc and the bounds of the hit region.
            tmpRC.set(midX - drawRadius, midY - drawRadius, midX + drawRadius, midY + drawRadius);

            // draw pie-slice-wedges to the circumference
            tmpPath.rewind();
            tmpPath.moveTo(midX, midY);
            // Angles are fractions of 360 degrees: 0.25 and 0.30 give a start of 90 and a sweep of
            // 18. Android measures from the positive X direction, clockwise on screen.
            tmpPath.addArc(new RectF(tmpRC), startAngleDegree, (float) (360 * (sweepAngle)) - startAngleDegree);
            // addArc starts a new contour, so the line back to the centre plus close() is what
            // turns the arc into a wedge.
            tmpPath.lineTo(midX, midY);
            tmpPath.close();

            // add region
            if (args.IsRegionEnabled) {
                args.addRegion(tmpPath, tmpRC, point);
            }

            this.m_renderHelper.begin(args);

            // draw
            this.m_renderHelper.drawFilledPath(tmpPath, point);
            this.m_renderHelper.finish();
        }
    }
}
