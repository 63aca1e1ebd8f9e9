package com.soldario.aiCharts.Types;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.soldario.aiCharts.Base.ChartPointAttributes;
import com.soldario.aiCharts.Base.ChartRenderArgs;

/**
 * Draws the shapes of the chart types in the look of a series or point: fills take the back
 * drawable or, without one, the paint or back colour; lines and borders take the line width and
 * path effect. Calls go between {@link #begin} and {@link #finish}.
 */
public final class RenderHelper {
    private final Paint m_paint = new Paint();
    private Canvas m_canvas = null;
    private boolean m_antiAlias = true;

    /** Starts drawing on the canvas of the render args. */
    public void begin(final ChartRenderArgs args) {
        m_canvas = args.Canvas;
        m_antiAlias = args.AntiAlias;
    }

    /** Ends drawing; the canvas is let go. */
    public void finish() {
        m_canvas = null;
    }

    /** Strokes the path in the border colour; a transparent border draws nothing. */
    public void drawBorder(final Path path, final ChartPointAttributes attributes) {
        final int color = attributes.getBorderColor();
        if (Color.alpha(color) != 0) {
            m_canvas.drawPath(path, stroke(attributes, color));
        }
    }

    /** Fills the path and strokes its border. */
    public void drawFilledPath(final Path path, final ChartPointAttributes attributes) {
        fillPath(path, attributes);
        drawBorder(path, attributes);
    }

    /** Strokes the path as a data line, in the back colour. */
    public void drawPath(final Path path, final ChartPointAttributes attributes) {
        m_canvas.drawPath(path, stroke(attributes, attributes.getBackColor()));
    }

    /** Fills the rectangle and strokes its border. */
    public void drawRect(final RectF rect, final ChartPointAttributes attributes) {
        final Drawable drawable = attributes.getBackDrawable();
        if (drawable != null) {
            drawable.setBounds(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
            drawable.draw(m_canvas);
        } else {
            m_canvas.drawRect(rect, fill(attributes));
        }

        final int color = attributes.getBorderColor();
        if (Color.alpha(color) != 0) {
            m_canvas.drawRect(rect, stroke(attributes, color));
        }
    }

    /** Fills the path; a back drawable is drawn over the path's bounds, clipped to the path. */
    public void fillPath(final Path path, final ChartPointAttributes attributes) {
        final Drawable drawable = attributes.getBackDrawable();
        if (drawable != null) {
            final RectF bounds = new RectF();
            path.computeBounds(bounds, true);

            m_canvas.save();
            m_canvas.clipPath(path);
            drawable.setBounds((int) Math.floor(bounds.left), (int) Math.floor(bounds.top), (int) Math.ceil(bounds.right),
                    (int) Math.ceil(bounds.bottom));
            drawable.draw(m_canvas);
            m_canvas.restore();
        } else {
            m_canvas.drawPath(path, fill(attributes));
        }
    }

    /** The fill paint: the attributes' own paint when they have one, else their back colour. */
    private Paint fill(final ChartPointAttributes attributes) {
        final Paint custom = attributes.getPaint();
        if (custom != null) {
            m_paint.set(custom);
        } else {
            m_paint.reset();
            m_paint.setAntiAlias(m_antiAlias);
            m_paint.setColor(attributes.getBackColor());
        }

        m_paint.setStyle(Paint.Style.FILL);
        return m_paint;
    }

    private Paint stroke(final ChartPointAttributes attributes, final int color) {
        m_paint.reset();
        m_paint.setAntiAlias(m_antiAlias);
        m_paint.setStyle(Paint.Style.STROKE);
        m_paint.setStrokeJoin(Paint.Join.ROUND);
        m_paint.setStrokeWidth(attributes.getLineWidth());
        m_paint.setColor(color);
        m_paint.setPathEffect(attributes.getPathEffect());
        return m_paint;
    }
}
