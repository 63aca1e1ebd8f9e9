package com.soldario.aiCharts.Types;

import android.graphics.PointF;
import android.graphics.RectF;

import com.soldario.aiCharts.Base.ChartRenderArgs;
import com.soldario.aiCharts.Base.ChartType;

/**
 * <p>Class for a bar chart: a column chart lying on its side. The X values run up the series
 * bounds and the bars grow to the right from the origin, so place the X axis at the left (or
 * right) and the Y axis at the bottom (or top) for the labels to match.</p>
 */
public class ChartBarType extends ChartColumnType {
    @Override
    public boolean isCompatible(final ChartType other) {
        return other instanceof ChartBarType;
    }

    @Override
    protected void getColumn(final ChartRenderArgs args, final double x1, final double x2, final double y1, final double y2,
            final RectF out) {
        final PointF a = new PointF();
        final PointF b = new PointF();
        getMarker(args, x1, y1, a);
        getMarker(args, x2, y2, b);

        out.set(a.x, a.y, b.x, b.y);
        out.sort();
    }

    /** X goes bottom to top over the bounds and Y left to right. */
    @Override
    protected void getMarker(final ChartRenderArgs args, final double x, final double y, final PointF out) {
        out.x = (float) (args.Bounds.left + args.ActualYAxis.getScale().valueToCoefficient(y) * args.Bounds.width());
        out.y = (float) (args.Bounds.bottom - args.ActualXAxis.getScale().valueToCoefficient(x) * args.Bounds.height());
    }
}
