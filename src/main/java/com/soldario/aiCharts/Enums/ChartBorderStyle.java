package com.soldario.aiCharts.Enums;

/**
 * How the border of a filled area is drawn.
 */
public enum ChartBorderStyle {
    /** The border runs around the whole filled region, the drop to the origin included. */
    Complete,

    /** The border follows the data line only. */
    Simple
}
