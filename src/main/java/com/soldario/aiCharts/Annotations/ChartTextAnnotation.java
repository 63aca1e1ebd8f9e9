package com.soldario.aiCharts.Annotations;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.FloatMath;

import com.soldario.aiCharts.Base.ChartEngine;
import com.soldario.aiCharts.Enums.Alignment;

/**
 * An annotation based on Text.
 * Simply Draws specified text onto chart.
 */
public class ChartTextAnnotation extends ChartAnnotation {
    private String m_text;
    private Alignment m_hAlignment;
    private Alignment m_vAlignment;
    private TextPaint m_textPaint;
    /**
     * Reused on every draw. If getPin finds no owner it keeps the previous pin, or (0, 0) before
     * the first successful lookup.
     */
    private final PointF m_position;
    private Drawable m_drawable;
    private boolean m_drawConnectingLine;
    private boolean m_smartPosition;
    private Paint m_connectorPaint;

    /**
     * Initializes instance of annotation object.
     * @param text text content
     */
    public ChartTextAnnotation(String text) {
        this(text, "");
    }

    /**
     * Initializes instance of annotation object.
     * @param text        text content
     * @param description annotation description
     */
    public ChartTextAnnotation(String text, String description) {
        this(null, text, description);
    }

    /**
     * Initializes instance of annotation object.
     * @param drawable    Drawable object that will be used as background for text
     * @param text        text content
     */
    public ChartTextAnnotation(Drawable drawable, String text) {
        this(drawable, text, "");
    }

    /**
     * Initializes instance of annotation object.
     * @param drawable    Drawable object that will be used as background for text
     * @param text        text content
     * @param description annotation description
     */
    public ChartTextAnnotation(Drawable drawable, String text, String description) {
        this(drawable, text, description, Alignment.Center, Alignment.Center);
    }

    /**
     * Initializes instance of annotation object.
     * @param drawable            Drawable object that will be used as background for text
     * @param text                text content
     * @param description         annotation description
     * @param horizontalAlignment the specified horizontal text alignment
     * @param verticalAlignment   the specified vertical text alignment
     */
    public ChartTextAnnotation(Drawable drawable, String text, String description, Alignment horizontalAlignment, Alignment verticalAlignment) {
        m_textPaint = new TextPaint();
        m_connectorPaint = new Paint();
        m_position = new PointF();

        m_smartPosition = true;
        m_drawConnectingLine = true;
        m_hAlignment = null;
        m_vAlignment = null;

        // assign annotation parameters
        m_drawable = drawable;
        m_text = text;
        m_description = description;
        m_hAlignment = horizontalAlignment;
        m_vAlignment = verticalAlignment;

        // set default color and antialiasing for Paint and TextPaint objects
        m_textPaint.setAntiAlias(true);
        m_textPaint.setColor(Color.WHITE);

        m_connectorPaint.setColor(Color.WHITE);
        m_connectorPaint.setStrokeWidth(1);
    }

    /** Draws the text, its optional background and the connecting line to the pin point. */
    @Override
    public void draw(Canvas canvas, ChartEngine chart) {
        this.getPosition().getPin(chart, m_position);

        Rect chartRect = chart.getBounds();
        Rect rect = new Rect();
        // Stays zero without a background, so the centering arithmetic below needs no separate
        // case.
        Rect paddingRect = new Rect();

        // text measurements and extra space for drawable
        int distance = m_offset;
        int textWidth = (int) FloatMath.ceil(m_textPaint.measureText(m_text));
        // Height is the text size rounded up, not the font's full line height.
        int textHeight = (int) FloatMath.ceil(m_textPaint.getTextSize());
        int width = textWidth;
        int height = textHeight;

        // extend height and width of rect to accommodate the drawable
        if (m_drawable != null) {
            m_drawable.getPadding(paddingRect);

            width += paddingRect.left + paddingRect.right;
            height += paddingRect.top + paddingRect.bottom;

            // A background's minimum size can make the box larger than text plus padding. 40x12
            // text with 4-pixel padding gives 48x20, and a minimum width of 60 widens it to 60x20.
            width = Math.max(width, this.m_drawable.getMinimumWidth());
            height = Math.max(height, this.m_drawable.getMinimumHeight());
        }

        // layout rectangle specified alignment and position of text rectangle
        ChartTextAnnotation.layoutRect(this.m_position, m_hAlignment, m_vAlignment, width, height, distance, rect);

        // reposition rect if smart positioning is ON
        if (m_smartPosition) {
            // A flip happens only when the pin is in the half nearest the edge the box crosses;
            // the box is then laid out on the opposite side. The alignment fields stay unchanged,
            // so every draw starts from the configured alignment.
            int centerX = chartRect.centerX();
            int centerY = chartRect.centerY();
            Alignment hAlign = m_hAlignment;

            // adjust horizontal alignment if text is hidden
            if (m_position.x < centerX && rect.left < chartRect.left) { hAlign = Alignment.Far; ChartTextAnnotation.layoutRect(this.m_position, hAlign, m_vAlignment, width, height, distance, rect); }
            else if (m_position.x > centerX && rect.right > chartRect.right) { hAlign = Alignment.Near; ChartTextAnnotation.layoutRect(this.m_position, hAlign, m_vAlignment, width, height, distance, rect); }

            // adjust vertical alignment if text is hidden
            if (m_position.y < centerY && rect.top < chartRect.top) { ChartTextAnnotation.layoutRect(this.m_position, hAlign, Alignment.Far, width, height, distance, rect); }
            else if (m_position.y > centerY && rect.bottom > chartRect.bottom) { ChartTextAnnotation.layoutRect(this.m_position, hAlign, Alignment.Near, width, height, distance, rect); }
        }

        // draw connecting line if option is enabled
        if (m_drawConnectingLine) {
            // The line ends at the box edge facing the pin. On an axis where the pin lies within
            // the box span, it ends at the box center. Box x 100–160 with pin x 50 gives x1 = 100.
            float x1 = rect.centerX();
            float y1 = rect.centerY();
            float x2 = this.m_position.x;
            float y2 = this.m_position.y;

            if (rect.right < m_position.x) { x1 = rect.right; }
            else if (rect.left > m_position.x) { x1 = rect.left; }

            if (rect.bottom < m_position.y) { y1 = rect.bottom; }
            else if (rect.top > m_position.y) { y1 = rect.top; }

            // Drawn before the background and text so they cover the end of the line.
            canvas.drawLine(x2, y2, x1, y1, m_connectorPaint);
        }

        // draw background drawable
        if (m_drawable != null) {
            m_drawable.setBounds(rect);
            m_drawable.draw(canvas);
        }

        // This is twice the center of the padded content area, halved below. Box 0–60 with 4-pixel
        // padding gives 60, then center 30, and 40-pixel text starts at x 10.
        int x = (rect.left + paddingRect.left + rect.right - paddingRect.right);
        int y = (rect.top + paddingRect.top + rect.bottom - paddingRect.bottom);

        x = x / 2 - textWidth / 2;
        // y becomes the bottom of the text box. Content 4–16 gives center 10, plus 6 for 12-pixel
        // text gives 16. The descent is subtracted when drawing so descenders end at that line.
        y = y / 2 + textHeight / 2;

        canvas.drawText(m_text, x, y - m_textPaint.descent(), m_textPaint);
    }

    /** Provides access to the background drawable object. */
    public Drawable getBackground() {
        return m_drawable;
    }

    /** Provides access to color paint of the annotation. */
    public Paint getConnectorPaint() {
        return m_connectorPaint;
    }

    /** Draw line connecting text rectangle with annotation pin point. */
    public boolean getDrawConnector() {
        return this.m_drawConnectingLine;
    }

    /**
     * The current horizontal alignment.
     * @return {@link Alignment} values.
     */
    public Alignment getHorizontalAlignment() {
        return this.m_hAlignment;
    }

    /** If true, text rectangle must be positioned at most visible place. */
    public boolean getSmartPositioning() {
        return this.m_smartPosition;
    }

    /** Current annotation text value. */
    public String getText() {
        return this.m_text;
    }

    /** Current annotation text color. */
    public int getTextColor() {
        return m_textPaint.getColor();
    }

    /** Provides access to the text paint object. */
    public TextPaint getTextPaint() {
        return m_textPaint;
    }

    /**
     * The current vertical alignment.
     * @return {@link Alignment} values.
     */
    public Alignment getVerticalAlignment() {
        return this.m_vAlignment;
    }

    /**
     * Sets annotation unput alignment.
     * @param horizontalAlignment {@link Alignment}
     * @param verticalAlignment   {@link Alignment}
     */
    public void setAlignment(Alignment horizontalAlignment, Alignment verticalAlignment) {
        this.setHorizontalAlignment(horizontalAlignment);
        this.setVerticalAlignment(verticalAlignment);
    }

    /** Sets background drawable object. */
    public void setBackground(Drawable value) {
        if (m_drawable != value) {
            m_drawable = value;
        }
    }

    /** Controls whether to draw line connecting text rectangle with annotation pin point. */
    public void setDrawConnector(boolean value) {
        if (m_drawConnectingLine != value) {
            m_drawConnectingLine = value;
        }
    }

    /** Sets the horizontal alignment. */
    public void setHorizontalAlignment(Alignment value) {
        m_hAlignment = value;
    }

    /** If true, text rectangle must be positioned at most visible place. */
    public void setSmartPositioning(boolean value) {
        if (m_smartPosition != value) {
            m_smartPosition = value;
        }
    }

    /** Sets the text value of the annotation. */
    public void setText(String value) {
        this.m_text = value;
    }

    /** Sets the text color of the annotation. */
    public void setTextColor(int color) {
        if (m_textPaint.getColor() != color) {
            m_textPaint.setColor(color);
        }
    }

    /** Sets the vertical alignment. */
    public void setVerticalAlignment(Alignment value) {
        this.m_vAlignment = value;
    }

    /**
     * Fills in the layout rectangle according to specified parameters.
     * @param position   Pin point {@link PointF}.
     * @param hAlign     {@link Alignment} values of horizontal alignment.
     * @param vAlign     {@link Alignment} values of vertical alignment.
     * @param rectWidth  width of layout rectangle.
     * @param rectHeight height of layout rectangle.
     * @param margin     margin to pin point.
     * @param rect       OUT - {@link Rect} position and size.
     */
    private static void layoutRect(PointF position, Alignment hAlign, Alignment vAlign, int rectWidth, int rectHeight, int margin, Rect rect) {
        // These are integer halves: an odd width of 21 gives 10, so a Center box spans from pin x
        // minus 10 to plus 11.
        int halfWidth = rectWidth / 2;
        int halfHeight = rectHeight / 2;

        // rect top/left = position left/top according to rectangle dimensions
        switch (hAlign) {
            case Near:
                // Near ends the box margin pixels before the pin, and Far starts it margin pixels
                // after. Pin x 100, width 60, margin 5 gives 35–95 for Near, 70–130 for Center and
                // 105–165 for Far.
                rect.left = (int) (position.x - rectWidth - margin);
                break;

            case Center:
                rect.left = (int) (position.x - halfWidth);
                break;

            case Far:
                rect.left = (int) (position.x + margin);
                break;
        }

        switch (vAlign) {
            case Near:
                rect.top = (int) (position.y - rectHeight - margin);
                break;

            case Center:
                rect.top = (int) (position.y - halfHeight);
                break;

            case Far:
                rect.top = (int) (position.y + margin);
                break;
        }

        // Right and bottom come from the computed corner, so the box always has the requested
        // size.
        rect.bottom = rect.top + rectHeight;
        rect.right = rect.left + rectWidth;
    }
}
