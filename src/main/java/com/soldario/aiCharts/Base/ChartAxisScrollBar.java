package com.soldario.aiCharts.Base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Chart axis scroll bar.
 */
public class ChartAxisScrollBar {
    /** The Background. */
    private Drawable m_background;

    /** The Thumb. */
    private Drawable m_thumb;

    /** The Padding. */
    private final Rect m_padding = new Rect();

    /** The state. */
    private boolean m_isEnabled;

    /** The Host. */
    private final ChartAxis m_axis;

    /**
     * @function constructor
     */
    ChartAxisScrollBar(ChartAxis axis) {
        m_axis = axis;
    }

    /**
     * Helper method to create default scroll thumb.
     */
    private void setUpDefault() {
        // we do can have custom drawable in different moments
        if (null == m_thumb) {
            // The default thumb is a white rounded rectangle with 2-pixel corners and a 5x5
            // intrinsic size.
            float[] radii = new float[] {2, 2, 2, 2, 2, 2, 2, 2};
            ShapeDrawable sd = new ShapeDrawable();
            sd.setShape(new RoundRectShape(radii, null, null));

            sd.setIntrinsicWidth(5);
            sd.setIntrinsicHeight(5);

            Paint p = sd.getPaint();
            p.setColor(Color.WHITE);

            m_thumb = sd;
        }
    }

    /**
     * Draw scroll bar on canvas.
     * 
     * @param canvas
     *            the canvas.
     */
    void draw(Canvas canvas) {
        Drawable background = m_background;
        if (null != background) {
            background.draw(canvas);
        }

        // The thumb must be set, either by setEnabled(true) or setThumb, before drawing.
        m_thumb.draw(canvas);
    }

    /**
     * Gets the Background.
     * 
     * @return the Background.
     */
    public Drawable getBackground() {
        return m_background;
    }

    /**
     * Gets the Thumb.
     * 
     * @return the state Thumb.
     */
    public Drawable getThumb() {
        return m_thumb;
    }

    /**
     * Gets the state.
     * 
     * @return the state
     */
    public boolean isEnabled() {
        return m_isEnabled;
    }

    /**
     * Layout the thumb on canvas.
     */
    void layout(final float left, final float top, final float right, final float bottom, final boolean isVertical) {
        final double realMinimum = m_axis.getScale().getRealMinimum();
        final double realSize = m_axis.getScale().getRealSize();

        // Visible bounds as fractions of the real range. For example, real 0..100 with visible
        // 25..50 gives 0.25 and 0.5.
        final double min = (m_axis.getScale().getVisibleMinimum() - realMinimum) / realSize;
        final double max = (m_axis.getScale().getVisibleMaximum() - realMinimum) / realSize;

        float lt = left;
        float lb = top;
        float lr = right;
        float lbtm = bottom;

        if (null != m_background) {
            m_background.setBounds((int) left, (int) top, (int) right, (int) bottom);

            // The background's padding narrows the thumb track only when a background exists.
            lt += m_padding.left;
            lb += m_padding.top;
            lr -= m_padding.right;
            lbtm -= m_padding.bottom;
        }

        if (isVertical) {
            final double height = lbtm - lb;
            // Vertical bars grow upward from the bottom. With bottom 200 and height 200, fractions
            // 0.25 and 0.5 give start 150 and end 100.
            int start = (int) (lbtm - height * min);
            int end = (int) (lbtm - height * max);

            final int minimumHeight = m_thumb.getMinimumHeight();
            if (minimumHeight > Math.abs(end - start)) {
                // center the thumb with its minimum height
                end = (end + start - minimumHeight) / 2;
                start = end + minimumHeight;
            }
            m_thumb.setBounds((int) lt, end, (int) lr, start);
        } else {
            final double width = lr - lt;
            int start = (int) (lt + width * min);
            int end = (int) (lt + width * max);

            final int minimumWidth = m_thumb.getMinimumWidth();
            if (minimumWidth > Math.abs(end - start)) {
                // center the thumb with its minimum width
                start = (end + start - minimumWidth) / 2;
                end = start + minimumWidth;
            }
            m_thumb.setBounds(start, (int) lb, end, (int) lbtm);
        }
    }

    /**
     * Measure scrollbar to define width.
     * 
     * @param isReflectional
     *            true to measure the width, false to measure the height
     * @return the float
     */
    float measure(boolean isReflectional) {
        float result = 0;

        if (isReflectional) {
            // Thumb size plus background padding, so the bar reserves room for both.
            result = m_thumb.getIntrinsicWidth() + m_padding.right + m_padding.left;
        } else {
            result = m_thumb.getIntrinsicHeight() + m_padding.top + m_padding.bottom;
        }

        return result;
    }

    /**
     * Sets the Background.
     * 
     * @param background
     *            the new Background.
     */
    public void setBackground(final Drawable background) {
        if (m_background != background) {
            m_background = background;

            if (null != background) {
                // Padding is read once when the background is set; later changes to the drawable's
                // padding are not picked up.
                background.getPadding(m_padding);
            } else {
                m_padding.setEmpty();
            }

            m_axis.invalidate(ChartArea.FLAG_RELAYOUT);
        }
    }

    /**
     * Sets the state.
     * 
     * @param value
     *            the new state
     */
    public void setEnabled(final boolean value) {
        if (m_isEnabled != value) {
            m_isEnabled = value;

            if (m_isEnabled) {
                setUpDefault();
            }

            m_axis.invalidate(ChartArea.FLAG_RELAYOUT);
        }
    }

    /**
     * Sets the Thumb.
     * 
     * @param thumb
     *            the new state Thumb.
     */
    public void setThumb(final Drawable thumb) {
        if (m_thumb != thumb) {
            m_thumb = thumb;

            m_axis.invalidate(ChartArea.FLAG_RELAYOUT);
        }
    }
}
