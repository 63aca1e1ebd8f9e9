package com.soldario.aiCharts.Types;

import com.soldario.aiCharts.Base.ChartSeries;
import com.soldario.aiCharts.Base.DoubleRange;

/**
 * Stacked Column 100% Chart Type<br/>
 *
 * <p>Class for a StackedColumn100 Chart, a bar chart where multiple values <i>(at the same category)</i> span the same
 * length as a percentage of the total of all values in the category</p>
 */
public class ChartStackedColumn100Type extends ChartStackedColumnType {
    /** Y range of the chart from 0 to 100. */
    private static final DoubleRange c_yRange = new DoubleRange(0, 100);

    /**
     * The same fixed 0..100 range is returned for every series, and the data values are not
     * inspected.
     */
    @Override
    public DoubleRange getYRange(final ChartSeries series) {
        return c_yRange;
    }

    @Override
    public boolean isStacked100() {
        // This marks stacking as percentages of each category's total, matching the fixed range
        // above.
        return true;
    }
}
