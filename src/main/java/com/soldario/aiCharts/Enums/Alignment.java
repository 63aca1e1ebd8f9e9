package com.soldario.aiCharts.Enums;

/**
 * Placement of a chart item relative to its anchor: Near is the left (or upper) side, Far the
 * right (or lower) side.
 */
public enum Alignment {
    /** Left of (or above) the anchor. */
    Near,

    /** Centered on the anchor. */
    Center,

    /** Right of (or below) the anchor. */
    Far
}
