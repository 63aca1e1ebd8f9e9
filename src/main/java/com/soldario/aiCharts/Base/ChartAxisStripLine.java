package com.soldario.aiCharts.Base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;

import com.soldario.aiCharts.Enums.Alignment;

/**
 * A band drawn across the plot along one axis, either once over a value range or repeated every
 * period.
 */
public final class ChartAxisStripLine {
    /**
     * NaN start and end mean the visible minimum and maximum of the axis scale are used when
     * drawing.
     */
    private double m_start = Double.NaN;
    private double m_end = Double.NaN;
    /**
     * Any infinite width makes a band span from its start to its end.
     */
    private double m_width = Double.POSITIVE_INFINITY;
    /**
     * A period of 0 draws a single band; any other value repeats the band from start until end.
     */
    private double m_period = 0;
    private Drawable m_background = null;
    private final ChartTextBlock m_textBlock = new ChartTextBlock();

    public ChartAxisStripLine() {
        m_textBlock.paint = new Paint();
        m_textBlock.gravity = LayoutUtils.toGravity(Alignment.Center, Alignment.Center);
        // The default background is white with alpha 100 of 255, so the chart stays visible under
        // the band.
        this.setBackground(Color.argb(100, 0xff, 0xff, 0xff));
    }

    /**
     * Create periodic strip line
     * 
     * @param width
     *            strip line width
     * @param period
     *            period
     */
    @Deprecated
    public ChartAxisStripLine(final double width, final double period) {
        this();

        this.m_width = width;
        this.m_period = period;
    }

    /**
     * Create periodic strip line
     * 
     * @param width
     *            strip line width
     * @param period
     *            period
     */
    public static ChartAxisStripLine periodicStripLine(final double width, final double period) {
        final ChartAxisStripLine result = new ChartAxisStripLine();

        result.m_width = width;
        result.m_period = period;

        return result;
    }

    /**
     * Create strip line
     * 
     * @param start
     *            start value
     * @param end
     *            end value
     */
    public static ChartAxisStripLine rangeStripLine(final double start, final double end) {
        final ChartAxisStripLine result = new ChartAxisStripLine();
        // The bounds are ordered, so rangeStripLine(5, 2) gives start 2 and end 5.
        result.m_start = Math.min(start, end);
        result.m_end = Math.max(start, end);

        return result;
    }

    /**
     * Render strip line into rectangle
     * 
     * @param canvas
     *            rendering surface
     * @param viewport
     *            bounding rectangle
     * @param axis
     *            axis object
     */
    protected void draw(final Canvas canvas, final Rect viewport, final ChartAxis axis) {
        final Rect padding = new Rect();
        final ChartAxisScale scale = axis.getScale();
        final boolean isVertical = axis.getPosition().IsVertical;
        final boolean hasText = !TextUtils.isEmpty(m_textBlock.text);
        double start, end, width;

        // A NaN start falls back to the visible minimum; the NaN check below applies only when
        // that minimum is NaN as well.
        start = Double.isNaN(this.m_start) ? scale.getVisibleMinimum() : this.m_start;
        if (Double.isNaN(start)) {
            start = scale.getVisibleMinimum();
        } else if (Double.isInfinite(start)) {
            // An infinite start is replaced by MathUtils.floorTo of the scale's real minimum and
            // the period.
            start = MathUtils.floorTo(scale.getRealMinimum(), this.m_period);
        }

        end = Double.isNaN(this.m_end) ? scale.getVisibleMaximum() : this.m_end;
        // Example: start 2 and end 5 with infinite width give one band of width 3.
        width = Double.isInfinite(this.m_width) ? (end - start) : this.m_width;

        // measure text
        if (hasText) {
            // Text is measured once here; only its layout is redone for each band.
            m_textBlock.measure(0, 0, null);
        }

        // remember content padding
        if (m_background != null) {
            // The background padding insets the text area; without a background the padding stays
            // all zero.
            m_background.getPadding(padding);
        }

        // draw strip line(s)
        int top, bottom, left, right;
        // Both edges start at the viewport; the loop overwrites only the pair along the axis, so
        // each band spans the whole viewport across it.
        left = viewport.left;
        top = viewport.top;
        right = viewport.right;
        bottom = viewport.bottom;

        // A NaN start or end makes this comparison false, so nothing is drawn.
        while (start < end) {
            double a, b;
            a = scale.valueToCoefficient(start);
            b = scale.valueToCoefficient(start + width);
            // The lower coefficient must become a, so that the bounds below never get inverted,
            // for example with a negative width.
            if (a > b) {
                // swap
                double t = a;
                a = b;
                b = t;
            }

            if (isVertical) {
                // Vertical coefficients grow upward from the viewport bottom. Example: bottom 400,
                // height 300 and a = 0.25 give bottom = 400 - 75 = 325.
                bottom = (int) (viewport.bottom - a * viewport.height());
                top = (int) (viewport.bottom - b * viewport.height());
            } else {
                left = (int) (viewport.left + a * viewport.width());
                right = (int) (viewport.left + b * viewport.width());
            }

            // render strip line
            if (m_background != null) {
                m_background.setBounds(left, top, right, bottom);
                m_background.draw(canvas);
            }
            if (hasText) {
                // Text is laid out inside the band minus the background padding.
                m_textBlock.layout(left + padding.left, top + padding.top, right - padding.right,
                        bottom - padding.bottom, null);
                m_textBlock.draw(canvas, null);
            }

            // Without this break a zero period would never advance start, and the loop would not
            // end.
            if (m_period == 0) {
                break;
            } else {
                // When the width is smaller than the period, gaps appear between the repeated
                // bands.
                start += m_period;
            }
        }
    }

    /**
     * Get strip line background
     * 
     * @return Drawable
     */
    public Drawable getBackground() {
        return m_background;
    }

    /**
     * Get end of strip line
     * 
     * @return value
     */
    public double getEnd() {
        return m_end;
    }

    /** Get the horizontal alignment. */
    public Alignment getHorizontalAlignment() {
        return LayoutUtils.toHorizontal(m_textBlock.gravity);
    }

    /**
     * Get period of strip line
     * 
     * @return value
     */
    public double getPeriod() {
        return m_period;
    }

    /**
     * Get start of strip line
     * 
     * @return value
     */
    public double getStart() {
        return m_start;
    }

    /** Get the text displayed by the strip line. */
    public String getText() {
        return m_textBlock.text;
    }

    /** Get the text rotation angle (degrees). */
    public float getTextAngle() {
        // Returns 0 while no angle has ever been set.
        return (m_textBlock.rotation == null) ? 0 : m_textBlock.rotation.angle;
    }

    /** Get the Paint used to draw the text (strip line annotation). */
    public Paint getTextPaint() {
        return m_textBlock.paint;
    }

    /** Get the vertical alignment. */
    public Alignment getVerticalAlignment() {
        return LayoutUtils.toVertical(m_textBlock.gravity);
    }

    /**
     * Get width of strip line
     * 
     * @return value
     */
    public double getWidth() {
        return m_width;
    }

    /**
     * Set alignment
     * 
     * @param horizontal
     *            alignment
     * @param vertical
     *            alignment
     */
    public void setAlignment(final Alignment horizontal, final Alignment vertical) {
        m_textBlock.gravity = LayoutUtils.toGravity(horizontal, vertical);
    }

    /**
     * Set strip line background
     * 
     * @param color
     *            The color you are interested in.
     */
    public void setBackground(final int color) {
        // Replaces any previous background drawable with a plain shape filled in this color.
        final ShapeDrawable temp = new ShapeDrawable();
        temp.getPaint().setColor(color);

        m_background = temp;
    }

    /**
     * Set strip line background
     * 
     * @param background
     *            background drawable
     */
    public void setBackground(final Drawable background) {
        // Null removes the background; the text is then laid out with zero padding.
        m_background = background;
    }

    /**
     * Set end of strip line
     * 
     * @param value
     *            - end
     */
    public void setEnd(final double value) {
        // NaN makes drawing use the visible maximum of the axis again.
        m_end = value;
    }

    /**
     * Set horizontal alignment
     * 
     * @param alignment
     */
    public void setHorizontalAlignment(final Alignment alignment) {
        m_textBlock.gravity = LayoutUtils.updateHorizontal(m_textBlock.gravity, alignment);
    }

    /**
     * Set interval of strip lines
     * 
     * @param val
     *            - interval between strip lines in axis values
     */
    public void setPeriod(final double val) {
        // 0 turns repetition off and draws a single band.
        this.m_period = val;
    }

    /**
     * Set start of strip line
     * 
     * @param value
     *            - start
     */
    public void setStart(final double value) {
        // NaN makes drawing use the visible minimum of the axis again.
        m_start = value;
    }

    /**
     * Set strip line text (annotation)
     * 
     * @param text
     *            the text
     */
    public void setText(final String text) {
        m_textBlock.text = text;
    }

    /**
     * Set strip line text rotation angle (degrees)
     * 
     * @param angle
     *            text rotation
     */
    public void setTextAngle(final float angle) {
        m_textBlock.rotation = new ChartRotation(angle);
    }

    /**
     * Set vertical alignment
     * 
     * @param alignment
     */
    public void setVerticalAlignment(final Alignment alignment) {
        m_textBlock.gravity = LayoutUtils.updateVertival(m_textBlock.gravity, alignment);
    }

    /**
     * Set width of strip line
     * 
     * @param value
     *            - width
     */
    public void setWidth(final double value) {
        // Any infinite value makes the band span from start to end.
        m_width = value;
    }
}
