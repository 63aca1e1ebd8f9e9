package com.soldario.aiCharts.Base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Internal class used to represent Text+Image box inside chart.
 */
final class ChartTextBlock {
    /** Align value NEAR */
    public static final int NEAR = 0;

    /** Align value CENTER */
    public static final int CENTER = 1;

    /** Align value FAR */
    public static final int FAR = 2;

    /** The text align bit mask. The width of bitmask is 4 bits. */
    public static final int ALIGN_MASK = 0xF;

    /** The text align bit mask offset. */
    public static final int ALIGN_OFFSET = 4;

    /** Drawable to the left of the text, vertically centered. */
    public static final int DRAWABLE_LEFT = (CENTER << ALIGN_OFFSET) | NEAR;

    /** Drawable to the right of the text, vertically centered. */
    public static final int DRAWABLE_RIGHT = (CENTER << ALIGN_OFFSET) | FAR;

    /** Drawable centered under the text. */
    public static final int DRAWABLE_CENTER = (CENTER << ALIGN_OFFSET) | CENTER;

    /** Drawable above the text, horizontally centered. */
    public static final int DRAWABLE_TOP = (NEAR << ALIGN_OFFSET) | CENTER;

    /** Drawable below the text, horizontally centered. */
    public static final int DRAWABLE_BOTTOM = (FAR << ALIGN_OFFSET) | CENTER;

    /**
     * Low nibble is horizontal and the next nibble vertical, as in the DRAWABLE_* constants. The
     * default 0 means NEAR on both axes.
     */
    public int gravity; // where is text

    /**
     * The default 0x10 is vertical CENTER and horizontal NEAR.
     */
    public int drawableGravity = DRAWABLE_LEFT; // where is drawable (relative to the text)

    public Paint paint; // text rendering paint

    public ChartRotation rotation; // text Rotation

    public String text; // text to render

    public float textWidth;

    public float textHeight;

    public int drawableWidth;

    public int drawableHeight;

    /** spacing between text and drawable when we have both */
    public float spacing = 4;

    public Drawable drawable; // drawable part

    /************************** START: measurements/layout (internal usage only) ****************************************************/
    public float x; // coordinate origin (we compose our layout in this coordinate system)

    public float y; // coordinate origin

    /** final size + rotation match */
    public float width;

    /** final size + rotation match */
    public float height;

    /** content actual size */
    public float contentWidth;

    /** content actual height */
    public float contentHeight;

    /** text location and drawable (prepare on baseLayout) */
    public float textX;

    /** text location and drawable (prepare on baseLayout) */
    public float textY;

    /** drawable coordinates */
    public int drawableX;

    /** drawable coordinates */
    public int drawableY;

    /************************** END ****************************************************/

    /**
     * Construct empty BOX.
     */
    public ChartTextBlock() {
    }

    /**
     * Construct BOX.
     * 
     * @param paint text paint.
     */
    public ChartTextBlock(final Paint paint) {
        super();
        this.paint = paint;
    }

    /**
     * Render box on the Canvas.
     * 
     * @param canvas instance <b>Canvas</b> to render into.
     * @param paint default paint to be used to render lines.
     */
    public void draw(final Canvas canvas, final Paint paint) {
        // Every save must be paired with the restore at the end of draw, so the translate and
        // rotate here never leak into the next block drawn on this canvas.
        canvas.save(Canvas.MATRIX_SAVE_FLAG); // save transformation matrix (don't change clipping)

        // move to the block origin (integer coordinates)
        canvas.translate((int) this.x, (int) this.y);
        // Rotation comes after translate, so the block turns around its own centre (x, y), which
        // is also the origin of the coordinates baselayout computed.
        if (this.rotation != null && this.rotation.angle != 0) {
            canvas.rotate(this.rotation.angle);
        }

        // render Image
        if (this.drawable != null) {
            // Bounds are reapplied on each draw from the last baselayout; drawableX/Y are relative
            // to the block centre, not to the canvas.
            this.drawable.setBounds(this.drawableX, this.drawableY, this.drawableX + this.drawableWidth, this.drawableY + this.drawableHeight);
            this.drawable.draw(canvas);
        }

        // render text
        if (!TextUtils.isEmpty(this.text)) {
            // The argument paint is only a fallback. ChartTitle passes null, so there the block's
            // own paint must be set.
            canvas.drawText(this.text, this.textX, this.textY, (this.paint != null) ? this.paint : paint);
        }

        canvas.restore(); // rollback transformation matrix
    }

    /**
     * Measures the view and its content to determine the measured width and the measured height.
     * 
     * @param wSpec Horizontal space requirements as imposed by the parent.
     * @param hSpec Vertical space requirements as imposed by the parent.
     * @param paint the text paint used for measurement.
     */
    public void measure(final float wSpec, final float hSpec, final Paint paint) {
        // dimension Text & Image
        this.contentWidth = this.contentHeight = 0;

        final Paint tempPaint = (this.paint != null) ? this.paint : paint;
        if (!TextUtils.isEmpty(this.text)) {
            // Rounded up to whole pixels, e.g. 37.2 becomes 38. Height is the paint's text size,
            // not the glyph bounds.
            this.contentWidth = this.textWidth = (float) Math.ceil(tempPaint.measureText(this.text));
            this.contentHeight = this.textHeight = (float) Math.ceil(tempPaint.getTextSize());
        }

        if (this.drawable != null) {
            this.drawableWidth = this.drawable.getIntrinsicWidth();
            this.drawableHeight = this.drawable.getIntrinsicWidth(); // go square

            // must fit to both Horizontal & Vertical (grow) - Over
            switch (this.drawableGravity & ALIGN_MASK) {
                case NEAR: // image to left, text to right
                case FAR: // text to left, image to right
                    this.contentWidth += (spacing + this.drawableWidth);
                break;

                default:
                case CENTER:
                    this.contentWidth = Math.max(this.contentWidth, this.drawableWidth);
                break;
            }

            // must fit to both Horizontal & Vertical (grow) - Down
            switch ((this.drawableGravity >> ALIGN_OFFSET) & ALIGN_MASK) {
                case NEAR: // image to top, text to bottom
                case FAR: // text to top, image to bottom
                    this.contentHeight += (spacing + this.drawableHeight);
                break;

                default:
                case CENTER:
                    this.contentHeight = Math.max(this.contentHeight, this.drawableHeight);
                break;
            }
        }

        // adjust for Rotation
        if (this.rotation != null && this.rotation.angle != 0) {
            // Axis-aligned box of the rotated content. For example, 100x20 content with cos 0 and
            // sin ±1 (a quarter turn) gives width 20 and height 100.
            this.width = Math.abs(this.contentWidth * this.rotation.cos) + Math.abs(this.contentHeight * this.rotation.sin);
            this.height = Math.abs(this.contentWidth * this.rotation.sin) + Math.abs(this.contentHeight * this.rotation.cos);
        } else {
            this.width = this.contentWidth;
            this.height = this.contentHeight;
        }
    }

    /**
     * Assigns a size and position to the content. This is already adjusted for "gravity".
     * 
     * @param left Left position, relative to parent
     * @param top Top position, relative to parent
     * @param right Right position, relative to parent
     * @param bottom Bottom position, relative to parent
     * @param paint the text paint used for measurement.
     */
    public void layout(final float left, final float top, final float right, final float bottom, final Paint paint) {
        // Uses contentWidth/Height, textWidth/Height and drawableWidth/Height, so measure must run
        // before either layout.
        baselayout(paint);

        // adjust for gravity
        switch (this.gravity & ALIGN_MASK) {
            case NEAR:
                // x and y mark the block centre, not its corner. NEAR therefore shifts by half the
                // size: left 10 and width 40 give x = 30.
                this.x = left + this.width / 2;
            break;

            case CENTER:
                this.x = (left + right) / 2;
            break;

            case FAR:
                this.x = right - this.width / 2;
            break;
        }

        // adjust for gravity
        switch ((this.gravity >> ALIGN_OFFSET) & ALIGN_MASK) {
            case NEAR:
                this.y = top + this.height / 2;
            break;

            case CENTER:
                this.y = (top + bottom) / 2;
            break;

            case FAR:
                this.y = bottom - this.height / 2;
            break;
        }
    }

    /**
     * Assigns a size and position to the content. This is already adjusted for "gravity".
     * 
     * @param cx the anchor position on the canvas.
     * @param cy the anchor position on the canvas.
     * @param paint the text paint used for measurement.
     */
    public void layout(final float cx, final float cy, final Paint paint) {
        baselayout(paint);

        // adjust for gravity
        switch (this.gravity & ALIGN_MASK) {
            case NEAR:
                // Unlike the bounds overload, NEAR here puts the centre half a width left of the
                // anchor, so the block ends at cx. FAR makes it start at cx.
                this.x = cx - this.width / 2;
            break;

            case CENTER:
                this.x = cx;
            break;

            case FAR:
                this.x = cx + this.width / 2;
            break;
        }

        // adjust for gravity
        switch ((this.gravity >> ALIGN_OFFSET) & ALIGN_MASK) {
            case FAR:
                this.y = cy + this.height / 2;
            break;

            case NEAR:
                this.y = cy - this.height / 2;
            break;

            case CENTER:
                this.y = cy;
            break;
        }
    }

    /**
     * We recalculate:
     * - text x,y position
     * - drawable x,y position.
     * 
     * @param paint the text paint used for measurement.
     */
    private void baselayout(final Paint paint) {
        // This paint is used only for the final top-to-baseline shift of textY.
        final Paint tempPaint = (this.paint != null) ? this.paint : paint;

        // (0,0) is our center - calculate all coordinates from this point - Horizontal
        if (this.drawable != null) {
            switch (this.drawableGravity & ALIGN_MASK) {
                case NEAR:
                    // Drawable at the left edge of the content box, text after it and the spacing.
                    // contentWidth 80, icon 16 and spacing 4 give drawableX -40 and textX -20.
                    // Math.ceil moves fractional halves right (-40.5 becomes -40).
                    this.drawableX = (int) Math.ceil(-this.contentWidth / 2);
                    this.textX = -this.contentWidth / 2 + this.drawableWidth + this.spacing; // center
                break;

                case FAR:
                    this.drawableX = (int) Math.ceil((this.contentWidth / 2 - this.drawableWidth));
                    this.textX = -this.contentWidth / 2; // center
                break;

                case CENTER:
                    // Integer division, so odd widths round toward zero: a width of 15 gives
                    // drawableX -7.
                    this.drawableX = -(this.drawableWidth / 2);
                    this.textX = -this.textWidth / 2; // center
                break;
            }

            switch ((this.drawableGravity >> ALIGN_OFFSET) & ALIGN_MASK) {
                case NEAR:
                    this.drawableY = (int) Math.ceil(-this.contentHeight / 2);
                    this.textY = -this.contentHeight / 2 + this.drawableHeight + this.spacing; // center
                break;

                case FAR:
                    this.drawableY = (int) Math.ceil((this.contentHeight / 2 - this.drawableHeight));
                    this.textY = -this.contentHeight / 2; // center
                break;

                case CENTER:
                    this.drawableY = -(this.drawableHeight / 2);
                    this.textY = -this.textHeight / 2; // center
                break;
            }
        } else {
            // no image - all Center (just text)
            this.textX = -this.textWidth / 2;
            this.textY = -this.textHeight / 2; // center
        }

        // move Y from the top of the text to its baseline (based on the used paint)
        this.textY += tempPaint.getTextSize() - tempPaint.descent();
    }
}
