package com.soldario.aiCharts.Base;

/**
 * One data point of a {@link ChartSeries}: an X value, one or more Y values (see
 * {@link ChartPointDeclaration}), an optional X axis label and its own look. Every look value it
 * does not set comes from its series.
 */
public class ChartPoint extends ChartPointAttributes {
    /** The X value; read directly by the area when it measures point spacing. */
    double m_x;

    private double[] m_y;

    private String m_axisLabel = null;

    /** The series holding this point, set by its {@link ChartPointCollection}. */
    ChartSeries m_series = null;

    /** A point with a single Y value. */
    public ChartPoint(final double x, final double y) {
        this(x, new double[] {y});
    }

    /** A point with several Y values, e.g. low and high of a range. The array is kept as is. */
    public ChartPoint(final double x, final double[] y) {
        m_x = x;
        m_y = y;
    }

    /** The label shown for this point on the X axis (see {@link ChartAxis#SMART_LABELS_ADAPTER}). */
    public String getAxisLabel() {
        return m_axisLabel;
    }

    @Override
    protected ChartEngine getChart() {
        return m_series == null ? null : m_series.getChart();
    }

    @Override
    protected Integer getLocalBackColor() {
        final Integer value = super.getLocalBackColor();

        // Types that colour each point (a pie) take the palette colour of the point's index.
        if (value == null && m_series != null && m_series.getType().isColorPerPoint()) {
            final ChartEngine chart = m_series.getChart();
            if (chart != null && chart.getPalette() != null) {
                return chart.getPalette().getColor(m_series.getPoints().m_points.indexOf(this));
            }
        }

        return value;
    }

    public double getX() {
        return m_x;
    }

    /** All the Y values; the array is the point's own. */
    public double[] getY() {
        return m_y;
    }

    /** The Y value at the given index. */
    public double getY(final int index) {
        return m_y[index];
    }

    @Override
    protected void onChanged(final int action, final Object oldValue, final Object newValue) {
        if (m_series != null) {
            m_series.onPointChanged(false);
        }
    }

    /** Clears the look values and the axis label; the values stay. */
    @Override
    public void reset() {
        super.reset();
        m_axisLabel = null;
    }

    public void setAxisLabel(final String value) {
        if (!MathUtils.equals(m_axisLabel, value)) {
            m_axisLabel = value;

            if (m_series != null) {
                m_series.onPointChanged(false);
            }
        }
    }

    public void setX(final double value) {
        if (m_x != value) {
            m_x = value;

            if (m_series != null) {
                m_series.onPointChanged(true);
            }
        }
    }

    /** Replaces all the Y values. */
    public void setY(final double[] values) {
        m_y = values;

        if (m_series != null) {
            m_series.onPointChanged(true);
        }
    }
}
