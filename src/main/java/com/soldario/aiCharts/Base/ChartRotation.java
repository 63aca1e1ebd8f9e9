package com.soldario.aiCharts.Base;

/**
 * Rotation of a text block, in degrees clockwise, with its sine and cosine computed once.
 */
final class ChartRotation {
    /** No rotation. */
    static final ChartRotation NONE = new ChartRotation(0);

    /** A quarter turn counter-clockwise: text reads bottom to top. */
    static final ChartRotation LEFT = new ChartRotation(-90);

    /** A quarter turn clockwise: text reads top to bottom. */
    static final ChartRotation RIGHT = new ChartRotation(90);

    /** The angle in degrees. */
    final float angle;

    /** Cosine of the angle. */
    final float cos;

    /** Sine of the angle. */
    final float sin;

    ChartRotation(final float angle) {
        this.angle = angle;
        this.cos = (float) Math.cos(Math.toRadians(angle));
        this.sin = (float) Math.sin(Math.toRadians(angle));
    }
}
