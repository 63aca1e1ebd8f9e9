package com.soldario.aiCharts.Base;

/**
 * Small numeric helpers shared by the chart classes.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /**
     * Null-safe equality: two nulls are equal, a null never equals a value.
     */
    public static boolean equals(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Keeps value within min..max. When max is below min, min wins: clamp(5, 1, 0) gives 1.
     */
    public static int clamp(final int value, final int min, final int max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Keeps value within min..max. When max is below min, min wins.
     */
    public static double clamp(final double value, final double min, final double max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Rounds value down to a multiple of step: floorTo(7.3, 2.5) gives 5. A zero or non-finite
     * step leaves the value as it is.
     */
    public static double floorTo(final double value, final double step) {
        if (step == 0 || Double.isNaN(step) || Double.isInfinite(step)) {
            return value;
        }

        return Math.floor(value / step) * step;
    }

    /**
     * Rounds value up to a multiple of step: cellingTo(7.3, 2.5) gives 7.5. A zero or non-finite
     * step leaves the value as it is.
     */
    public static double cellingTo(final double value, final double step) {
        if (step == 0 || Double.isNaN(step) || Double.isInfinite(step)) {
            return value;
        }

        return Math.ceil(value / step) * step;
    }

    /**
     * Rounds value to one decimal digit finer than the interval, which drops the noise of sums of
     * doubles: 0.30000000000000004 with interval 0.1 gives 0.3, 1234.5678 with interval 100 gives
     * 1230.
     */
    public static double coerce(final double value, final double interval) {
        if (!(interval > 0) || Double.isInfinite(interval) || Double.isNaN(value)) {
            return value;
        }

        final double precision = Math.pow(10, Math.floor(Math.log10(interval)) - 1);
        return Math.round(value / precision) * precision;
    }
}
