package com.soldario.aiCharts.Base;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.soldario.aiCharts.Enums.Alignment;

/**
 * Represent the Title for the complete chart (usually holds on the edge of the Chart).
 */
public final class ChartTitle extends ChartLayoutElement {
    private ChartTextBlock m_textBlock;

    private Drawable m_background; // background rendering drawable

    /**
     * Default constructor.
     */
    public ChartTitle() {
        // With no background, measure and layout add no padding until setBackground supplies one.
        this.m_textBlock = new ChartTextBlock();
        this.m_background = null;

        // allocate and initialize our text pen
        this.m_textBlock.paint = new Paint();
        this.m_textBlock.paint.setColor(Color.WHITE);
        this.m_textBlock.paint.setAntiAlias(true);
    }

    /**
     * Preparation.
     * 
     * @param text the title string.
     */
    public ChartTitle(final String text) {
        this();
        this.m_textBlock.text = text;
    }

    /**
     * Rendering.
     * 
     * @param canvas render target.
     */
    protected void draw(final Canvas canvas) {
        // draw background if any
        if (this.m_background != null) {
            this.m_background.setBounds(this.m_bounds);
            this.m_background.draw(canvas);
        }

        // Re-read on every draw so a change to the chart's anti-alias setting reaches the title
        // without a relayout.
        this.m_textBlock.paint.setAntiAlias(getChart().getAntiAlias()); // provide real value as it can be changed in design time
        // Null is passed as the fallback paint, so this relies on the block's own paint, which the
        // constructor always allocates.
        this.m_textBlock.draw(canvas, null);
    }

    /**
     * Accessors.
     * 
     * @return the background
     */
    public Drawable getBackground() {
        return m_background;
    }

    /**
     * @return the image
     */
    public Drawable getDrawable() {
        return this.m_textBlock.drawable; // returned as a reference - we can modify directly
    }

    /**
     * Accessors.
     * 
     * @return the text
     */
    public String getText() {
        return this.m_textBlock.text;
    }

    /**
     * @return the paint
     */
    public Paint getTextPaint() {
        return this.m_textBlock.paint; // returned as a reference - we can modify directly
    }

    /**
     * Read all the visual attributes from the XML in optimized way.
     * 
     * @param res the resources instance.
     * @param name variable name to read.
     * @param index index of the resource.
     * @param attributeSet attribute set.
     */
    @Override
    protected void inflateAttributes(final Resources res, final String name, final int index, final AttributeSet attributeSet) {
        if ("image".equalsIgnoreCase(name)) {
            final int drawId = attributeSet.getAttributeResourceValue(index, -1);
            // -1 is the value returned when the attribute is not a resource reference, and it
            // leaves any current drawable untouched.
            if (drawId != -1 && res != null) {
                this.m_textBlock.drawable = res.getDrawable(drawId);
            }
        } else if ("text".equalsIgnoreCase(name)) {
            this.m_textBlock.text = attributeSet.getAttributeValue(index);
        } else if ("halign".equalsIgnoreCase(name)) {
            final com.soldario.aiCharts.Enums.Alignment v = LayoutUtils.toVertical(this.m_textBlock.gravity);
            // Enum valueOf throws IllegalArgumentException for a string that is not an Alignment
            // constant name.
            final com.soldario.aiCharts.Enums.Alignment h = com.soldario.aiCharts.Enums.Alignment.valueOf(attributeSet.getAttributeValue(index));
            this.m_textBlock.gravity = LayoutUtils.toGravity(h, v);
        } else if ("valign".equalsIgnoreCase(name)) {
            final com.soldario.aiCharts.Enums.Alignment v = com.soldario.aiCharts.Enums.Alignment.valueOf(attributeSet.getAttributeValue(index));
            final com.soldario.aiCharts.Enums.Alignment h = LayoutUtils.toHorizontal(this.m_textBlock.gravity);
            this.m_textBlock.gravity = LayoutUtils.toGravity(h, v);
        }

        // The base class sees every attribute, including those handled above.
        super.inflateAttributes(res, name, index, attributeSet);
    }

    /**
     * Bounds have been defined (we can place Title).
     * 
     * @param bounds the bounds (area) for the ChartLayoutElement.
     */
    @Override
    public void layout(final Rect bounds) {
        super.layout(bounds);

        if (this.m_background != null) {
            Rect border = new Rect();
            this.m_background.getPadding(border);

            // Text is centred inside the background's padding. measure adds the same padding, so
            // the measured size and the placed area agree.
            this.m_textBlock.layout(this.m_bounds.left + border.left, this.m_bounds.top + border.top, this.m_bounds.right - border.right,
                    this.m_bounds.bottom - border.bottom, null);
        } else {
            this.m_textBlock.layout(this.m_bounds.left, this.m_bounds.top, this.m_bounds.right, this.m_bounds.bottom, null);
        }
    }

    /**
     * Try to calculate the required size for the Title.
     * 
     * @param constraints the point that limit the max size for the element (X: max available Width, Y: max available Height).<br>
     *        Or negative value if we don't have limits.
     */
    @Override
    public void measure(final Point constraints) {
        // The size comes from content alone; the block's measure does not cap it by these
        // constraints.
        this.m_textBlock.measure(constraints.x, constraints.y, null);
        // The int cast truncates toward zero, e.g. a rotated width of 20.7 becomes 20.
        this.m_measuredWidth = (int) this.m_textBlock.width;
        this.m_measuredHeight = (int) this.m_textBlock.height;

        // use drawable padding (if any) to expand the required space
        if (this.m_background != null) {
            Rect border = new Rect();
            this.m_background.getPadding(border);
            this.m_measuredWidth += (border.left + border.right);
            this.m_measuredHeight += (border.top + border.bottom);

            // A background with a minimum size can make the title larger than its text and padding
            // need.
            this.m_measuredWidth = Math.max(this.m_measuredWidth, this.m_background.getMinimumWidth());
            this.m_measuredHeight = Math.max(this.m_measuredHeight, this.m_background.getMinimumHeight());
        }

        // report our final dimensions
        constraints.set(this.m_measuredWidth, this.m_measuredHeight);
    }

    /**
     * @param background the background to set
     */
    public void setBackground(final Drawable background) {
        // Reference comparison: passing the same instance after changing its state does not
        // trigger invalidation.
        if (this.m_background != background) {
            this.m_background = background;

            invalidateChart(true);
        }
    }

    /**
     * Define edge where we will position title.
     * 
     * @param dock edge where we will position title.
     */
    @Override
    public void setDock(Dock dock) {
        super.setDock(dock);

        // Rotation changes the measured width and height, so the dock must be set before measure.
        // Dock values not listed keep the previous rotation.
        switch (dock) {
            case Left:
                this.m_textBlock.rotation = ChartRotation.LEFT;
            break;

            case Right:
                this.m_textBlock.rotation = ChartRotation.RIGHT;
            break;

            case Top:
            case Bottom:
                this.m_textBlock.rotation = ChartRotation.NONE;
            break;
        }
    }

    /**
     * Define image Drawable.
     * 
     * @param drawable the image to be used.
     */
    public void setDrawable(final Drawable drawable) {
        // Reference comparison, as in setBackground.
        if (this.m_textBlock.drawable != drawable) {
            this.m_textBlock.drawable = drawable;

            invalidateChart(true);
        }
    }

    /**
     * Define Title string.
     * 
     * @param text the text to be displayed at the Title (<b>null</b> is a valid value).
     */
    public void setText(final String text) {
        // Invalidates only on a real change, to avoid needless relayout.
        if (!MathUtils.equals(this.m_textBlock.text, text)) {
            this.m_textBlock.text = text;

            invalidateChart(true);
        }
    }
}
