package com.soldario.aiCharts.Base;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * Base class for layout-able element - element that may be used in layout engine (layout for child elements in engine container).
 * <p>
 * Each element has next attributes:
 * <ul>
 * <li><b>dock</b> describe the point, from that element is growing (Left - start from left side and grow to the right side, ...).</li>
 * <li><b>alignment</b> can be Near, Center, Far or Stretch and define the way as element occupy free place.</li>
 * </ul>
 */
public abstract class ChartLayoutElement extends ChartElement implements ChartLayout.Element {
    /** The bounds for this element */
    protected final Rect m_bounds = new Rect();

    /** Layout Dock */
    protected Dock m_dock = Dock.Bottom;

    /** Layout Alignment */
    protected Alignment m_alignment = Alignment.Center;

    /** Measured element width */
    protected int m_measuredWidth = 0;

    /** Measured element height */
    protected int m_measuredHeight = 0;

    /** Parent Chart */
    protected ChartEngine m_chart = null;

    /** the visibility */
    protected boolean m_isVisible = true;

    /** whether automatically use reserved layout space for placement */
    protected boolean m_isAutoLayout = true;

    /** Layout alignment enumeration */
    public enum Alignment {
        /** Near from dock edge. */
        Near,

        /** Align center. */
        Center,

        /** Far from dock edge */
        Far,

        /** Stretch for fill requested size */
        Stretch
    };

    /** layout dock. */
    public enum Dock {
        /** bounding rectangle is going from left edge into the right one */
        Left(true),

        /** bounding rectangle is going from right edge into the left one */
        Right(true),

        /** bounding rectangle is going from top one to bottom end */
        Top(false),

        /** bounding rectangle is going from bottom edge into the top one */
        Bottom(false);

        /**
         * Is vertical layout.
         * 
         * @value <b>true</b> when alignment is in vertical dimension.
         * 
         */
        protected final boolean vertical;

        /**
         * Dock enum constructor.
         * 
         * @param vertical
         *            <b>true</b> if layout is vertical.
         */
        private Dock(final boolean vertical) {
            this.vertical = vertical;
        }
    };

    /** Get the Layout element Alignment */
    public Alignment getAlignment() {
        return m_alignment;
    }

    /**
     * Get the bounds for this element
     * 
     * @see #setBounds(int, int, int, int)
     * 
     * @return the bounds used to draw this element
     */
    public Rect getBounds() {
        return m_bounds;
    }

    /**
     * This is a back reference
     * 
     * @return reference to chart
     */
    @Override
    protected ChartEngine getChart() {
        return m_chart;
    }

    /** Get the Layout element Dock */
    public Dock getDock() {
        return m_dock;
    }

    public int getMeasureWidth() {
        return m_measuredWidth;
    }

    public int getMeasuredHeight() {
        return m_measuredHeight;
    }

    /**
     * Inflate attributes
     * 
     * @param res
     *            resource
     * @param name
     *            attribute name
     * @param index
     *            attribute index
     * @param attrs
     *            attribute set
     */
    @Override
    protected void inflateAttributes(final Resources res, final String name, final int index, final AttributeSet attrs) {
        if ("visible".equalsIgnoreCase(name)) {
            // Boolean.parseBoolean gives false for anything other than "true" (ignoring case).
            this.setVisible(Boolean.parseBoolean(attrs.getAttributeValue(index)));
        } else if ("dock".equalsIgnoreCase(name)) {
            // The attribute name is matched ignoring case, but Dock.valueOf needs the exact
            // constant name ("Left", not "left"). Any other text throws IllegalArgumentException.
            this.setDock(Dock.valueOf(attrs.getAttributeValue(index)));
        } else if ("align".equalsIgnoreCase(name)) {
            this.setAlignment(Alignment.valueOf(attrs.getAttributeValue(index)));
        }

        // Unrecognized attributes fall through to the base handling.
        super.inflateAttributes(res, name, index, attrs);
    }

    /**
     * Invalidate parent chart
     * 
     * @param andLayout
     *            cause invalidate layout
     */
    protected void invalidateChart(final boolean andLayout) {
        // Hidden elements and elements without a chart do not request a redraw.
        if (m_isVisible && (m_chart != null)) {
            m_chart.invalidate(andLayout ? 1 : 0);
        }
    }

    /**
     * Is automatically use reserved layout space for placement
     * 
     * @return <b>true</b> if auto layout it is
     */
    protected boolean isAutoLayout() {
        return m_isAutoLayout;
    }

    /**
     * Visibility
     * 
     * @return visibility status
     */
    public boolean isVisible() {
        return m_isVisible;
    }

    /**
     * Make layout based on alignment; the reserved rectangle receives the resulting bounds
     * 
     * @param reserved
     *            free rectangle to align this item in
     */
    @Override
    public void layout(final Rect reserved) {
        // align bounds
        switch (m_alignment) {
            case Center:
                // Centered on the measured size. Example: reserved left 0, right 100 and width 40
                // give left 30, right 70.
                m_bounds.left = (reserved.centerX() - (m_measuredWidth / 2));
                m_bounds.top = (reserved.centerY() - (m_measuredHeight / 2));
                m_bounds.right = m_bounds.left + m_measuredWidth;
                m_bounds.bottom = m_bounds.top + m_measuredHeight;
                break;

            case Stretch:
                // Stretch ignores the measured size and fills the reserved rectangle.
                m_bounds.set(reserved);
                break;

            case Far:
                // Far anchors the element to the right and bottom edges.
                m_bounds.right = reserved.right;
                m_bounds.bottom = reserved.bottom;
                m_bounds.left = m_bounds.right - m_measuredWidth;
                m_bounds.top = m_bounds.bottom - m_measuredHeight;
                break;

            case Near:
                // Near anchors the element to the left and top edges.
                m_bounds.left = reserved.left;
                m_bounds.top = reserved.top;
                m_bounds.right = m_bounds.left + m_measuredWidth;
                m_bounds.bottom = m_bounds.top + m_measuredHeight;
                break;
        }

        // The caller's rectangle is overwritten with the resulting bounds.
        reserved.set(m_bounds);
    }

    /**
     * Make a measure for this element
     * 
     * @param available
     *            rectangle where you can put your visual info
     */
    @Override
    public void measure(final Point available) {
        // The default measure is 0 x 0; elements with content override it.
        available.set(0, 0);
    }

    /** Set Alignment */
    public void setAlignment(final Alignment alignment) {
        // Setting the same value again does not invalidate the chart.
        if (m_alignment != alignment) {
            m_alignment = alignment;
            this.invalidateChart(true);
        }
    }

    /**
     * Sets the bounds for this element
     * <p>
     * Pass <b>null</b> to return to automatic layout
     * 
     * @param rect
     *            the bounds
     */
    public void setBounds(final Rect rect) {
        // Null only switches back to automatic layout; m_bounds keeps its old values until the
        // next layout.
        if (null == rect) {
            m_isAutoLayout = true;
        } else {
            m_bounds.set(rect);
            m_isAutoLayout = false;
        }

        this.invalidateChart(true);
    }

    /**
     * Set the bounds for this element
     * 
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setBounds(final int left, final int top, final int right, final int bottom) {
        // Explicit bounds turn off automatic layout.
        m_isAutoLayout = false;
        m_bounds.set(left, top, right, bottom);
        this.invalidateChart(true);
    }

    /** This is a back reference */
    protected void setChart(final ChartEngine mChart) {
        // Attaching a chart does not invalidate it.
        m_chart = mChart;
    }

    /** Set Dock */
    public void setDock(final Dock dock) {
        if (m_dock != dock) {
            m_dock = dock;
            this.invalidateChart(true);
        }
    }

    /** Set visibility */
    public void setVisible(final boolean visible) {
        if (m_isVisible != visible) {
            m_isVisible = visible;
            if (m_chart != null) {
                m_chart.invalidate(1);
            }
        }
    }
}
