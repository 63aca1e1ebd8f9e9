package com.soldario.aiCharts.Base;

/**
 * Tells which of a point's Y values plays which part for a chart type: a range type needs a low
 * and a high value, most types a single Y value.
 */
public final class ChartPointDeclaration {
    /** The parts a Y value can play. */
    public enum Usage {
        /** The main value. */
        YValue,

        /** The lower end of a range. */
        LowValue,

        /** The upper end of a range. */
        HighValue
    }

    /** Index of the main value; the first value when the type declares none. */
    public final int YValueIndex;

    /** Index of the low value; the main value when the type declares none. */
    public final int LowValueIndex;

    /** Index of the high value; the main value when the type declares none. */
    public final int HighValueIndex;

    /**
     * @param usages the usages in the order of the Y values, e.g. {LowValue, HighValue} gives
     *        LowValueIndex 0 and HighValueIndex 1.
     */
    public ChartPointDeclaration(final Usage[] usages) {
        YValueIndex = indexOf(usages, Usage.YValue, 0);
        LowValueIndex = indexOf(usages, Usage.LowValue, YValueIndex);
        HighValueIndex = indexOf(usages, Usage.HighValue, YValueIndex);
    }

    private static int indexOf(final Usage[] usages, final Usage usage, final int fallback) {
        for (int i = 0; i < usages.length; i++) {
            if (usages[i] == usage) {
                return i;
            }
        }

        return fallback;
    }
}
