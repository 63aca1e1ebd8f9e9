package com.soldario.aiCharts.Base;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/**
 * Chart Layout engine: implements 'Service Provider Interface' to provide new layout engine capabilities
 * 
 * @see com.soldario.aiCharts.Base.ChartLayout.Element
 * 
 * @param <T>
 */
public interface ChartLayout<T extends ChartLayout.Element> {
    /**
     * Layout children. What should do a layout engine:
     * 
     * <ol>
     * <li>on first call it should calculate windows free space and determine place for it's child element (using {@link Element#measure(Point)})</li>
     * <li>immediately assign child elements bounding rectangles (using {@link Element#layout(Rect)})</li>
     * </ol>
     * <p>
     * Layout engine should avoid layout for invisible children
     * 
     * @param elements
     *            list of child elements
     * @param bounds
     *            container bounds
     */
    void layout(final List<T> elements, Rect bounds);

    /**
     * Layout engines call measure to get an element's desired size, then layout to assign its
     * final bounds.
     */
    interface Element {
        /**
         * Assign element bounding rectangle
         * 
         * @param bounds
         *            bounding rectangle
         */
        void layout(Rect bounds);

        /**
         * Measure element bounding rectangle
         * 
         * @param size
         *            measured rectangle
         */
        void measure(Point size);
    }
}
