package com.soldario.aiCharts.Base;

/**
 * Immutable range of double values.
 */
public final class DoubleRange {
    /** The lower end of the range. */
    public final double Minimum;

    /** The upper end of the range. */
    public final double Maximum;

    public DoubleRange(final double minimum, final double maximum) {
        Minimum = minimum;
        Maximum = maximum;
    }

    /**
     * @return the middle of the range, e.g. 4 for 2..6.
     */
    public double center() {
        return 0.5 * (Minimum + Maximum);
    }
}
