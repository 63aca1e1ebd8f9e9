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
import com.soldario.aiCharts.Enums.ChartBorderStyle;

import java.util.List;

/**
 * <p>Class for an AreaChart: the region between the line of the points and the origin of the Y
 * axis, filled in the series' back colour or drawable.</p>
 */
public class ChartAreaType extends ChartLineType {
    /** Get or sets how the border of the area is drawn. */
    public static final ChartCustomAttribute<ChartBorderStyle> BORDER_STYLE = ChartCustomAttribute.register("border_style",
            ChartAreaType.class, ChartBorderStyle.class, ChartBorderStyle.Complete);

    private final Path m_region = new Path();

    @Override
    public boolean isOriginDependent() {
        return true;
    }

    @Override
    public void draw(final ChartRenderArgs args) {
        final ChartSeries series = args.Series;
        final List<ChartPoint> pointsCache = series.getPointsCache();

        // An area needs at least two points.
        if (pointsCache.size() > 1) {
            final float[] coords = getCoordinates(args, false);
            m_region.rewind();
            createPath(coords, m_region);

            // The Simple style strokes the data line only, so it is copied before the region is
            // closed.
            final Path border = series.getAttribute(BORDER_STYLE) == ChartBorderStyle.Simple ? new Path(m_region) : null;

            // Drop from the last point to the origin, run back along it and close up.
            final PointF tmpPt = new PointF();
            final double origin = args.ActualYAxis.getOrigin();
            args.getPoint(pointsCache.get(0).getX(), origin, tmpPt);
            final float firstX = coords[0];
            final float lastX = coords[coords.length - 2];
            m_region.lineTo(lastX, tmpPt.y);
            m_region.lineTo(firstX, tmpPt.y);
            m_region.close();

            if (args.IsRegionEnabled) {
                args.addRegion(m_region, args.Bounds, series);
            }

            m_renderHelper.begin(args);
            if (border == null) {
                m_renderHelper.drawFilledPath(m_region, series);
            } else {
                m_renderHelper.fillPath(m_region, series);
                m_renderHelper.drawBorder(border, series);
            }
            m_renderHelper.finish();
        }
    }

    @Override
    protected void drawIcon(final Canvas canvas, final Rect bounds, final ChartPointAttributes pointAttributes) {
        drawIconInternal(canvas, bounds, pointAttributes, m_iconPaint, true);
    }
}
