package com.soldario.aiCharts.Utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.soldario.aiCharts.Base.ChartRenderArgs;
import com.soldario.aiCharts.Base.ChartSeries;

/**
 * Chart series drawable.
 * <p>
 * Chart could be drawn as Android drawable, it allows to use chart series anywhere.
 * </p>
 */
public class ChartSeriesDrawable extends Drawable {

    private ChartSeries m_series;

    /**
     * Create new drawable from <code>ChartSeries</code> object.
     * 
     * @param series
     *            source series
     */
    public ChartSeriesDrawable(ChartSeries series) {
        this.m_series = series;
    }

    @Override
    public void draw(final Canvas canvas) {
        // The series is rendered into this drawable's bounds, and markers are drawn second so they
        // sit over the series.
        final ChartRenderArgs e = ChartRenderArgs.create(canvas, this.m_series, getBounds());
        this.m_series.getType().draw(e);
        this.m_series.getType().drawMarkers(e);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha and color filter requests have no effect on drawing.
     */
    @Override
    public void setAlpha(final int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        // do nothing
    }
}
