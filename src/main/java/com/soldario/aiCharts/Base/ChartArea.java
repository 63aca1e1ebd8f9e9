/*
 * Collects the series bound to this area and the axes it owns, then measures, lays out and draws
 * them onto a canvas. refresh picks a primary series and keeps only the series compatible with it
 * in both directions, then recomputes axis scales. doMeasure takes space for the axes and sets the
 * series bounds, and doLayout then places each axis around those bounds. Changes are not applied
 * at once: invalidate sets bits in m_flags and asks the chart to redraw. ensureRefresh and
 * ensureLayout clear those bits lazily before draw or getSeriesBounds, so the refresh always runs
 * before layout. setChart must be called to attach the area to a chart, and it registers a
 * notification listener that marks the whole area dirty.
 */
package com.soldario.aiCharts.Base;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.soldario.aiCharts.Enums.CoordinateSystem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public final class ChartArea extends ChartElement implements INamedChartItem, ChartLayout.Element {
    //#region fields
    protected static final int FLAG_NONE = 0x00;
    /**
     * Bit telling ensureLayout to rerun doMeasure and doLayout.
     */
    protected static final int FLAG_RELAYOUT = 0x01;
    /**
     * Bit telling ensureRefresh to rerun refresh, which rebuilds the series lists and axis scales.
     */
    protected static final int FLAG_REFRESH = 0x02;
    protected static final int FLAG_ALL = FLAG_RELAYOUT | FLAG_REFRESH;

    private String m_name = null;
    private ChartAxis m_defaultXAxis = null;
    private ChartAxis m_defaultYAxis = null;
    private ChartCollection<ChartAxis> m_allAxes = null;
    private Drawable m_background = null;
    private Drawable m_gridBackground = null;
    /**
     * Set by refresh to the first series in chart order whose area is this instance. While it is
     * null, draw paints only the background and ensureLayout measures nothing.
     */
    protected ChartSeries m_primarySeries = null;
    /**
     * Series in chart order that passed the two-way compatibility check against the primary
     * series, the primary itself included.
     */
    protected final ArrayList<ChartSeries> m_visibleSeries = new ArrayList<>();
    /**
     * Keeps the render arguments from the series pass until the marker pass, so markers can be
     * drawn after the axes.
     */
    private final ArrayList<ChartRenderArgs> m_renderArgs = new ArrayList<>();
    /**
     * NaN means not yet computed. refresh resets it to NaN and getMinXDistance fills it lazily.
     */
    private double m_minXDistance = Double.NaN;
    /**
     * Becomes false once setBounds is given a non-null rect, and true again when it is given null.
     */
    private boolean m_autoLayout = true;
    private final Rect m_padding = new Rect();
    private final Rect m_bounds = new Rect();
    /**
     * Inner plot rectangle that is left after the axes take their space. Series are clipped to it
     * and axes are placed around it.
     */
    private final Rect m_seriesBounds = new Rect(0, 0, 0, 0);
    /**
     * Built lazily by getSbsItems. refresh resets it to null so it is rebuilt on the next call.
     */
    private ArrayList<SideBySideItem> m_sbsItems;
    /**
     * Maps drawn regions to the objects that hitTest reports for them. draw clears it at the start
     * of every pass.
     */
    protected final Hashtable<Region, Object> Regions = new Hashtable<>();
    //#endregion

    private boolean m_updating = false;
    /**
     * On notification ids 16 and 64 the whole area is marked for refresh and relayout. All other
     * ids are ignored.
     */
    private final INotificationListener m_notificationListener = new INotificationListener() {
        @Override
        public void onNotify(int id) {
            switch (id) {
                case 16:
                case 64:
                    ChartArea.this.invalidate(FLAG_ALL);
                    break;
            }
        }
    };
    private ChartEngine m_chart = null;
    /**
     * Starts as FLAG_ALL so the first draw both refreshes and lays out.
     */
    private int m_flags = FLAG_ALL;

    /**
     * ****************************************************************************************************************************
     * <p/>
     * Constructor
     * <p/>
     * ****************************************************************************************************************************
     */

    public ChartArea() {
        // The default X axis sits at the bottom and the default Y axis at the left.
        this(new ChartAxis(ChartAxis.Position.Bottom), new ChartAxis(ChartAxis.Position.Left));
    }

    public ChartArea(final ChartAxis defaultXAxis, final ChartAxis defaultYAxis) {
        // The change listener links its src argument to this area and clears the area link of its
        // item argument. This keeps each axis's back-reference in step with the collection.
        m_allAxes = new ChartCollection<>(new ChartCollection.IChangeListener<ChartAxis>() {
            @Override
            public void onChanged(final ChartAxis src, final ChartAxis item, final int mode) {
                if (null != src) {
                    src.setArea(ChartArea.this);
                }

                if (null != item) {
                    item.setArea(null);
                }
            }
        });

        m_defaultXAxis = defaultXAxis;
        m_defaultYAxis = defaultYAxis;

        m_allAxes.add(m_defaultXAxis);
        m_allAxes.add(m_defaultYAxis);
    }

    public ChartArea(final String name) {
        // The name is set after construction, while m_chart is still null, so setName skips the
        // chart-level name check.
        this();
        setName(name);
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * public properties
     * <p/>
     * ****************************************************************************************************************************
     */

    public List<ChartAxis> getAxes() {
        // Returns the live collection, not a copy, so adds and removes made through it still fire
        // the change listener.
        return m_allAxes;
    }

    public Drawable getBackground() {
        return m_background;
    }

    public Rect getBounds() {
        // Returns the internal rect itself. Editing it does not set any relayout flag.
        return m_bounds;
    }

    public CoordinateSystem getCoordinateSystem() {
        // Returns None when no primary series has been chosen yet, for example before the first
        // refresh.
        return null == m_primarySeries ? CoordinateSystem.None : m_primarySeries.getType().getRequiredCoordinateSystem();
    }

    public ChartAxis getDefaultXAxis() {
        return m_defaultXAxis;
    }

    public ChartAxis getDefaultYAxis() {
        return m_defaultYAxis;
    }

    public Drawable getGridBackground() {
        return m_gridBackground;
    }

    public String getName() {
        return m_name;
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * Gets the padding.
     * <p/>
     * ****************************************************************************************************************************
     */

    public void getPadding(final Rect result) {
        if (null != result) {
            // Copies the padding into the caller's rect. A null argument is ignored.
            result.set(m_padding);
        }
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * Gets the series bounds.
     * <p/>
     * Note: this is virtual bounds of the element, used by all the series.
     * <p/>
     * ****************************************************************************************************************************
     */

    public Rect getSeriesBounds() {
        // Runs any pending refresh and layout first, so the returned rect reflects the latest
        // changes.
        ensureLayout();
        return m_seriesBounds;
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * public methods
     * <p/>
     * ****************************************************************************************************************************
     */

    public void setBackground(final Drawable newValue) {
        // Uses reference comparison. The background's own padding feeds into layout, so only the
        // relayout bit is set.
        if (m_background != newValue) {
            m_background = newValue;
            invalidate(FLAG_RELAYOUT);
        }
    }

    public void setBounds(final Rect newValue) {
        // A null rect returns the area to automatic layout. A non-null rect is stored through
        // layout, which also sets the relayout bit, and pins the bounds.
        if (null == newValue) {
            m_autoLayout = true;
        } else {
            layout(newValue);
            m_autoLayout = false;
        }

        if (null != m_chart) {
            // Asks the chart directly rather than going through invalidate, so the request is not
            // dropped while m_updating is true.
            m_chart.invalidate(FLAG_RELAYOUT);
        }
    }

    public void setDefaultXAxis(final ChartAxis newValue) {
        if (m_defaultXAxis != newValue) {
            // Takes the old default axis out of the collection and adds the new one. The
            // collection's listener then updates each axis's area link.
            replaceAxis(m_defaultXAxis, newValue);
            m_defaultXAxis = newValue;
            // Sets both bits, because axis scales are recomputed in refresh and axis sizes change
            // the layout.
            invalidate(FLAG_ALL);
        }
    }

    public void setDefaultYAxis(final ChartAxis newValue) {
        if (m_defaultYAxis != newValue) {
            replaceAxis(m_defaultYAxis, newValue);
            m_defaultYAxis = newValue;
            invalidate(FLAG_ALL);
        }
    }

    /**
     * Null arguments are skipped, so a null newValue only removes the old axis.
     */
    private void replaceAxis(final ChartAxis oldValue, final ChartAxis newValue) {
        if (null != oldValue) {
            m_allAxes.remove(oldValue);
        }

        if (null != newValue) {
            m_allAxes.add(newValue);
        }
    }

    public void setGridBackground(final Drawable newValue) {
        if (m_gridBackground != newValue) {
            m_gridBackground = newValue;
            invalidate(FLAG_RELAYOUT);
        }
    }

    @Override
    public void setName(final String newValue) {
        if (null != m_chart) {
            // The check runs only while the area is attached to a chart. If the call throws,
            // m_name keeps its old value.
            m_chart.getAreas().validateName(newValue);
        }

        m_name = newValue;
        invalidate(FLAG_ALL);
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * Sets the padding.
     * <p/>
     * ****************************************************************************************************************************
     */

    public void setPadding(final int all) {
        // Applies the same inset to all four sides. The padding is applied inside any background
        // padding during ensureLayout.
        m_padding.set(all, all, all, all);
        invalidate(FLAG_RELAYOUT);
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * Sets the padding.
     * <p/>
     * ****************************************************************************************************************************
     */

    public void setPadding(final int left, final int top, final int right, final int bottom) {
        m_padding.set(left, top, right, bottom);
        invalidate(FLAG_RELAYOUT);
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * protected methods
     * <p/>
     * ****************************************************************************************************************************
     */

    protected boolean isAutoLayout() {
        return m_autoLayout;
    }

    protected ChartEngine getChart() {
        return m_chart;
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * This method is used internally only. DO NOT call it manually.
     * <p/>
     * ****************************************************************************************************************************
     */

    protected void setChart(ChartEngine newValue) {
        // Moves the listener from the old chart to the new one. The flags are reset so the next
        // draw recomputes everything for the new chart.
        if (m_chart != newValue) {
            if (null != m_chart) {
                m_chart.removeNotificationListener(m_notificationListener);
            }

            m_chart = newValue;
            m_flags = FLAG_ALL;

            if (null != m_chart) {
                m_chart.addNotificationListener(m_notificationListener);
            }
        }
    }

    public void refresh() {
        // Cached state is cleared first, so a detached area ends with no series, no primary and no
        // scales.
        m_primarySeries = null;
        m_visibleSeries.clear();
        m_minXDistance = Double.NaN;
        m_sbsItems = null;

        if (null == m_chart) {
            return;
        }

        ChartNamedCollection<ChartSeries> allSeries = m_chart.getSeries();
        int n = allSeries.size();

        /**
         * primary series defines the area series. logic is really simple - first series that was associated
         * with the Area become the main series. if there was no main series - the current one becomes main
         * one. if the main series filled - it will accept only "compatible" series.
         */

        for (int i = 0; i < n; ++i) {
            ChartSeries value = allSeries.get(i);

            // Uses an identity check, so only series whose area instance is exactly this object
            // take part.
            if (value.getAreaInst() == this) {
                // Compatibility must hold both ways. If the primary accepts a series type but that
                // type rejects the primary, the series is skipped. The primary itself is always
                // added.
                if (null == m_primarySeries) {
                    m_primarySeries = value;
                } else if (!m_primarySeries.getType().isCompatible(value.getType())
                        || !value.getType().isCompatible(m_primarySeries.getType())) {
                    // if there are some incompatibility in series then ignore it
                    continue;
                }

                m_visibleSeries.add(value);
            }
        }

        // Axes are left untouched when there is nothing that needs a coordinate system.
        if (null == m_primarySeries || m_primarySeries.getType().getRequiredCoordinateSystem() == CoordinateSystem.None) {
            return;
        }

        ChartCollection<ChartAxis> axes = m_allAxes;
        n = axes.size();

        for (int i = 0; i < n; ++i) {
            ChartAxis axis = axes.get(i);

            // if needed - recalculate the scale values
            if (axis.getScale().isAuto()) {
                computeAxisRange(axis);
            } else {
                axis.refresh();
            }
        }
    }

    protected void draw(final Canvas canvas) {
        // ensureLayout also runs any pending refresh, so the series lists and bounds are current
        // before painting.
        ensureLayout();
        Regions.clear();

        if (null != m_background) { // draw the background of whole rect
            // The area background covers the full bounds, axes included, while the grid background
            // covers only the series bounds.
            m_background.setBounds(m_bounds);
            m_background.draw(canvas);
        }

        // if nothing to draw
        if (null == m_primarySeries) {
            return;
        }

        CoordinateSystem cs = m_primarySeries.getType().getRequiredCoordinateSystem();
        final ChartCollection<ChartAxis> axes = m_allAxes;
        int an = axes.size(); // max axes number

        // Cartesian order is grid background, then grids, then striplines, so striplines paint
        // over the grid lines.
        if (cs == CoordinateSystem.Cartesian) {
            // first draw the grid AND background of whole grid
            if (null != m_gridBackground) { // draw the background of whole grid
                m_gridBackground.setBounds(m_seriesBounds);
                m_gridBackground.draw(canvas);
            }

            for (int i = 0; i < an; ++i) {
                ChartAxis axis = axes.get(i);

                if (axis.getGridVisible()) {
                    axis.drawCartesianGrid(canvas, m_seriesBounds);
                }
            }

            // the striplines added later to overlap the grid
            for (int i = 0; i < an; ++i) {
                ChartAxis axis = axes.get(i);

                axis.drawStriplines(canvas, m_seriesBounds);
            }
        } else if (cs == CoordinateSystem.Polar) {
            // draw the background of whole grid
            if (null != m_gridBackground) {
                // The grid background is clipped to the largest circle that fits the series
                // bounds. For a 200x100 plot, r is 50, centered on the plot.
                Path circle = new Path();
                float r = Math.min(m_seriesBounds.width(), m_seriesBounds.height()) * 0.5f;
                circle.addCircle(m_seriesBounds.centerX(), m_seriesBounds.centerY(), r, Path.Direction.CW);
                // The save and restore pair keeps the circular clip from affecting the drawing
                // that follows.
                canvas.save(Canvas.CLIP_SAVE_FLAG);
                canvas.clipPath(circle);
                m_gridBackground.setBounds(m_seriesBounds);
                m_gridBackground.draw(canvas);
                canvas.restore();
            }

            for (int i = 0; i < an; ++i) {
                ChartAxis axis = axes.get(i);

                if (axis.getGridVisible()) {
                    // The default X axis draws its grid with drawPolarXGrid and every other axis
                    // uses drawPolarYGrid.
                    if (axis == m_defaultXAxis) {
                        axis.drawPolarXGrid(canvas, m_seriesBounds);
                    } else {
                        axis.drawPolarYGrid(canvas, m_seriesBounds);
                    }
                }
            }
        }

        // draw series
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        // Series drawing is clipped to the plot rectangle, so nothing spills over the axis areas.
        canvas.clipRect(m_seriesBounds);

        // Arguments left from the previous draw, already recycled, are dropped before new ones are
        // created.
        m_renderArgs.clear();
        int sn = m_visibleSeries.size();

        for (int i = 0; i < sn; ++i) {
            // Each visible series gets its own render arguments, drawn now and kept for the marker
            // pass.
            ChartRenderArgs args = ChartRenderArgs.create(canvas, m_visibleSeries.get(i), m_seriesBounds);
            args.draw();
            m_renderArgs.add(args);
        }

        // The clip is restored before the axes are drawn, because the axes sit outside the series
        // bounds.
        canvas.restore(); // clipRect

        // draw axis on the top of the series
        if (cs == CoordinateSystem.Cartesian) {
            // first draw the axes
            for (int i = 0; i < an; ++i) {
                ChartAxis axis = axes.get(i);

                if (axis.isVisible()) { // axis will render it text and labels
                    axis.drawCartesian(canvas);
                }
            }
        } else if (cs == CoordinateSystem.Polar) {
            for (int i = 0; i < an; ++i) {
                ChartAxis axis = axes.get(i);

                // In polar mode, only the default X axis uses drawPolar. Every other visible axis
                // is drawn in the Cartesian way at its laid-out position.
                if (axis == m_defaultXAxis) {
                    if (axis.isVisible()) {
                        axis.drawPolar(canvas);
                    }
                } else {
                    if (axis.isVisible()) {
                        axis.drawCartesian(canvas);
                    }
                }
            }
        }

        // Markers are drawn last and without the clip, so they appear above the axes. Each args
        // object is recycled right after its markers are drawn.
        for (int i = 0; i < sn; ++i) {
            ChartRenderArgs args = m_renderArgs.get(i);
            args.drawMarkers();
            args.recycle();
        }
    }

    protected void ensureLayout() {
        ensureRefresh();
        // While this is true, invalidate calls raised during measuring and layout are ignored.
        // This stops layout from marking itself dirty again.
        m_updating = true;

        // revalidate layout
        if ((m_flags & FLAG_RELAYOUT) == FLAG_RELAYOUT) {
            // With no primary series nothing is measured, yet the bit is still cleared, and
            // m_seriesBounds keeps its previous value.
            if (null != m_primarySeries) {
                Rect r = m_bounds;

                // The background's padding is subtracted from the bounds before the area padding.
                // For example, bounds 0,0,400,300 with background padding 10 and area padding 5
                // give doMeasure(15,15,385,285).
                if (null != m_background) {
                    r = new Rect();
                    m_background.getPadding(r);

                    r.left = m_bounds.left + r.left;
                    r.top = m_bounds.top + r.top;
                    r.right = m_bounds.right - r.right;
                    r.bottom = m_bounds.bottom - r.bottom;
                }

                doMeasure(r.left + m_padding.left, r.top + m_padding.top, r.right - m_padding.right, r.bottom - m_padding.bottom);
                doLayout();
            }

            // XOR clears the bit here because the surrounding check has just confirmed that it is
            // set.
            m_flags ^= FLAG_RELAYOUT;
        }

        m_updating = false;
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * private methods
     * <p/>
     * ****************************************************************************************************************************
     */

    protected void ensureRefresh() {
        // revalidate data before painting
        if ((m_flags & FLAG_REFRESH) == FLAG_REFRESH) {
            // The refresh runs before the bit is cleared. This rebuilds the series lists before
            // any layout that depends on them.
            refresh();
            m_flags ^= FLAG_REFRESH;
        }
    }

    /**
     * Computes the scale range of the axis from the ranges of the visible series bound to it.
     *
     * @param axis
     */
    private void computeAxisRange(ChartAxis axis) {
        final ArrayList<ChartSeries> series = m_visibleSeries;
        final int sn = series.size();
        // The start values are inverted extremes, so the first range found replaces both. If no
        // range is found, min stays greater than max.
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        DoubleRange range = null;

        for (int i = 0; i < sn; ++i) {
            ChartSeries value = series.get(i);

            // A series' X range is checked before its Y range. If both of its axes are this same
            // axis, only the X range counts.
            if (value.getActualXAxis() == axis) {
                range = value.getXRange();
            } else if (value.getActualYAxis() == axis) {
                range = value.getYRange();
            }

            if (null != range) {
                if (max < range.Maximum) {
                    max = range.Maximum;
                }

                if (min > range.Minimum) {
                    min = range.Minimum;
                }
            }
        }

        // if there is no values - create a simple scale from 0 to 1
        if (min > max) {
            max = 1;
            min = 0;
        } else if (min == max) {
            min -= 0.5;
            max += 0.5;
        }

        axis.getScale().computeRange(min, max);
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * Calculates the layout (bounds for all elements of Chart area).
     * <p/>
     * ****************************************************************************************************************************
     */

    private void doMeasure(final int left, final int top, final int right, final int bottom) {
        // Called only from ensureLayout when a primary series exists, so m_primarySeries is
        // non-null here.
        CoordinateSystem cs = m_primarySeries.getType().getRequiredCoordinateSystem();

        int l = left;
        int t = top;
        int r = right;
        int b = bottom;
        // The width and height are taken once, before any axis shrinks the rect, so every axis is
        // measured against the same full size.
        int w = r - l;
        int h = b - t;

        // this is important part - the axes will take they space around the series bounds
        if (cs == CoordinateSystem.Cartesian) {
            final ChartCollection<ChartAxis> axes = m_allAxes;
            int an = axes.size(); // max axes number

            for (int i = 0; i < an; ++i) {
                ChartAxis axis = axes.get(i);

                if (axis.isVisible()) { // axis will render it text and labels
                    switch (axis.getPosition()) {
                        case Left:
                            // Each side axis moves the matching edge inward by its measured size.
                            // With l at 10 and a 40-pixel left axis, the plot starts at 50.
                            l += axis.measureCartesian(w, h);
                            break;
                        case Right:
                            r -= axis.measureCartesian(w, h);
                            break;
                        case Top:
                            t += axis.measureCartesian(w, h);
                            break;
                        case Bottom:
                            b -= axis.measureCartesian(w, h);
                            break;
                        case VerticalCenter:
                        case HorizontalCenter:
                            // Center axes are measured but take no space from the plot.
                            axis.measureCartesian(w, h);
                            break;
                    }
                }
            }
        } else if (cs == CoordinateSystem.Polar) {
            // calculate the radius of circle
            w = w >> 1;
            // The available size is halved to find the center and the fitting radius. A 300x200
            // rect starting at 10,10 gives cx 160, cy 110 and rn 100.
            h = h >> 1;
            final int cx = l + w;
            final int cy = t + h;
            int rn = Math.min(w, h);

            // and update length of axes
            if (m_defaultXAxis.isVisible()) {
                // When the default X axis is visible, the radius is replaced by its measurePolar
                // result on the full size, truncated to an int.
                final float space = m_defaultXAxis.measurePolar(right - left, bottom - top);
                rn = (int) space;
            }

            // and update the axis of values
            final ChartCollection<ChartAxis> axes = m_allAxes;
            int an = axes.size(); // max axes number

            for (int i = 0; i < an; ++i) {
                ChartAxis axis = axes.get(i);

                if (axis.isVisible() && axis != m_defaultXAxis) {
                    // Value axes are measured against the half sizes, which match the
                    // radius-length layout they get in doLayout.
                    axis.measureCartesian(w, h);
                }
            }

            // The polar plot is a square of side 2*rn centered in the available rect.
            m_seriesBounds.set(cx - rn, cy - rn, cx + rn, cy + rn);
            return;
        }

        // With no coordinate system, none of the branches above run, so the series bounds equal
        // the padded rect.
        m_seriesBounds.set(l, t, r, b);
    }

    /**
     * Lets a caller supply the series bounds directly, which skips doMeasure. Axes are still
     * placed when a primary series exists.
     */
    protected void doLayout(final Rect bounds) {
        ensureRefresh();
        m_seriesBounds.set(bounds);

        if (null != m_primarySeries) {
            doLayout();
        }
    }

    /**
     * Places each visible axis against the series bounds. Side axes on the same side stack outward
     * in collection order.
     */
    private void doLayout() {
        float l = m_seriesBounds.left;
        float t = m_seriesBounds.top;
        float r = m_seriesBounds.right;
        float b = m_seriesBounds.bottom;

        CoordinateSystem cs = m_primarySeries.getType().getRequiredCoordinateSystem();

        // this is important part - the axes will take they space around the series bounds
        if (cs == CoordinateSystem.Cartesian) {
            final ChartCollection<ChartAxis> axes = m_allAxes;
            int an = axes.size();

            for (int i = 0; i < an; ++i) {
                ChartAxis axis = axes.get(i);

                if (axis.isVisible()) { // axis will render it text and labels
                    switch (axis.getPosition()) {
                        case Left:
                            // The left edge moves out by each axis's size. With the plot at x 100
                            // and left axes of 30 and 20, the first spans 70..100 and the second
                            // 50..70.
                            axis.layoutCartesian(l - axis.dimension, m_seriesBounds.top, l, m_seriesBounds.bottom);
                            l -= axis.dimension;
                            break;
                        case Right:
                            axis.layoutCartesian(r, m_seriesBounds.top, r + axis.dimension, m_seriesBounds.bottom);
                            r += axis.dimension;
                            break;
                        case Top:
                            axis.layoutCartesian(m_seriesBounds.left, t - axis.dimension, m_seriesBounds.right, t);
                            t -= axis.dimension;
                            break;
                        case Bottom:
                            axis.layoutCartesian(m_seriesBounds.left, b, m_seriesBounds.right, b + axis.dimension);
                            b += axis.dimension;
                            break;

                        // this type of axis have own positioning and do not affect the others
                        case VerticalCenter:
                            // Center axes are placed relative to the plot's center line and do not
                            // move the edges used by the other axes.
                            axis.layoutCartesian(m_seriesBounds.centerX() - axis.dimension, m_seriesBounds.top,
                                    m_seriesBounds.centerX(), m_seriesBounds.bottom);

                            break;
                        case HorizontalCenter:
                            axis.layoutCartesian(m_seriesBounds.left, m_seriesBounds.centerY(),
                                    m_seriesBounds.right, m_seriesBounds.centerY() + axis.dimension);

                            break;
                    }
                }
            }

        } else if (cs == CoordinateSystem.Polar) {
            // Float halves of the plot give the center and radius lengths for the value axes.
            float w = (r - l) / 2.0f;
            float h = (b - t) / 2.0f;
            final float cx = l + w;
            final float cy = t + h;

            if (m_defaultXAxis.isVisible()) {
                // The default X axis is laid out over the whole square series bounds.
                m_defaultXAxis.layoutPolar(l, t, r, b);
            }

            // and update the axis of values
            final ChartCollection<ChartAxis> axes = m_allAxes;

            for (ChartAxis axis : axes) {
                if (axis.isVisible() && axis != m_defaultXAxis) {
                    final ChartAxis.Position position = axis.getPosition();

                    // Value axes start at the center and run the length of the radius. Left and
                    // vertical-center axes go upward to the left of center, bottom and
                    // horizontal-center axes go right below center, top axes go right above
                    // center, and right axes go upward to the right of center.
                    if (position == ChartAxis.Position.VerticalCenter || position == ChartAxis.Position.Left) {
                        axis.layoutCartesian(cx - axis.dimension, cy - h, cx, cy);
                    } else if (position == ChartAxis.Position.HorizontalCenter || position == ChartAxis.Position.Bottom) {
                        axis.layoutCartesian(cx, cy, cx + w, cy + axis.dimension);
                    } else if (position == ChartAxis.Position.Top) {
                        axis.layoutCartesian(cx, cy - axis.dimension, cx + w, cy);
                    } else if (position == ChartAxis.Position.Right) {
                        axis.layoutCartesian(cx, cy - h, cx + axis.dimension, cy);
                    }
                }
            }
        }
    }

    /**
     * Does nothing. The area reports no preferred size and leaves size unchanged.
     */
    @Override
    public void measure(Point size) {
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * sets the bounds for the element
     * <p/>
     * ****************************************************************************************************************************
     */

    @Override
    public void layout(Rect bounds) {
        // Stores the bounds and sets the relayout bit without notifying the chart.
        m_bounds.set(bounds);
        m_flags |= FLAG_RELAYOUT;
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * this method is used for 'hit' test on UI
     * <p/>
     * ****************************************************************************************************************************
     */

    protected void hitTest(int x, int y, List<Object> result) {
        // Axes are hit-tested only when a coordinate system exists. Every axis whose bounds
        // contain the point is added, so there can be several results.
        if (getCoordinateSystem() != CoordinateSystem.None) {
            for (ChartAxis axis : m_allAxes) {
                if (axis.getBounds().contains(x, y)) {
                    result.add(axis);
                }
            }
        }

        Set<Region> regions = Regions.keySet();

        for (Region region : regions) {
            if (region.contains(x, y)) {
                // Then every recorded region containing the point adds its mapped object, in
                // hashtable order.
                result.add(Regions.get(region));
            }
        }
    }

    protected void invalidate(int flags) {
        // Requests are ignored during ensureLayout's update. Otherwise the bits accumulate and the
        // chart is asked to redraw with 0.
        if (!m_updating) {
            m_flags |= flags;

            if (null != m_chart) {
                m_chart.invalidate(0);
            }
        }
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * sets the primary properties of area element
     * <p/>
     * ****************************************************************************************************************************
     */

    protected void inflateAttributes(Resources resources, String name, int index, AttributeSet attr) {
        // Names are compared without regard to case. The fields are set directly with no
        // invalidate, and -1 means the attribute holds no resource id.
        if ("name".equalsIgnoreCase(name)) {
            m_name = attr.getAttributeValue(index);
        } else if ("grid".equalsIgnoreCase(name)) {
            int resId = attr.getAttributeResourceValue(index, -1);

            if (resId != -1 && null != resources) {
                m_gridBackground = resources.getDrawable(resId);
            }
        } else if ("background".equalsIgnoreCase(name)) {
            int resId = attr.getAttributeResourceValue(index, -1);

            if (resId != -1 && null != resources) {
                m_background = resources.getDrawable(resId);
            }
        }
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * allows component to inflate also them own tags
     * <p/>
     * ****************************************************************************************************************************
     */

    protected ChartElement inflateBeginTag(String name) {
        // The nested axis tags resolve to the current default axes so the caller inflates into
        // them. Any other tag returns null.
        if ("area.xaxis".equalsIgnoreCase(name)) {
            return m_defaultXAxis;
        } else if ("area.yaxis".equalsIgnoreCase(name)) {
            return m_defaultYAxis;
        }

        return null;
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * Gets the minimum distance between X values.
     * <p/>
     * ****************************************************************************************************************************
     */

    double getMinXDistance() {
        // Computed lazily and cached until refresh resets it to NaN. Only neighbouring points
        // within one series are compared, and equal X values are skipped. X values 0, 2, 2, 5 give
        // gaps 2 and 3, so the result is 2. With no pairs the result stays Double.MAX_VALUE.
        if (Double.isNaN(m_minXDistance)) {
            int sn = m_visibleSeries.size();
            double result = Double.MAX_VALUE;

            for (int i = 0; i < sn; ++i) {
                final List<ChartPoint> points = m_visibleSeries.get(i).getPointsCache();
                int pn = points.size();
                ChartPoint previous = null;

                for (int j = 0; j < pn; ++j) {
                    final ChartPoint current = points.get(j);

                    if (previous != null && previous.m_x != current.m_x) {
                        result = Math.min(current.m_x - previous.m_x, result);
                    }

                    previous = current;
                }
            }

            m_minXDistance = result;
        }

        return m_minXDistance;
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * get the side-by-side list
     * <p/>
     * ****************************************************************************************************************************
     */

    List<SideBySideItem> getSbsItems() {
        // Only side-by-side series types are collected. Duplicates are found through
        // SideBySideItem.equals, so stacked series of one type and group share a single entry.
        if (null == m_sbsItems) {
            m_sbsItems = new ArrayList<>();

            for (ChartSeries series : m_visibleSeries) {
                if (!series.getType().isSideBySide()) {
                    continue;
                }

                SideBySideItem item = new SideBySideItem(series);

                // ArrayList.contains calls the new item's equals on each existing entry.
                if (!m_sbsItems.contains(item)) {
                    m_sbsItems.add(item);
                }
            }
        }

        return m_sbsItems;
    }

    /**
     * ****************************************************************************************************************************
     * <p/>
     * SubClasses
     * <p/>
     * ****************************************************************************************************************************
     */

    static class SideBySideItem {
        /**
         * Identifies one side-by-side slot. A non-stacked series gets a slot of its own, while
         * stacked series share a slot by type class and stack group.
         */
        public final Class<? extends ChartType> type;
        public final ChartSeries series;
        public final String group;

        /**
         * ****************************************************************************************************************************
         * <p/>
         * Constructor
         * <p/>
         * ****************************************************************************************************************************
         */

        public SideBySideItem(ChartSeries value) {
            ChartType type = value.getType();

            // Stacked series store null here, which makes equality fall back to comparing type and
            // group.
            series = type.isStacked() ? null : value;
            this.type = (Class<? extends ChartType>) type.getClass();
            // The group can be null, and two null groups count as equal in equals.
            group = value.getAttribute(ChartType.INTERNAL_STACK_GROUP);
        }

        //#region public methods

        @Override
        public boolean equals(Object o) {
            if (o instanceof SideBySideItem) {
                SideBySideItem item = (SideBySideItem) o;

                // An item with its own series matches only an item holding that exact series
                // instance.
                if (null != series) {
                    return series == item.series;
                }

                if (type != item.type) {
                    return false;
                }

                // Groups are compared with equals().
                return null == group ? null == item.group : group.equals(item.group);
            }

            // A ChartSeries can also be compared directly, with the same rules applied to its type
            // and stack group attribute.
            if (o instanceof ChartSeries) {
                ChartSeries other = (ChartSeries) o;

                if (null != series) {
                    return series == other;
                }

                if (type != other.getType().getClass()) {
                    return false;
                }

                final String otherGroup = other.getAttribute(ChartType.INTERNAL_STACK_GROUP);
                return null == group ? null == otherGroup : group.equals(otherGroup);
            }

            // Any other object type never matches.
            return false;
        }

        //#endregion
    }

}
