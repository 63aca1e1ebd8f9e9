package com.soldario.aiCharts.Base;

import java.text.MessageFormat;

/**
 * Label format of a point or series, a {@link MessageFormat} pattern: {0} is the label text, {1}
 * the X value of a point and {2}, {3}... its Y values. "{2,number,#.##}" shows the first Y value
 * with two decimals.
 */
final class ChartStringFormat {
    /** The pattern this format was built from. */
    public final String Pattern;

    private final MessageFormat m_format;

    ChartStringFormat(final String pattern) {
        Pattern = pattern;
        m_format = new MessageFormat(pattern);
    }

    /**
     * Formats the label of the given attributes; a point also supplies its values.
     */
    public String toString(final ChartPointAttributes attributes) {
        final Object[] args;
        if (attributes instanceof ChartPoint) {
            final ChartPoint point = (ChartPoint) attributes;
            final double[] y = point.getY();
            args = new Object[2 + y.length];
            args[1] = point.getX();
            for (int i = 0; i < y.length; i++) {
                args[2 + i] = y[i];
            }
        } else {
            args = new Object[1];
        }
        args[0] = attributes.getLabel();

        return m_format.format(args);
    }
}
