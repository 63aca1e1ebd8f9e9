package com.soldario.aiCharts.Base;

/**
 * Attributes shared by all the series of a chart: each series falls back to them for the values
 * it does not set itself (line width, label paint, markers...).
 */
public class ChartSeriesStyle extends ChartPointAttributes {
    private ChartEngine m_chart = null;

    @Override
    protected ChartEngine getChart() {
        return m_chart;
    }

    @Override
    protected void setChart(final ChartEngine chart) {
        m_chart = chart;
        super.setChart(chart);
    }

    @Override
    protected void onChanged(final int action, final Object oldValue, final Object newValue) {
        // Every series reads the style when drawn, so a redraw is enough.
        if (m_chart != null) {
            m_chart.invalidate(0);
        }
    }
}
