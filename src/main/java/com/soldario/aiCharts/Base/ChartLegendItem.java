package com.soldario.aiCharts.Base;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.soldario.aiCharts.Enums.Alignment;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a core item of a ChartLegend.
 * <p><h1>General</h1></p>
 * This is foundation of the legend. It is associated with visual representation 
 * of some {@link ChartSeries} or {@link ChartPoint} or ... any other value 
 * passed by user to {@link ChartLegendAdapter}. Nevertheless this object it a representation 
 * of the item that may be drawn onto legend.
 * As its measurement layout algorithm looks like: it gathers {@link Cell}s
 * and them place inline and horizontally to represent the one row. Each cell may contain 
 * some content like text or icon.
 * <p>How the items are arranged on the legend depends on the
 * {@link ChartLegend#getLayoutMode() layout mode} property.<br/>
 * <p><h1>Usage</h1></p>
 * Items are intentionally made mutable. So they can adjusted "on fly". Changes of the
 * {@link DrawableCell} and {@link TextCell} content or of the {@link #getCells() cells} list
 * will result in the legend update.
 * <p><h1>Related classes</h1></p>
 * - {@link com.soldario.aiCharts.Base.ChartLegend} 
 */
public final class ChartLegendItem {

    /** The bounds of the entire item.*/
    protected final Rect m_bounds = new Rect();

    /** The size of the current item.*/
    protected final Point m_size = new Point();

    /** The list of the cells that comprise the item.*/
    protected final ChartCollection<Cell> m_cells =
            new ChartCollection<Cell>(new ChartCollection.IChangeListener<Cell>() {
                @Override
                public void onChanged(final Cell oldCollectable, final Cell newCollectable, final int newIndex) {
                    // Any change to the cells list requests a new layout, but only once the item
                    // has a legend.
                    invalidate(true);
                }
            });

    /** The legend that contains this piece.*/
    private ChartLegend m_legend;

    /** Stores user defined state.*/
    private Object m_tag;

    /** Creates a default instance of the ChartLegendItem */
    public ChartLegendItem() {
    }

    /** Creates a default instance with provided cells values.
     * @param cells Instances of cells to represent as items. In case of <c>null</c> - 
     *        the related position in the list will be empty. In case if the cell type is
     *        not an instance of {@link Cell} then used instance of {@link DrawableCell} for
     *        {@link Drawable} and its based and {@link TextCell} for the rest kind of cells.
     *        Once created it will used the {@link #toString()} method to resolve the text content.*/
    public ChartLegendItem(final Object... cells) {
        // The checks run in this order: null becomes an empty slot, a Drawable becomes a
        // DrawableCell, a Cell is used as is, and anything else becomes a TextCell from its
        // toString value. No legend is set yet, so these adds raise no invalidation.
        this();

        // create all the cells
        for (final Object element : cells) {
            if (element == null) {
                m_cells.add(null);
            } else if (element instanceof Drawable) {
                m_cells.add(new DrawableCell((Drawable) element));
            } else if (element instanceof Cell) {
                m_cells.add((Cell) element);
            } else {
                m_cells.add(new TextCell(element.toString()));
            }
        }
    }

    /** Adds a cell with the supplied image icon to item.
     * @param drawable Source specified icon to use.
     * @return The new instance associated with specified call.*/
    public DrawableCell addCell(final Drawable drawable) {
        final DrawableCell result = new DrawableCell(drawable);
        m_cells.add(result);
        return result;
    }

    /** Adds a cell with the supplied text to item.
     * @param text Text to assign to the cell text representation.
     * @return The new instance associated with specified call.*/
    public TextCell addCell(final String text) {
        final TextCell result = new TextCell(text);
        m_cells.add(result);
        return result;
    }

    /** Adds an empty cell to item.*/
    public void addCell() {
        // The null entry takes up a list index. Measure, layout and draw all skip it.
        m_cells.add(null);
    }

    /** Adds a cell to item.
     * @param cell The instance of the cell to add into item representation.*/
    public void addCell(final Cell cell) {
        this.m_cells.add(cell);
    }

    /** Empties the internal depiction of the cells from the item.*/
    public void clearCells() {
        this.m_cells.clear();
    }

    /** Draws the current object onto a given surface.
     * @param canvas The canvas onto which you draw.*/
    void draw(final Canvas canvas) {
        final int count = m_cells.size();
        for (int i = 0; i < count; i++) {
            final Cell cell = m_cells.get(i);
            // Cells are drawn in the bounds from the last layout call.
            if (cell != null) {
                cell.draw(canvas, cell.m_bounds);
            }
        }
    }

    /** List of the cells that comprise the item.*/
    public List<Cell> getCells() {
        return this.m_cells;
    }

    /** The legend that contains this piece.*/
    protected ChartLegend getLegend() {
        return m_legend;
    }

    /** Gets the tag associated with the ChartLegendItem.
     * @return <c>Object</c> with information. <c>null</c> by default.*/
    public Object getTag() {
        return this.m_tag;
    }

    /** Raises an invalidate call on the current chart(layout & render).
     * @param layout If <c>true</c> - invalidates the layout otherwise only rendering (aka content).*/
    protected void invalidate(final boolean layout) {
        // This does nothing until an adapter has linked the item to a legend.
        if (this.m_legend != null) {
            this.m_legend.invalidateChart(layout);
        }
    }

    /** Positions the current object and its internal's.
     * @param bounds Allocated bounds of the item.
     * @param widths Cell widths suggestions.
     * @param useSuggestions Use a suggestion list in order to align the cells.*/
    void layout(final Rect bounds, final ArrayList<Integer> widths, final boolean useSuggestions) {
        // prepare values
        int xPos = bounds.left;

        // In grid mode the legend passes item.m_bounds itself, so this set is a self-copy.
        this.m_bounds.set(bounds);

        // position each cell
        final int count = m_cells.size();
        for (int i = 0; i < count; i++) {
            final Cell cell = m_cells.get(i);
            // Cells are placed left to right from bounds.left, each at the full item height. With
            // suggestions, widths must hold an entry for index i, so it has to come from the same
            // measure pass.
            if (cell != null) {
                // resolve cell inner size
                final int width = useSuggestions ? widths.get(i) : cell.m_size.x;

                // set the cell bounds
                cell.m_bounds.set(xPos, bounds.top, xPos + width, bounds.bottom);

                // shift to the next position
                xPos += width;
            }
        }
    }

    /** Gets size desired for the item.
     * @param size Receives the measured size of the item.
     * @param widths Cell widths list; the maximal width of each cell position is stored in it.
     * @param useSuggestions Indicates that the cell widths will be used on layout.*/
    void measure(final Point size, final ArrayList<Integer> widths, final boolean useSuggestions) {
        // prepare sizing data and scan through the cells collection
        this.m_size.set(0, 0);
        final int count = m_cells.size();

        // The item width is the sum of its cell widths, and the height is the tallest cell.
        // Example: cells 16 and 40 wide give 56.
        for (int i = 0; i < count; i++) {
            final Cell cell = this.m_cells.get(i);
            if (cell != null) {
                // resolve cell inner size
                cell.measure(cell.m_size);
                // The cell has just measured itself into its own m_size, which layout reads later.
                this.m_size.x += cell.m_size.x;
                this.m_size.y = Math.max(this.m_size.y, cell.m_size.y);

                // check and store its max. width
                if (widths.size() > i) {
                    // The list is shared by all items of the legend, so entry i grows to the
                    // widest cell at position i. Example: items with cells [16, 40] and [16, 55]
                    // leave [16, 55].
                    widths.set(i, Math.max(cell.m_size.x, widths.get(i)));
                } else {
                    while (widths.size() < i) {
                        widths.add(0);
                    }
                    widths.add(cell.m_size.x);
                }
            }
        }
        // default a computed size.
        size.set(this.m_size.x, this.m_size.y);
    }

    /** Applies a drawable data for the specified cell. This operation do corresponding type checks and creates cells.
     * @param index Target cell position in the list.(if no existing cells are found in the specified index then
     * this method will create {@link DrawableCell} anyway)
     * @param drawable Connected drawable to use.*/
    public void setCell(final int index, final Drawable drawable) {
        // get throws for an index outside the list, so this method only replaces cells and never
        // appends one.
        final Cell cell = m_cells.get(index);
        // Reusing an existing DrawableCell goes through setDrawable, which invalidates the layout.
        // Replacing the cell notifies through the list listener instead.
        if (cell instanceof DrawableCell) {
            ((DrawableCell) cell).setDrawable(drawable);
        } else {
            m_cells.set(index, new DrawableCell(drawable));
        }
    }

    /** Applies a text value for the specified cell. This operation do corresponding type checks and creates cells.
     * @param index Target cell position in the list.(if no existing cells are found in the specified index then
     * this method will create {@link TextCell} anyway)
     * @param text New value ot settings.*/
    public void setCell(final int index, final String text) {
        // An existing TextCell goes through setText, which invalidates only when the text differs.
        final Cell cell = m_cells.get(index);
        if (cell instanceof TextCell) {
            ((TextCell) cell).setText(text);
        } else {
            m_cells.set(index, new TextCell(text));
        }
    }

    /** Sets the legend that contains this piece.
    * @param value Legend for this item.*/
    protected void setLegend(final ChartLegend value) {
        // TextCell reads the legend's paint to measure and draw, so an item must have a legend
        // before either runs.
        m_legend = value;
    }

    /** Sets the tag associated with the ChartLegendItem.
     * @param value Custom user defined state/entity.*/
    public void setTag(final Object value) {
        m_tag = value;
    }

    /** Support class for the legend items.*/
    public abstract static class Cell {

        /** The bounds of the entire cell.*/
        final Rect m_bounds = new Rect();

        /** The size of the current item.*/
        final Point m_size = new Point();

        /** Draws the current object onto a given surface.
         * @param canvas The canvas onto which you draw.
         * @param bounds Allocated bounds of the cell.*/
        protected abstract void draw(final Canvas canvas, final Rect bounds);

        /** Gets size desired for the item.
         * @param size Allowed size for the element.*/
        protected abstract void measure(final Point size);
    }

    /** Represents drawable cell associated with some legend item.*/
    public final class DrawableCell extends Cell {

        /** The drawable shown by the cell.*/
        private Drawable m_drawable;

        /** Creates a new instance of this cell attached to specified drawable object.
         * @param drawable The icon that is used to display the cell content.*/
        protected DrawableCell(final Drawable drawable) {
            super();

            this.m_drawable = drawable;
        }

        /** Draws the current object onto a given surface.
         * @param canvas The canvas onto which you draw.
         * @param bounds Allocated bounds of the cell.*/
        @Override
        protected void draw(final Canvas canvas, final Rect bounds) {
            // define a place to draw the icon. The center of requested rectangle!!!
            final int cx = bounds.centerX();
            final int cy = bounds.centerY();
            // The icon is a centered square whose side is the shorter cell side, rounded down to
            // an even number. The intrinsic size is ignored when drawing. Example: a 30x20 cell
            // gives a 20x20 square.
            final int size = Math.min(bounds.width(), bounds.height()) / 2;

            this.m_drawable.setBounds(cx - size, cy - size, cx + size, cy + size);
            this.m_drawable.draw(canvas);
        }

        /** The drawable to use for the item content.
         * @return The used drawable. */
        public Drawable getDrawable() {
            return m_drawable;
        }

        /** Gets size desired for the item.
         * @param size Allowed size for the element.*/
        @Override
        protected void measure(final Point size) {
            // The intrinsic size is reported as is. Android returns -1 for drawables without one
            // (a plain colour or shape); such a side takes the legend's text size instead.
            final int side = (int) ChartLegendItem.this.m_legend.getTextPaint().getTextSize();
            size.x = this.m_drawable.getIntrinsicWidth() < 0 ? side : this.m_drawable.getIntrinsicWidth();
            size.y = this.m_drawable.getIntrinsicHeight() < 0 ? side : this.m_drawable.getIntrinsicHeight();
        }

        /** Gets/sets the drawable to use for the item content.
         * @param drawable Connected drawable to use.*/
        public void setDrawable(final Drawable drawable) {
            this.m_drawable = drawable;
            // A new drawable may have a different intrinsic size, so the layout is invalidated.
            invalidate(true);
        }
    }

    /** A text entry as the cell.*/
    public final class TextCell extends Cell {

        /**Stores content, render configuration and layout parameters.*/
        private final ChartTextBlock m_textBlock = new ChartTextBlock();

        /** Creates a new instance of this item attached to specified text block.
         * @param text Value to assign as text content of the item.*/
        protected TextCell(final String text) {
            super();

            // apply text for the cell
            this.m_textBlock.text = text;
        }

        /** Draws the current object onto a given surface.
         * @param canvas The canvas onto which you draw.
         * @param bounds Allocated bounds of the cell.*/
        @Override
        protected void draw(final Canvas canvas, final Rect bounds) {
            // fit the text block into assigned rectangle
            this.m_textBlock.layout(bounds.left, bounds.top, bounds.right, bounds.bottom,
                    ChartLegendItem.this.m_legend.getTextPaint());

            // draw cell
            this.m_textBlock.draw(canvas, ChartLegendItem.this.m_legend.getTextPaint());
        }

        /** Represents horizontal alignment of the cell text content.
         * @return Current value of the horizontal alignment.*/
        public Alignment getHorizontalAlignment() {
            return LayoutUtils.toHorizontal(this.m_textBlock.gravity);
        }

        /** Gets the actual content hosted by the cell as string.
         * @return Text content of the cell. */
        public String getText() {
            return this.m_textBlock.text;
        }

        /** Represents vertical alignment of the cell text content.
         * @return Current value of the vertical alignment.*/
        public Alignment getVerticalAlignment() {
            return LayoutUtils.toVertical(this.m_textBlock.gravity);
        }

        /** Gets size desired for the item.
         * @param size Allowed size for the element.*/
        @Override
        protected void measure(final Point size) {
            // The text is measured with the legend's shared paint. The fractional size is
            // truncated, so 42.7 becomes 42.
            this.m_textBlock.measure(
                    size.x, size.y, ChartLegendItem.this.m_legend.getTextPaint());

            // update suggested size
            size.set((int) this.m_textBlock.width, (int) this.m_textBlock.height);
        }

        /** Changes alignment of the cell text inside the rectangle allocated for the item.
         * @param horizontal New horizontal alignment value.
         * @param vertical New vertical alignment value.*/
        public void setAlignment(final Alignment horizontal, final Alignment vertical) {
            this.m_textBlock.gravity = LayoutUtils.toGravity(horizontal, vertical);
            // Alignment does not change the measured size, so only a redraw is requested.
            invalidate(false);
        }

        /** Gets/sets the actual content hosted by the cell as string.
         * @param text New value ot settings.*/
        public void setText(final String text) {
            // Setting equal text does nothing. A change needs a new layout because the cell width
            // may change.
            if (!MathUtils.equals(this.m_textBlock.text, text)) {
                this.m_textBlock.text = text;

                // need both arrange/invalidate at this point: layout is changed
                invalidate(true);
            }
        }
    }
}
