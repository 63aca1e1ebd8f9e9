package com.soldario.aiCharts.Types;

import android.graphics.Path;

/**
 * <p>Class for a StepLineChart: each value holds until the next point, where the line steps
 * vertically to the new value.</p>
 */
public class ChartStepLineType extends ChartLineType {
    /** Horizontal to the next X at the previous value, then vertical to the next value. */
    @Override
    protected void createPath(final float[] coords, final Path output) {
        output.moveTo(coords[0], coords[1]);
        for (int i = 2; i < coords.length; i += 2) {
            output.lineTo(coords[i], coords[i - 1]);
            output.lineTo(coords[i], coords[i + 1]);
        }
    }
}
