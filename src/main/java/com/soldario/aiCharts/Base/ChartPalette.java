package com.soldario.aiCharts.Base;

/**
 * Colour sets the chart takes series colours from: a series without its own back colour gets the
 * colour of its index, as do the slices of a pie.
 */
public enum ChartPalette {
    /** Calm blues, greens and greys. */
    Default(0xFF4F81BD, 0xFFC0504D, 0xFF9BBB59, 0xFF8064A2, 0xFF4BACC6, 0xFFF79646, 0xFF7F7F7F),

    /** The hues of the rainbow, red to violet. */
    Rainbow(0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF00ACC1, 0xFF1E88E5, 0xFF8E24AA);

    private final int[] m_colors;

    ChartPalette(final int... colors) {
        m_colors = colors;
    }

    /**
     * @return the colour for the given index; the palette repeats, so index 7 of 7 colours gives
     *         the first one again.
     */
    public int getColor(final int index) {
        return m_colors[Math.abs(index) % m_colors.length];
    }
}
