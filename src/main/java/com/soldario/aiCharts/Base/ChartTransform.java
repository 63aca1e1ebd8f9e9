package com.soldario.aiCharts.Base;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.FloatMath;

import com.soldario.aiCharts.Enums.CoordinateSystem;

import java.util.Stack;

/**
 * Provides 2D coordinate transformation service. It is used by all the layout and render logic for the charts to
 * transform values from the axis to the Canvas and from Canvas to the axis.
 */
public abstract class ChartTransform {
    /** when no transform is defined - we won't broke logic, instead do nothing */
    static final Stub STUB = new Stub();

    /** caches (optimize processor pressure by reusing cartesian and polar transformations). */
    static final Stack<Polar> POLARS = new Stack<Polar>();

    /** caches (optimize processor pressure by reusing cartesian and polar transformations). */
    static final Stack<Cartesian> CARTESIANS = new Stack<Cartesian>();

    /**
     * Build transform to translate coordinates between axis scale and canvas coordinate system.
     * 
     * @param area the chart area
     * @return transformation
     */
    public static ChartTransform create(final ChartArea area) {
        // create always allocates a new instance; it is never taken from the pools, though it may
        // still be recycled into them.
        return ChartTransform.create(area.getCoordinateSystem(), area.getSeriesBounds(), area.getDefaultXAxis(), area.getDefaultYAxis());
    }

    /**
     * Build transform to translate coordinates between axis scale and canvas coordinate system.
     * 
     * @param series the chart series
     * @return transformation
     */
    public static ChartTransform create(final ChartSeries series) {
        final ChartArea area = series.getAreaInst();
        // The series' own actual axes are used, rather than the area's default axes.
        return ChartTransform.create(area.getCoordinateSystem(), area.getSeriesBounds(), series.getActualXAxis(), series.getActualYAxis());
    }

    /**
     * Build transform to translate coordinates between axis scale and canvas coordinate system.
     * 
     * @param system coordinate system used.
     * @param bounds drawing bounds.
     * @param xAxis X axis instance.
     * @param yAxis Y axis instance.
     * @return appropriate ChartTransform.
     */
    public static ChartTransform create(final CoordinateSystem system, final Rect bounds, final ChartAxis xAxis, final ChartAxis yAxis) {
        switch (system) {
            case Polar: {
                final Polar polar = new Polar();
                // set must run before any conversion, because the scale fields are null until
                // then.
                polar.set(bounds, xAxis.getScale(), yAxis.getScale());
                return polar;
            }
            case Cartesian: {
                final Cartesian xy = new Cartesian();
                xy.set(bounds, xAxis.getScale(), yAxis.getScale());
                return xy;
            }
            default:
                return new Stub();
        }
    }

    /**
     * Obtain or allocate transform to translate coordinates between axis scale and canvas coordinate system.
     * 
     * @param system coordinate system used.
     * @param bounds drawing bounds.
     * @param xAxis X axis instance.
     * @param yAxis Y axis instance.
     * @return appropriate ChartTransform.
     */
    public static ChartTransform obtain(final CoordinateSystem system, final Rect bounds, final ChartAxis xAxis, final ChartAxis yAxis) {
        switch (system) {
            case Polar: {
                // Reuses a pooled instance when available. The caller should hand it back through
                // recycle and not touch it afterwards, since a later obtain may reconfigure it.
                final Polar polar = ChartTransform.POLARS.isEmpty() ? new Polar() : ChartTransform.POLARS.pop();
                polar.set(bounds, xAxis.getScale(), yAxis.getScale());
                return polar;
            }
            case Cartesian: {
                final Cartesian xy = ChartTransform.CARTESIANS.isEmpty() ? new Cartesian() : ChartTransform.CARTESIANS.pop();
                xy.set(bounds, xAxis.getScale(), yAxis.getScale());
                return xy;
            }
            default:
                // Unknown systems get the shared STUB. recycle never pools it because it is
                // neither Cartesian nor Polar.
                return ChartTransform.STUB;
        }
    }

    /**
     * recyclable - recycle and return back to the pools for the reuse.
     * 
     * @param transform an instance of the ChartTransform (can be <b>null</b>)
     */
    public static void recycle(final ChartTransform transform) {
        // A null transform fails both instanceof tests, so nothing is pushed.
        if (transform instanceof Cartesian) {
            ChartTransform.CARTESIANS.push((Cartesian) transform);
        } else if (transform instanceof Polar) {
            ChartTransform.POLARS.push((Polar) transform);
        }
    }

    /**
     * Calculate and translate value to output coordinate.
     * 
     * @param xValue value on the X axis in the current coordinate system.
     * @param yValue value on the Y axis in the current coordinate system.
     * @param output output value with X,Y in canvas coordinate system.
     */
    public abstract void getPoint(final double xValue, final double yValue, final PointF output);

    /**
     * Convert location into the client axis value.
     * 
     * @param cx coordinate X
     * @param cy coordinate Y
     * @return axis value for X coordinate.
     */
    public abstract double getX(final float cx, final float cy);

    /**
     * Convert location into the client axis value.
     * 
     * @param cx coordinate X
     * @param cy coordinate Y
     * @return axis value for Y coordinate.
     */
    public abstract double getY(final float cx, final float cy);

    /**
     * Stub Transform for the main chart surface (render or layout we don't process content).
     */
    static class Stub extends ChartTransform {
        /**
         * {@inheritDoc}
         */
        @Override
        public double getX(final float cx, final float cy) {
            return 0;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public double getY(final float cx, final float cy) {
            return 0;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void getPoint(final double xValue, final double yValue, final PointF output) {
            // we don't do anything - intentionally.
        }
    }

    /**
     * Linear transform of the axis values into screen coordinates.
     */
    static final class Cartesian extends ChartTransform {
        /** bounds coordinates */
        private float m_startX, m_startY, m_deltaX, m_deltaY;

        /** transform bounds */
        private ChartAxisScale m_xScale, m_yScale;

        /**
         * {@inheritDoc}
         */
        @Override
        public double getX(final float cx, final float cy) {
            // Inverse of getPoint. Zero-width bounds make this a float division by zero, yielding
            // an infinite or NaN coefficient rather than an exception.
            return m_xScale.coefficientToValue((cx - m_startX) / m_deltaX);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public double getY(final float cx, final float cy) {
            return m_yScale.coefficientToValue((cy - m_startY) / m_deltaY);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void getPoint(final double xValue, final double yValue, final PointF output) {
            output.x = (float) (m_startX + m_xScale.valueToCoefficient(xValue) * m_deltaX);
            output.y = (float) (m_startY + m_yScale.valueToCoefficient(yValue) * m_deltaY);
        }

        /**
         * Prepare instance before the use.
         * 
         * @param bounds transform bounds.
         * @param xScale X axis scale provider.
         * @param yScale Y axis scale provider.
         */
        void set(final Rect bounds, final ChartAxisScale xScale, final ChartAxisScale yScale) {
            this.m_xScale = xScale;
            this.m_yScale = yScale;

            this.m_startX = bounds.left;
            this.m_deltaX = bounds.width();

            // Screen Y grows downward, so the start is the bottom edge with a negative delta:
            // coefficient 0 maps to the bottom and 1 to the top. With top 0 and bottom 200,
            // coefficient 0.25 maps to y 150.
            this.m_startY = bounds.bottom; // Y direction on the screen from top to bottom
            this.m_deltaY = -bounds.height();
        }
    }

    /**
     * Polar transform of the axis values into screen coordinates.
     */
    static final class Polar extends ChartTransform {
        /**
         * The -π/2 offset puts coefficient 0 straight above the centre, since screen Y points
         * down. The full axis range then makes one clockwise turn; coefficient 0.25 gives angle 0,
         * to the right of the centre.
         */
        private static final double POLAR_AXIS_OFFSET = -0.5f * Math.PI;

        /**
         * Returns the angle on the screen related to the specified axis value.
         * 
         * @param scale axis scale.
         * @param value value on the axis.
         * @return angle in radians - ready to be applied to render on the screen canvas.
         */
        public static float getAngle(final ChartAxisScale scale, final double value) {
            // Same angle formula as getPoint; both must change together so labels and points line
            // up.
            return (float) (Polar.POLAR_AXIS_OFFSET + scale.valueToCoefficient(value) * Math.PI * 2);
        }

        /** define coordinate system */
        private float m_centerX, m_centerY, m_radius;

        /** define transform bounds */
        private ChartAxisScale m_xScale, m_yScale;

        /**
         * {@inheritDoc}
         */
        @Override
        public double getX(final float cx, final float cy) {
            final double dx = cx - m_centerX, dy = cy - m_centerY;

            double phi = Math.atan2(dy, dx);
            double coefficient = (phi - Polar.POLAR_AXIS_OFFSET) / (Math.PI * 2);
            if (coefficient < 0) {
                coefficient += 1;
            }

            // round the angle of the polar vector into the linear coordinate
            return m_xScale.coefficientToValue(coefficient);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public double getY(final float cx, final float cy) {
            final double dx = cx - m_centerX, dy = cy - m_centerY;
            return m_yScale.coefficientToValue(Math.sqrt(dx * dx + dy * dy) / m_radius);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void getPoint(double xValue, double yValue, PointF output) {
            final float phi = (float) (Polar.POLAR_AXIS_OFFSET + m_xScale.valueToCoefficient(xValue) * Math.PI * 2);
            final float radius = (float) m_yScale.valueToCoefficient(yValue);
            // The Y coefficient scales the radius. Coefficient 1 reaches the edge of the inscribed
            // circle, and 0.5 reaches halfway out.
            output.x = m_centerX + FloatMath.cos(phi) * radius * m_radius;
            output.y = m_centerY + FloatMath.sin(phi) * radius * m_radius;
        }

        /**
         * Prepare instance before the use.
         * 
         * @param bounds transform bounds.
         * @param xScale X axis scale provider.
         * @param yScale Y axis scale provider.
         */
        void set(Rect bounds, final ChartAxisScale xScale, final ChartAxisScale yScale) {
            this.m_centerX = bounds.centerX();
            this.m_centerY = bounds.centerY();
            // Half the shorter side keeps the circle inside the bounds: 300x200 gives a radius of
            // 100.
            this.m_radius = 0.5f * Math.min(bounds.width(), bounds.height());

            this.m_xScale = xScale;
            this.m_yScale = yScale;
        }
    }
}
