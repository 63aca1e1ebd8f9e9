package com.soldario.aiCharts.Base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.soldario.aiCharts.Annotations.ChartAnnotation;

/**
 * The default legend item factory: a series becomes an icon of its type and its name, a point an
 * icon in its colour and its label (or axis label, or X value), an annotation its description and
 * anything else its text. The source is kept as the item's tag.
 */
final class ChartLegendItemsBinder implements IItemBinder<ChartLegendItem> {
    static final ChartLegendItemsBinder INSTANCE = new ChartLegendItemsBinder();

    /** Side of the icons in pixels. */
    private static final int ICON_SIZE = 16;

    private ChartLegendItemsBinder() {
    }

    @Override
    public ChartLegendItem bind(final Object source, final ChartLegendItem result) {
        final ChartLegendItem item;

        if (source instanceof ChartSeries) {
            final ChartSeries series = (ChartSeries) source;
            item = new ChartLegendItem(new IconDrawable(series.getType(), series), String.valueOf(series.getName()));
        } else if (source instanceof ChartPoint) {
            final ChartPoint point = (ChartPoint) source;
            String text = point.getLabel();
            if (text == null) {
                text = point.getAxisLabel() != null ? point.getAxisLabel() : String.valueOf(point.getX());
            }
            final ChartType type = point.m_series != null ? point.m_series.getType() : null;
            item = new ChartLegendItem(type == null ? null : new IconDrawable(type, point), text);
        } else if (source instanceof ChartAnnotation) {
            item = new ChartLegendItem(((ChartAnnotation) source).getDescription());
        } else {
            item = new ChartLegendItem(String.valueOf(source));
        }

        item.setTag(source);
        return item;
    }

    /** Draws the legend icon of a chart type for a series or point. */
    private static final class IconDrawable extends Drawable {
        private final ChartType m_type;
        private final ChartPointAttributes m_attributes;

        IconDrawable(final ChartType type, final ChartPointAttributes attributes) {
            m_type = type;
            m_attributes = attributes;
        }

        @Override
        public void draw(final Canvas canvas) {
            m_type.drawIcon(canvas, getBounds(), m_attributes);
        }

        @Override
        public int getIntrinsicHeight() {
            return ICON_SIZE;
        }

        @Override
        public int getIntrinsicWidth() {
            return ICON_SIZE;
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(final int alpha) {
        }

        @Override
        public void setColorFilter(final ColorFilter colorFilter) {
        }
    }
}
