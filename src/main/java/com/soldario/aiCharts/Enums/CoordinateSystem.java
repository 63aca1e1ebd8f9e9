package com.soldario.aiCharts.Enums;

/**
 * The coordinate system a chart type needs from its area.
 */
public enum CoordinateSystem {
    /** The type draws into the series bounds on its own (pie); the area has no axes to show. */
    None,

    /** X runs left to right and Y bottom to top. */
    Cartesian,

    /** X is the angle and Y the distance from the centre. */
    Polar
}
