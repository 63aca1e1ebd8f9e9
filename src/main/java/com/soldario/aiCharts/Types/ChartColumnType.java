package com.soldario.aiCharts.Types;

import android.graphics.PointF;
import android.graphics.RectF;

import com.soldario.aiCharts.Base.ChartCustomAttribute;
import com.soldario.aiCharts.Base.ChartPoint;
import com.soldario.aiCharts.Base.ChartRenderArgs;
import com.soldario.aiCharts.Base.ChartType;
import com.soldario.aiCharts.Base.DoubleRange;
import com.soldario.aiCharts.Enums.Alignment;

import java.util.List;

/**
 * <p>Class for a column chart: a bar from the origin of the Y axis to the value of each point.
 * Columns of several series at the same X stand side by side.</p>
 */
public class ChartColumnType extends ChartType {
    /** Get or sets where a marker stands on its column: Near the origin, Center or Far (the value). */
    public static final ChartCustomAttribute<Alignment> MARKER_ALIGN = ChartCustomAttribute.register("marker_align",
            ChartColumnType.class, Alignment.class, Alignment.Far);

    /** renderer helper to go around canvas/path layer */
    protected final RenderHelper m_renderHelper = new RenderHelper();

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
        final DoubleRange sideBySideOffset = args.getSideBySideOffset();
        final List<ChartPoint> pointsCache = args.Series.getPointsCache();
        if (pointsCache.isEmpty()) {
            return;
        }

        final int yValueIndex = args.Series.getPointDeclaration().YValueIndex;
        final double origin = args.ActualYAxis.getOrigin();
        final int lastIndex = pointsCache.size() - 1;
        final double rangeMin = args.ActualXAxis.getScale().getVisibleMinimum();
        final double rangeMax = args.ActualXAxis.getScale().getVisibleMaximum();
        final int start = getVisibleFrom(pointsCache, rangeMin, rangeMax, 0, lastIndex);
        final int end = getVisibleTo(pointsCache, rangeMin, rangeMax, start, lastIndex);

        final RectF tmpRc = new RectF();
        m_renderHelper.begin(args);
        for (int i = start; i <= end; i++) {
            final ChartPoint point = pointsCache.get(i);
            getColumn(args, point.getX() + sideBySideOffset.Minimum, point.getX() + sideBySideOffset.Maximum, origin,
                    point.getY(yValueIndex), tmpRc);

            if (args.IsRegionEnabled) {
                args.addRegion(tmpRc, point);
            }

            if (args.isVisible(tmpRc.left, tmpRc.top, tmpRc.right, tmpRc.bottom)) {
                m_renderHelper.drawRect(tmpRc, point);
            }
        }
        m_renderHelper.finish();
    }

    /** The canvas rectangle of a column from x1 to x2 and from value y1 to y2. */
    protected void getColumn(final ChartRenderArgs args, final double x1, final double x2, final double y1, final double y2,
            final RectF out) {
        args.getRect(x1, y1, x2, y2, out);
    }

    @Override
    protected void getMarkerPoint(final ChartRenderArgs args, final ChartPoint point, final int pointIndex, final PointF out) {
        final double origin = args.ActualYAxis.getOrigin();
        final double value = point.getY(args.Series.getPointDeclaration().YValueIndex);
        final double x = point.getX() + args.getSideBySideOffset().center();

        switch (point.getAttribute(MARKER_ALIGN)) {
            case Near:
                getMarker(args, x, origin, out);
                break;
            case Center:
                getMarker(args, x, 0.5 * (origin + value), out);
                break;
            default:
                getMarker(args, x, value, out);
                break;
        }
    }

    /** The canvas point of the values. */
    protected void getMarker(final ChartRenderArgs args, final double x, final double y, final PointF out) {
        args.getPoint(x, y, out);
    }
}
