package com.soldario.aiCharts.Types;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.soldario.aiCharts.Base.ChartPoint;
import com.soldario.aiCharts.Base.ChartRenderArgs;
import com.soldario.aiCharts.Base.ChartType;
import com.soldario.aiCharts.Enums.CoordinateSystem;

import java.util.List;

/**
 * <p>Class for a pie chart: one slice per point, its angle in proportion to the point's value,
 * clockwise from the top. Each slice takes the palette colour of its index unless the point has
 * its own colour. The area shows no axes.</p>
 */
public class ChartPieType extends ChartType {
    private final RenderHelper m_renderHelper = new RenderHelper();

    @Override
    public CoordinateSystem getRequiredCoordinateSystem() {
        return CoordinateSystem.None;
    }

    @Override
    public boolean isColorPerPoint() {
        return true;
    }

    @Override
    public void draw(final ChartRenderArgs args) {
        final List<ChartPoint> points = args.Series.getPointsCache();
        final int yIndex = args.Series.getPointDeclaration().YValueIndex;
        final double total = getTotal(points, yIndex, points.size());
        if (total <= 0) {
            return;
        }

        final RectF oval = getOval(args.Bounds);
        final Rect clip = new Rect();
        oval.roundOut(clip);
        final Path slice = new Path();
        float start = -90;

        m_renderHelper.begin(args);
        for (final ChartPoint point : points) {
            final float sweep = (float) (360 * Math.abs(point.getY(yIndex)) / total);

            slice.rewind();
            if (sweep >= 360) {
                slice.addOval(oval, Path.Direction.CW);
            } else {
                slice.moveTo(oval.centerX(), oval.centerY());
                slice.arcTo(oval, start, sweep);
                slice.close();
            }

            if (args.IsRegionEnabled) {
                args.addRegion(slice, clip, point);
            }

            m_renderHelper.drawFilledPath(slice, point);
            start += sweep;
        }
        m_renderHelper.finish();
    }

    /** A label stands in the middle of its slice, at two thirds of the radius. */
    @Override
    protected void getMarkerPoint(final ChartRenderArgs args, final ChartPoint point, final int pointIndex, final PointF out) {
        final List<ChartPoint> points = args.Series.getPointsCache();
        final int yIndex = args.Series.getPointDeclaration().YValueIndex;
        final double total = getTotal(points, yIndex, points.size());
        final RectF oval = getOval(args.Bounds);
        final double before = getTotal(points, yIndex, pointIndex);
        final double middle = total <= 0 ? 0 : (before + 0.5 * Math.abs(point.getY(yIndex))) / total;
        final double angle = Math.toRadians(-90 + 360 * middle);
        final float radius = oval.width() / 3;

        out.set((float) (oval.centerX() + radius * Math.cos(angle)), (float) (oval.centerY() + radius * Math.sin(angle)));
    }

    /** The circle of the pie: the largest square centred in the bounds. */
    private static RectF getOval(final Rect bounds) {
        final float radius = 0.5f * Math.min(bounds.width(), bounds.height());
        return new RectF(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius, bounds.exactCenterX() + radius,
                bounds.exactCenterY() + radius);
    }

    /** The sum of the absolute values of the first count points. */
    private static double getTotal(final List<ChartPoint> points, final int yIndex, final int count) {
        double total = 0;
        for (int i = 0; i < count; i++) {
            total += Math.abs(points.get(i).getY(yIndex));
        }
        return total;
    }
}
