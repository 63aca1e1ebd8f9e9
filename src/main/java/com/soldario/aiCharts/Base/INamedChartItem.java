package com.soldario.aiCharts.Base;

/**
 * A chart item that can be looked up by name in a {@link ChartNamedCollection}.
 */
public interface INamedChartItem {
    /** @return the name, or <code>null</code> when unnamed. */
    String getName();

    /** Renames the item; a name already used in the chart's collection is rejected. */
    void setName(String value);
}
