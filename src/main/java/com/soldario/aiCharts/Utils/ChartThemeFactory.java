package com.soldario.aiCharts.Utils;

import android.content.res.Resources;
import android.graphics.Paint;

import com.soldario.aiCharts.Base.ChartArea;
import com.soldario.aiCharts.Base.ChartAxis;
import com.soldario.aiCharts.Base.ChartLegend;
import com.soldario.aiCharts.Base.ChartTitle;

/**
 * <code>Chart</code> content themeing.
 * <p>
 * All chart items could be styled manually, but this could be tedious, so this class could help you
 * put load and style chart.
 * </p>
 */
public class ChartThemeFactory {

    /**
     * Theme values are fixed at construction, so every item this factory creates gets the same
     * text size, color and anti-aliasing.
     */
    private final float _textSize;

    private final int _tintColor;

    private final boolean _antiAlias;

    /**
     * Initializes a new instance of the {@link ChartThemeFactory} class.
     * 
     * @param textSize
     *            Size of the text
     * @param tintColor
     *            tint color
     */
    public ChartThemeFactory(final float textSize, final int tintColor) {
        this._textSize = textSize;
        this._tintColor = tintColor;
        // This constructor always turns anti-aliasing on.
        this._antiAlias = true;
    }

    /**
     * Initializes a new instance of the {@link ChartThemeFactory} class.
     * 
     * @param textSize
     *            Size of the text
     * @param tintColor
     *            tint color
     * @param antiAlias
     *            anti aliasing flag
     */
    public ChartThemeFactory(final float textSize, final int tintColor, final boolean antiAlias) {
        this._textSize = textSize;
        this._tintColor = tintColor;
        this._antiAlias = antiAlias;
    }

    /**
     * Initializes a new instance of the {@link ChartThemeFactory} class.
     * 
     * @param resources
     *            - resource of the loading chart context
     * @param textSize
     *            - dimension resource for the text size
     * @param tintColor
     *            - resource of the text color
     */
    public ChartThemeFactory(final Resources resources, final int textSize, final int tintColor) {
        // getDimension returns the dimension already converted to pixels for the current display
        // metrics.
        this._textSize = resources.getDimension(textSize);
        this._tintColor = resources.getColor(tintColor);
        this._antiAlias = true;
    }

    /**
     * Create new standard chart area with custom styling.
     * 
     * @return new chart content
     */
    public ChartArea newArea() {
        // Area is built with a themed bottom axis and a themed left axis.
        return new ChartArea(this.newAxis(ChartAxis.Position.Bottom), this.newAxis(ChartAxis.Position.Left));
    }

    /**
     * Gets new axis with themed styling.
     * 
     * @param position
     *            requested axis position
     * @return new themed axis
     */
    public ChartAxis newAxis(final ChartAxis.Position position) {
        final ChartAxis axis = new ChartAxis(position);

        // Label and title paints get color, text size and anti-aliasing; the axis line only gets
        // the tint color.
        setupPaint(axis.getLabelPaint());
        setupPaint(axis.getTitlePaint());

        // Grid lines keep the tint RGB but take a quarter of its alpha, e.g. 0xFF336699 becomes
        // 0x3F336699.
        axis.getGridLinePaint().setColor((this._tintColor & 0xFFFFFF) | (this._tintColor >>> 26 << 24));
        axis.getLinePaint().setColor(this._tintColor);

        return axis;
    }

    /**
     * Gets new themed legend.
     * 
     * @return new chart legend
     */
    public ChartLegend newLegend() {
        final ChartLegend legend = new ChartLegend();
        setupPaint(legend.getTextPaint());
        return legend;
    }

    /**
     * Create new themed chart title.
     * 
     * @param text
     *            text of the chart title
     * @return new chart title
     */
    public ChartTitle newTitle(final String text) {
        final ChartTitle title = new ChartTitle(text);
        setupPaint(title.getTextPaint());
        return title;
    }

    /**
     * Setups the paint with current text size and color.
     * 
     * @param paint
     *            The paint.
     */
    public void setupPaint(final Paint paint) {
        // A null paint is rejected up front; the message names the argument.
        if (paint == null) {
            throw new IllegalArgumentException("paint");
        }

        paint.setColor(this._tintColor);
        paint.setTextSize(this._textSize);
        paint.setAntiAlias(this._antiAlias);
    }
}
