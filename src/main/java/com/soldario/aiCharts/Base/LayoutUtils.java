package com.soldario.aiCharts.Base;

import com.soldario.aiCharts.Enums.Alignment;

/**
 * Converts between {@link Alignment} pairs and the gravity of a {@link ChartTextBlock}: the low
 * nibble holds the horizontal alignment, the next nibble the vertical one.
 */
final class LayoutUtils {
    private LayoutUtils() {
    }

    /**
     * Packs both alignments: (Far, Center) gives 0x12.
     */
    static int toGravity(final Alignment horizontal, final Alignment vertical) {
        return (toAlign(vertical) << ChartTextBlock.ALIGN_OFFSET) | toAlign(horizontal);
    }

    /** The horizontal alignment of a gravity. */
    static Alignment toHorizontal(final int gravity) {
        return toAlignment(gravity & ChartTextBlock.ALIGN_MASK);
    }

    /** The vertical alignment of a gravity. */
    static Alignment toVertical(final int gravity) {
        return toAlignment((gravity >> ChartTextBlock.ALIGN_OFFSET) & ChartTextBlock.ALIGN_MASK);
    }

    /** Replaces the horizontal alignment of a gravity, keeping the vertical one. */
    static int updateHorizontal(final int gravity, final Alignment horizontal) {
        return (gravity & ~ChartTextBlock.ALIGN_MASK) | toAlign(horizontal);
    }

    /** Replaces the vertical alignment of a gravity, keeping the horizontal one. */
    static int updateVertival(final int gravity, final Alignment vertical) {
        return (gravity & ~(ChartTextBlock.ALIGN_MASK << ChartTextBlock.ALIGN_OFFSET))
                | (toAlign(vertical) << ChartTextBlock.ALIGN_OFFSET);
    }

    private static int toAlign(final Alignment alignment) {
        switch (alignment) {
            case Near:
                return ChartTextBlock.NEAR;
            case Far:
                return ChartTextBlock.FAR;
            default:
                return ChartTextBlock.CENTER;
        }
    }

    private static Alignment toAlignment(final int align) {
        switch (align) {
            case ChartTextBlock.NEAR:
                return Alignment.Near;
            case ChartTextBlock.FAR:
                return Alignment.Far;
            default:
                return Alignment.Center;
        }
    }
}
