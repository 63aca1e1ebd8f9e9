package com.soldario.aiCharts.Base;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

/** The legend for the chart.
 * <p><h2>General</h2></p>
 * This module is responsible for displaying the chart legend and working with it.
 * The object that represents the chart legend is this class and it basic setup and interaction.
 * Attached to it ChartLegendAdapter manages it items and layouts.
 * <p>As any other {@link ChartLayoutElement}s it uses {@link #m_backDrawable} to draw the 
 * background. And paints legend content using {@link #m_textPaint} by default.
 * You can change those via {@link #setBackDrawable(Drawable)} and {@link #getTextPaint()} 
 * respectively.</p>
 * 
 * <p>Once legend is attached to chart some series it will start responding to their changes. 
 * By default the items depend on how many series are attached to the legend:
 * if there is only one series then this module will create legend item per point,
 * otherwise one legend item per series.</p>
 *
 * <p><h2>Usage</h2></p>
 * In most cases you do not need to manually manipulate the legend if it is layout per points int one 
 * of the series. But if you want to attach the legend to few series that will pick by legend point 
 * color and name then this is routine to begin. Do the legend setup, bind it to series and setup it 
 * like you want to see. In most cases it should be ok out of box. You may change:
 * - {@link #getTextPaint() the text paint} used to draw the items content
 * - setup the {@link #getLayoutMode() layout} mode and {@link Gravity position} to place on the chart.
 * - use {@link #setSpacing(int, int) spacing} and {@link #setBackDrawable(Drawable) background}.
 * 
 * <p><h2> Related Classes</h2></p>
 * - {@link ChartLegendItem} - related legend item class for this legend.
 */
public final class ChartLegend extends ChartLayoutElement implements INamedChartItem {

    /** Enumerates different available content layout types.*/
    public enum LayoutMode {
        /** Items will be dynamically arranged to fill them in the rectangle by columns. */
        Vertical,
        /** Items will be dynamically arranged to fill them in the rectangle by rows. */
        Horizontal,
        /** Items will be automatically arranged vertically or horizontally based 
         * on the dock location of the legend.*/
        Auto,
        /** Items will wrap content like text.*/
        Flow
    }

    /** Number of columns in the grid layout.*/
    private int m_columnsCount;

    /** Number of rows in the grid layout.*/
    private int m_rowsCount;

    /** Layout mode.*/
    private LayoutMode m_layoutMode = LayoutMode.Auto;

    /** The name of the legend.*/
    private String m_name = null;

    /** Indicates spacing between each item.*/
    private final Point m_spacing = new Point(4, 4);

    /** Computed content width.*/
    private int m_contentWidth = 0;

    /** Computed content height.*/
    private int m_contentHeight = 0;

    /** Background drawable.*/
    private Drawable m_backDrawable = null;

    /** List of the items.*/
    private List<ChartLegendItem> m_genericItems = null;

    /** Cell width for all items.*/
    private final ArrayList<Integer> m_cellWidths = new ArrayList<Integer>();

    /** Common item size.*/
    private Point m_itemSize = new Point();

    /** Tool for drawing text. */
    private TextPaint m_textPaint = new TextPaint();

    /** The source of the items representation for the chart. It is interface level definition of it.*/
    private ChartLegendAdapter m_itemsProvider;

    /** Handles action notifications from chart to this screen element.*/
    private final INotificationListener m_listener = new INotificationListener() {
        @Override
        public void onNotify(final int args) {
            // Only the adapter decides which notification flags concern it. On a match the cached
            // items are dropped so the next getItems call rebuilds them, and the chart is asked to
            // redraw.
            if (ChartLegend.this.m_itemsProvider.needUpdate(args)) {
                ChartLegend.this.m_genericItems = null;
                m_chart.invalidate(1);
            }
        }
    };

    /** Initializes a new unnamed legend.
     * <p>By default it will use {@link com.soldario.aiCharts.Base.ChartLegendAdapter.SmartItemsAdapter}. */
    public ChartLegend() {
        // SmartItemsAdapter makes one item per point when a single series is bound to this legend,
        // and one item per series when several are.
        this(null, new ChartLegendAdapter.SmartItemsAdapter());
    }

    /** Initializes a new unnamed legend.
     * @param provider Items provider for this legend.*/
    public ChartLegend(final ChartLegendAdapter provider) {
        this(null, provider);
    }

    /** Initializes a new instance of the ChartLegend class.
     * @param name The name of the legend.*/
    public ChartLegend(final String name) {
        this(name, new ChartLegendAdapter.SmartItemsAdapter());
    }

    /** Initializes a new instance of the ChartLegend class.
     * @param name The name of the legend. May be <c>null</c>.
     * @param provider Items provider for this legend.*/
    public ChartLegend(final String name, final ChartLegendAdapter provider) {
        super();

        // store information
        this.m_name = name;
        // TextCell measures and draws with this paint, so any change to it affects item sizes as
        // well as how they look.
        this.m_textPaint.setColor(Color.WHITE);
        this.m_textPaint.setAntiAlias(true);

        // set provider
        this.m_itemsProvider = provider;
        // An adapter serves one legend at a time. setLegend throws InvalidParameterException if
        // the adapter is already bound to a different legend.
        this.m_itemsProvider.setLegend(this);
    }

    /** Generates items representation collection if it is not yet generated or cached.*/
    private List<ChartLegendItem> getItems() {
        // The list is built once and then shared by measure, layout, draw and hitTest. It is
        // rebuilt only after invalidate, setAdapter or a matching notification clears it. An empty
        // list is allowed; a null result is rejected at once so it cannot surface later as a
        // failure in drawing.
        if (this.m_genericItems == null) {
            this.m_genericItems = this.m_itemsProvider.getLegendItems();
            if (this.m_genericItems == null) {
                throw new NullPointerException("Legend items provider cannot return null for legend items");
            }
        }

        return this.m_genericItems;
    }

    /** Draws object and all of its internals onto a given surface.
     * @param canvas The canvas onto which you draw.*/
    public void draw(final Canvas canvas) {
        // The background covers the full bounds, including the outer spacing. Items are drawn in
        // list order, so a later item paints over an earlier one.
        final List<ChartLegendItem> items = this.getItems();

        // background drawable
        if (this.m_backDrawable != null) {
            // Bounds are applied on every draw because the legend may have been laid out again
            // since the last one.
            this.m_backDrawable.setBounds(this.m_bounds);
            this.m_backDrawable.draw(canvas);
        }

        final int count = items.size();
        for (int i = 0; i < count; i++) {
            items.get(i).draw(canvas);
        }
    }

    /** Gets adapter for the legend.
     * @return The adapter object. Never <c>null</c>. */
    public ChartLegendAdapter getAdapter() {
        return this.m_itemsProvider;
    }

    /** Gets/sets background drawable that this legend will display.
     * Default value is <c>null</c>. You can use this as shadow with 9path drawable or anything else.
     * @return The set drawable or <c>null</c> if not set.
     * @see #setBackDrawable(Drawable) */
    public Drawable getBackDrawable() {
        return this.m_backDrawable;
    }

    /** Allows to change layout mode.
     * @return Layout mode being set.*/
    public LayoutMode getLayoutMode() {
        return this.m_layoutMode;
    }

    /** The name of the legend.
     * @return The name of the legend.*/
    @Override
    public String getName() {
        return this.m_name;
    }

    /** Gets the spacing that divides cells into columns or rows.
     * @param size Point that will receive X - as cell spacing horizontally and Y - as vertical.*/
    public void getSpacing(final Point size) {
        // The spacing is copied into the caller's Point, so the caller cannot change the legend's
        // own spacing through it.
        size.set(this.m_spacing.x, this.m_spacing.y);
    }

    /** The paint that is used to draw text.
     * @return The paint to draw each cell text inside the {@link ChartLegend}. */
    public TextPaint getTextPaint() {
        return this.m_textPaint;
    }

    /** Test coordinates to find any of the items it hits.
     * @param x X-coordinate.
     * @param y Y-coordinate.
     * @return The item rectangle is hit. <c>null</c> for none.*/
    protected ChartLegendItem hitTest(final int x, final int y) {
        // Uses the bounds set by the last layout pass. When bounds overlap, the first item in list
        // order wins.
        final List<ChartLegendItem> list = this.getItems();
        final int count = list.size();
        for (int i = 0; i < count; i++) {
            if (list.get(i).m_bounds.contains(x, y)) {
                return list.get(i);
            }
        }

        return null;
    }

    /** Inflates properties that are stored in XML.
     * @param resources Related resources collection that may be automatically used.
     * @param attribute The attribute being viewed.
     * @param i Attribute index.
     * @param config The configuration attributes.*/
    @Override
    protected void inflateAttributes(final Resources resources, final String attribute, final int i,
            final AttributeSet config) {
        // Attribute names are matched case-insensitively. The name goes through setName, so it is
        // checked against the chart's legends when the legend is already attached.
        if ("name".equalsIgnoreCase(attribute)) {
            this.setName(config.getAttributeValue(i));
        } else if ("background".equalsIgnoreCase(attribute)) {
            // A resource id of -1 means the attribute holds no resource reference. The drawable is
            // assigned directly here, without invalidateChart.
            final int id = config.getAttributeResourceValue(i, -1);
            if (id != -1 && resources != null) {
                this.m_backDrawable = resources.getDrawable(id);
            }
        }

        // The base class still sees every attribute, including the ones handled above.
        super.inflateAttributes(resources, attribute, i, config);
    }

    /** Invalidates cached rendering data.*/
    protected void invalidate() {
        // This only drops the cached items; it does not itself request a redraw.
        this.m_genericItems = null;
    }

    /** Positions the current object inside the boundaries.
     * @param bounds The bounds to be used for positioning the legend items.*/
    @Override
    public void layout(final Rect bounds) {
        // Layout relies on m_itemSize, m_cellWidths and the row and column counts from the last
        // measure call, so measure must run first.
        super.layout(bounds);

        // local data
        final List<ChartLegendItem> list = this.getItems();
        final Rect cellBounds = new Rect();
        final boolean inlineItems = m_layoutMode == LayoutMode.Flow;

        // working variable keep the next location
        int left = m_bounds.left + m_spacing.x;
        int top = m_bounds.top + m_spacing.y;
        int right = m_bounds.right - m_spacing.x;
        int bottom = m_bounds.bottom - m_spacing.y;

        // padding
        if (this.m_backDrawable != null) {
            // cellBounds is borrowed here to receive the padding and is overwritten before it is
            // used for cells.
            this.m_backDrawable.getPadding(cellBounds);
            left += cellBounds.left;
            top += cellBounds.top;
            right -= cellBounds.right;
            bottom -= cellBounds.bottom;
        }

        if (list.size() > 0) {

            // Flow places items left to right at their own widths and wraps when the next item
            // would pass the right edge. Every line is as tall as the tallest item.
            if (inlineItems) {
                // inits
                cellBounds.set(left, top, right, bottom);
                final int count = list.size();
                
                // loop
                for (int i = 0; i < count; i++) {
                    final ChartLegendItem item = list.get(i);
                    if (cellBounds.left + item.m_size.x > right) {
                        cellBounds.left = left;
                        cellBounds.top += m_spacing.y + m_itemSize.y;
                    }

                    // just allow item to size itself and layout its children
                    cellBounds.right = cellBounds.left + item.m_size.x;
                    cellBounds.bottom = cellBounds.top + m_itemSize.y;
                    // Passing null widths and false makes every cell keep its own measured width
                    // instead of the shared column widths.
                    item.layout(cellBounds, null, false);

                    // up to the next place
                    cellBounds.left += item.m_size.x + m_spacing.x;
                }
            } else {
                // inits
                int cellWidth = (right - left) / m_columnsCount;
                // Each cell gets an equal share of the inner area, and any remainder from the
                // integer division stays empty. Example: an inner width of 180 with 3 columns
                // gives 60 per cell.
                int cellHeight = (bottom - top) / m_rowsCount;

                // loop
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    // Filling is row by row: index i goes to column i % columns and row i /
                    // columns. Example: with 3 columns, item 4 lands in column 1, row 1.
                    final ChartLegendItem item = list.get(i);
                    // resolve cell bounds
                    cellBounds.left = left + (i % m_columnsCount) * cellWidth;
                    cellBounds.top = top + (i / m_columnsCount) * cellHeight;
                    cellBounds.right = cellBounds.left + cellWidth;
                    cellBounds.bottom = cellBounds.top + cellHeight;

                    // center the item in the cell rect
                    Gravity.apply(Gravity.CENTER, m_itemSize.x, m_itemSize.y, cellBounds, item.m_bounds);
                    // Gravity.apply has just centered the common item size inside the cell and
                    // written the result into item.m_bounds. Because every item gets the same size
                    // and the same m_cellWidths, cells line up across rows.
                    item.layout(item.m_bounds, m_cellWidths, true);
                }
            }
        }
    }

    /** Requests the height and width this layout element wants to have.
     * @param capacity Layout allocated area. Receives the measured size.*/
    @Override
    public void measure(final Point capacity) {
        // load items before any other logic
        final List<ChartLegendItem> items = this.getItems();

        // support structure
        final Rect cell = new Rect();
        final Point converted = new Point();
        int count = items.size();

        // pre-ask a padding for the returned size
        if (this.m_backDrawable != null) {
            // The padding is only read here. Without a background, cell stays all zeros.
            this.m_backDrawable.getPadding(cell);
        }

        // inline content for the Flow layout
        final boolean inlineItems = m_layoutMode == LayoutMode.Flow;

        // Prepare size per each item
        this.m_cellWidths.clear();
        // Both values are rebuilt from every item on each pass. Entry i of m_cellWidths ends up as
        // the widest cell at position i, and m_itemSize as the largest item width and height.
        m_itemSize.set(0, 0);

        // measure each item
        for (int i = 0; i < count; i++) {
            ChartLegendItem item = items.get(i);

            // m_cellWidths is shared across items, so measuring order does not matter; each entry
            // only ever grows during the pass.
            item.measure(converted, this.m_cellWidths, !inlineItems);
            m_itemSize.x = Math.max(converted.x, m_itemSize.x);
            m_itemSize.y = Math.max(converted.y, m_itemSize.y);
        }

        // Decide on Layout and size
        count = items.size();
        // Flow wrapping is simulated against capacity.x, with each item taking its width plus
        // spacing. Example: capacity 100, spacing 4 and three items 40 wide give 44, then 88, then
        // 132 > 100, so a new line starts; the content is 88 wide and 2 lines tall.
        if (inlineItems) {
            m_contentWidth = 0;
            m_contentHeight = 0;

            // placement indexes
            int lineWidth = 0;

            // inline items
            for (int i = 0; i < count; i++) {
                ChartLegendItem item = items.get(i);

                // check if fits there
                int width = lineWidth + item.m_size.x + this.m_spacing.x;
                if (width > capacity.x) {
                    // next new line
                    m_contentWidth = Math.max(lineWidth, m_contentWidth);
                    m_contentHeight += m_itemSize.y + m_spacing.y;

                    // reset prev. line info and consume current item
                    lineWidth = item.m_size.x + this.m_spacing.x;
                } else {
                    lineWidth = width;
                }
            }

            // consume the last line
            m_contentWidth = Math.max(lineWidth, m_contentWidth);
            // The last line is always counted, so the content height is at least one line plus
            // spacing even when there are no items.
            m_contentHeight += (m_itemSize.y + m_spacing.y);
        } else {
            // automatically pass control
            boolean horizontal = (m_layoutMode == LayoutMode.Horizontal) ? true :
                    (m_layoutMode == LayoutMode.Auto) ? !m_dock.vertical : false;

            // computing item size as a size of the text
            m_itemSize.x = 0;
            // In grid mode the item width is the sum of the per-position column widths, not the
            // widest single item. Example: widths [16, 50] give 66.
            for(final Integer width: this.m_cellWidths) {
                m_itemSize.x += width;
            }
            
            // Auto lays out horizontally when the dock is not vertical.
            if (horizontal) {
                // Columns are the number of (item width + spacing) units that fit in the capacity
                // after the leading spacing and padding, clamped with bounds 1 and the item count.
                // Example: capacity 300, spacing 4, no padding and item width 66 give 296 / 70 = 4
                // columns.
                this.m_columnsCount = MathUtils.clamp(
                        (capacity.x - this.m_spacing.x - cell.left - cell.right) /
                        Math.max(1, m_itemSize.x + this.m_spacing.x), 1, items.size());
                // Rows follow from the column count. Example: 10 items in 4 columns give ceil(2.5)
                // = 3 rows.
                this.m_rowsCount = (int) Math.ceil(items.size() / (float) this.m_columnsCount);
                this.m_rowsCount = MathUtils.clamp(this.m_rowsCount, 1, items.size());
            } else {
                // This mirrors the horizontal case: rows come from the height capacity, and
                // columns are derived from them.
                this.m_rowsCount = MathUtils.clamp(
                        (capacity.y - this.m_spacing.y - cell.top - cell.bottom) /
                        Math.max(1, m_itemSize.y + this.m_spacing.y), 1, items.size());
                this.m_columnsCount = (int) Math.ceil(items.size() / (float) this.m_rowsCount);
                this.m_columnsCount = MathUtils.clamp(this.m_columnsCount, 1, items.size());
            }

            // resulting size
            m_contentWidth = this.m_columnsCount * (m_itemSize.x  + this.m_spacing.x);
            // Each column and row carries one trailing spacing. Example: 4 columns of 66 with
            // spacing 4 give a content width of 280.
            m_contentHeight = this.m_rowsCount * (m_itemSize.y + this.m_spacing.y);
        }

        // we resolved measurements
        m_measuredWidth = this.m_spacing.x + m_contentWidth + cell.left + cell.right;
        // A leading spacing and the background padding are added. Example: a content width of 280
        // with no padding gives 284. capacity is then overwritten with this result.
        m_measuredHeight = this.m_spacing.y + m_contentHeight + cell.top + cell.bottom;

        // store calculated values and return
        capacity.set(m_measuredWidth, m_measuredHeight);
    }

    /** Sets the adapter containing the items.
     * @param adapter Source items adapter. Must be not <c>null</c>.*/
    public void setAdapter(final ChartLegendAdapter adapter) {
        // A null adapter is rejected before anything changes, so the current adapter stays bound.
        if (adapter == null) {
            throw new IllegalArgumentException("adapter");
        }

        // swap adapter by first detaching it from this legend and then
        // attach to this items provider
        this.m_itemsProvider.setLegend(null);
        // The old adapter is detached first, which clears its legend reference and its item list.
        // The new adapter throws if it is bound to a different legend; the old one is then bound
        // again and stays the provider.
        try {
            adapter.setLegend(this);
        } catch (final RuntimeException e) {
            this.m_itemsProvider.setLegend(this);
            throw e;
        }
        this.m_itemsProvider = adapter;
        // Cached items from the old adapter must not survive the swap.
        this.invalidate();
    }

    /** Gets/sets background drawable that this legend will display.
     * Default value is <c>null</c>. You can use this as shadow with 9path drawable or anything else.
     * @param drawable The drawable to use for the background.
     * @see #getBackDrawable() */
    public void setBackDrawable(final Drawable drawable) {
        // Drawables are compared by identity. Setting the same instance again does nothing, so
        // changes made inside the drawable itself need a separate redraw.
        if (this.m_backDrawable != drawable) {
            this.m_backDrawable = drawable;
            invalidateChart(true);
        }
    }

    /** Attaches the current legend to the new chart.
     * @param chart The chart object.*/
    @Override
    protected void setChart(final ChartEngine chart) {
        // cleanup any related data
        if (m_chart != null) {
            // The listener is removed from the old chart before the base class replaces m_chart,
            // so it stays registered only with the current chart.
            m_chart.removeNotificationListener(this.m_listener);
        }

        // change chart
        super.setChart(chart);

        // store chart related data
        if (m_chart != null) {
            // This registration is what lets the adapter's needUpdate clear the item cache.
            m_chart.addNotificationListener(this.m_listener);
        }
    }

    /** Allows to change layout mode.
     * @param mode Required mode.*/
    public void setLayoutMode(final LayoutMode mode) {
        // Setting the current mode again triggers no relayout.
        if (m_layoutMode != mode) {
            this.m_layoutMode = mode;
            this.invalidateChart(true);
        }
    }

    /** Gets/sets the name of this legend.
     * @param value New value of optional parameter.
     * @see #getName() */
    @Override
    public void setName(final String value) {
        if (!MathUtils.equals(this.m_name, value)) {
            // validate name before apply new value
            if (m_chart != null) {
                // The name is checked before it is stored, and only while the legend is attached
                // to a chart.
                m_chart.getLegends().validateName(value);
            }

            // apply new values from user
            this.m_name = value;

            // redraw legend
            this.invalidateChart(true);
        }
    }

    /** Sets the spacing that divides cells into columns or rows.
     * @param spacing Spacing to apply to item.*/
    public void setSpacing(final int spacing) {
        // Spacing changes always invalidate the layout, even when the value is unchanged.
        this.m_spacing.set(spacing, spacing);
        this.invalidateChart(true);
    }

    /** Sets separate spacing that divides cells into columns or rows.
     * @param x New horizontal spacing between cells.
     * @param y New vertical spacing between cells.*/
    public void setSpacing(final int x, final int y) {
        this.m_spacing.set(x, y);
        this.invalidateChart(true);
    }
}
