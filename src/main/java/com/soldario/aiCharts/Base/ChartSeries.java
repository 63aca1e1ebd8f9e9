package com.soldario.aiCharts.Base;

import android.content.res.Resources;
import android.util.AttributeSet;

import com.soldario.aiCharts.Types.ChartTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A named set of points drawn by one {@link ChartType} in one {@link ChartArea} of the chart.
 * The series is also the base look of its points: a point without its own colour, line width or
 * label paint uses the series' one, and the series in turn falls back to the chart's
 * {@link ChartSeriesStyle}. A series without its own back colour takes the palette colour of its
 * index.
 */
public class ChartSeries extends ChartPointAttributes implements INamedChartItem {
    /** Orders points by X; the sort is stable, so points with equal X keep their order. */
    private static final Comparator<ChartPoint> X_ORDER = new Comparator<ChartPoint>() {
        @Override
        public int compare(final ChartPoint a, final ChartPoint b) {
            return Double.compare(a.m_x, b.m_x);
        }
    };

    private String m_name;
    private ChartType m_type;
    private ChartPointDeclaration m_declaration = null;
    /** Name of the area; <code>null</code> means the first area of the chart. */
    private String m_area = null;
    /** Name of the legend; <code>null</code> means the first legend of the chart. */
    private String m_legend = null;
    private final ChartPointCollection m_points = new ChartPointCollection(this);
    /** The points sorted by X; <code>null</code> until needed after a change. */
    private ArrayList<ChartPoint> m_pointsCache = null;
    private ChartEngine m_chart = null;

    public ChartSeries(final String name, final ChartType type) {
        if (type == null) {
            throw new NullPointerException("type");
        }

        m_name = name;
        m_type = type;
    }

    /** Name of the area this series is drawn in; <code>null</code> for the first area. */
    public String getArea() {
        return m_area;
    }

    /** @return the area this series is drawn in, or <code>null</code> when there is none. */
    public ChartArea getAreaInst() {
        if (m_chart == null) {
            return null;
        }

        final ChartNamedCollection<ChartArea> areas = m_chart.getAreas();
        if (m_area == null) {
            return areas.isEmpty() ? null : areas.get(0);
        }

        return areas.get(m_area);
    }

    /** The X axis of the series: its area's default X axis. */
    public ChartAxis getActualXAxis() {
        final ChartArea area = getAreaInst();
        return area == null ? null : area.getDefaultXAxis();
    }

    /** The Y axis of the series: its area's default Y axis. */
    public ChartAxis getActualYAxis() {
        final ChartArea area = getAreaInst();
        return area == null ? null : area.getDefaultYAxis();
    }

    @Override
    protected ChartEngine getChart() {
        return m_chart;
    }

    /** Name of the legend listing this series; <code>null</code> for the first legend. */
    public String getLegend() {
        return m_legend;
    }

    /** @return the legend listing this series, or <code>null</code> when there is none. */
    public ChartLegend getLegendInst() {
        if (m_chart == null) {
            return null;
        }

        final ChartNamedCollection<ChartLegend> legends = m_chart.getLegends();
        if (m_legend == null) {
            return legends.isEmpty() ? null : legends.get(0);
        }

        return legends.get(m_legend);
    }

    @Override
    protected Integer getLocalBackColor() {
        final Integer value = super.getLocalBackColor();

        if (value == null && m_chart != null && m_chart.getPalette() != null) {
            return m_chart.getPalette().getColor(m_chart.getSeries().indexOf(this));
        }

        return value;
    }

    @Override
    public String getName() {
        return m_name;
    }

    /** Which Y value of the points plays which part for the current type. */
    public ChartPointDeclaration getPointDeclaration() {
        if (m_declaration == null) {
            m_declaration = new ChartPointDeclaration(m_type.getRequiredUsages());
        }

        return m_declaration;
    }

    /** The points as added; changing this collection updates the chart. */
    public ChartPointCollection getPoints() {
        return m_points;
    }

    /**
     * The points sorted by X, rebuilt after each change of the points. Do not modify it.
     */
    public List<ChartPoint> getPointsCache() {
        if (m_pointsCache == null) {
            m_pointsCache = new ArrayList<ChartPoint>(m_points.m_points);
            Collections.sort(m_pointsCache, X_ORDER);
        }

        return m_pointsCache;
    }

    public ChartType getType() {
        return m_type;
    }

    /** The X values range, as the type computes it; <code>null</code> without points. */
    public DoubleRange getXRange() {
        return m_type.getXRange(this);
    }

    /** The Y values range, as the type computes it; <code>null</code> without points. */
    public DoubleRange getYRange() {
        return m_type.getYRange(this);
    }

    @Override
    protected void inflateAttributes(final Resources res, final String name, final int index, final AttributeSet attrs) {
        // Fields are set directly: the series is not named in the chart yet while it inflates.
        if ("name".equalsIgnoreCase(name)) {
            m_name = attrs.getAttributeValue(index);
        } else if ("type".equalsIgnoreCase(name)) {
            m_type = ChartTypes.valueOf(attrs.getAttributeValue(index));
            m_declaration = null;
        } else if ("area".equalsIgnoreCase(name)) {
            m_area = attrs.getAttributeValue(index);
        } else if ("legend".equalsIgnoreCase(name)) {
            m_legend = attrs.getAttributeValue(index);
        } else {
            super.inflateAttributes(res, name, index, attrs);
        }
    }

    @Override
    protected void onChanged(final int action, final Object oldValue, final Object newValue) {
        // A look change only needs a redraw.
        if (m_chart != null) {
            m_chart.invalidate(0);
        }
    }

    /** Called by a point of this series; a value change makes the axes recompute their range. */
    void onPointChanged(final boolean values) {
        if (values) {
            onPointsChanged();
        } else if (m_chart != null) {
            m_chart.invalidate(0);
        }
    }

    /** Called by the points collection after points were added, removed or changed. */
    void onPointsChanged() {
        m_pointsCache = null;

        if (m_chart != null) {
            m_chart.notify(ChartEngine.NOTIFY_POINTS_CHANGED);
            m_chart.notify(ChartEngine.NOTIFY_VALUES_CHANGED);
        }
    }

    /** Moves the series to the named area; <code>null</code> for the first area. */
    public void setArea(final String value) {
        if (!MathUtils.equals(m_area, value)) {
            m_area = value;
            notifyChanged();
        }
    }

    @Override
    protected void setChart(final ChartEngine chart) {
        m_chart = chart;
        setBaseAttributes(chart == null ? null : chart.getSeriesStyle());
        super.setChart(chart);
    }

    /** Lists the series in the named legend; <code>null</code> for the first legend. */
    public void setLegend(final String value) {
        if (!MathUtils.equals(m_legend, value)) {
            m_legend = value;
            notifyChanged();
        }
    }

    @Override
    public void setName(final String value) {
        if (!MathUtils.equals(m_name, value)) {
            if (m_chart != null) {
                m_chart.getSeries().validateName(value);
            }

            m_name = value;
            notifyChanged();
        }
    }

    public void setType(final ChartType value) {
        if (value == null) {
            throw new NullPointerException("type");
        }

        if (m_type != value) {
            m_type = value;
            m_declaration = null;
            notifyChanged();
        }
    }

    private void notifyChanged() {
        if (m_chart != null) {
            m_chart.notify(ChartEngine.NOTIFY_SERIES_CHANGED);
        }
    }
}
