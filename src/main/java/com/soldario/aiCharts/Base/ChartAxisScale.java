package com.soldario.aiCharts.Base;

import java.util.Calendar;
import java.util.Date;

/**
 * The axis scale.
 */
public final class ChartAxisScale {
    /** Do not use any additional scale flags. */
    public static final int FLAG_NONE = 0;

    /** Force to adjust interval to fit to desired intervals count. */
    public static final int FLAG_ZOOM_INTERVAL = 0x01;

    /** Do not add any zoom margin. */
    public static final double MARGIN_NONE = 0.0d;

    /** Adjust axis to be as first/last points distance from content bounds. */
    public static final double MARGIN_POINT = -2.0d;

    /** Adjust axis to be in interval distances from content bounds. */
    public static final double MARGIN_INTERVAL = -1.0d;

    /** The interval dividers. */
    private static final double INTERVAL_DIVIDERS[] = {1.0d, 2.0d, 2.5d, 5.0d, 10.0d};

    /** The date intervals. */
    private static final double DATE_INTERVALS[] = {1, 1000, 60000, 3600000, 86400000, 2592000000d, 31536000000d};

    /** The date interval types. */
    private static final int DATE_INTERVAL_TYPES[] = {Calendar.MILLISECOND, Calendar.SECOND, Calendar.MINUTE,
            Calendar.HOUR, Calendar.DATE, Calendar.MONTH, Calendar.YEAR};

    /**
     * The DATE interval type.
     * 
     * @see Calendar#YEAR
     * @see Calendar#MONTH
     * @see Calendar#DATE
     * @see Calendar#HOUR
     * @see Calendar#MINUTE
     * @see Calendar#SECOND
     * @see Calendar#MILLISECOND
     */
    public static enum IntervalType {

        /** Double-based interpretation. */
        Double(-1),

        /** The Milliseconds. */
        Milliseconds(Calendar.MILLISECOND),

        /** The Seconds. */
        Seconds(Calendar.SECOND),

        /** The Minutes. */
        Minutes(Calendar.MINUTE),

        /** The Hours. */
        Hours(Calendar.HOUR),

        /** The Days. */
        Days(Calendar.DATE),

        /** The Month. */
        Month(Calendar.MONTH),

        /** The Years. */
        Years(Calendar.YEAR);

        /**
         * @function constructor
         */
        private IntervalType(final int field) {
            // Field is the Calendar field for the date types; Double uses -1, which roundDateStart
            // rejects.
            this.Field = field;
        }

        /** The enumeration DATE field. */
        protected final int Field;
    }

    /**
     * Utility class object to iterate realLength-value axis based on its scale and axis type.
     */
    static class IntervalIterator {
        /** The date end. */
        private long m_dateEnd;

        /** The (helper) calendar object */
        private Calendar m_dateCalendar;

        /** The current position. */
        private long m_datePosition;

        /** The date interval. */
        private int m_dateInterval;

        /** The DATE interval type. */
        private int m_dateIntervalType;

        /** The double end. */
        private double m_doubleEnd;

        /** The current position. */
        private double m_doublePosition;

        /** The double Interval. */
        private double m_doubleInterval;

        /** The host scale. */
        private final ChartAxisScale m_scale;

        /** The flag to indicate is that double or DATE iterator. */
        private boolean m_isDouble;

        /**
         * Instantiates a new iterator.
         * 
         * @param scale
         *            the scale
         */
        public IntervalIterator(final ChartAxisScale scale) {
            // Holds no position until reset(int) runs, so call reset before current() or next().
            m_scale = scale;
        }

        /**
         * Gets the current Position, double or DATE.
         * 
         * @return the double
         */
        public double current() {
            // On date axes the long millisecond position is widened to double, so both axis kinds
            // share one result type.
            return m_isDouble ? m_doublePosition : m_datePosition;
        }

        /**
         * Next cycle/value.
         * 
         * @return true, if successful
         */
        public boolean next() {
            boolean result = false;

            if (m_isDouble) {
                // A zero interval would never advance the position, so iteration stops at once
                // instead of looping forever.
                if (0.0 != m_doubleInterval) {
                    m_doublePosition += m_doubleInterval;
                    result = m_doublePosition <= m_doubleEnd;
                }
            } else {
                // 0 is the unset value of the scale's visible interval type, so iteration stops at
                // once for it.
                if (0 != m_dateIntervalType) {
                    // Calendar arithmetic steps months and years by their real lengths, not by the
                    // fixed millisecond sizes in DATE_INTERVALS.
                    m_dateCalendar.add(m_dateIntervalType, m_dateInterval);
                    m_datePosition = m_dateCalendar.getTimeInMillis();

                    result = m_datePosition <= m_dateEnd;
                }
            }

            return result;
        }

        /**
         * Reset positions
         */
        public void reset(int valuesType) {
            // Any value type other than DEF_DOUBLE_VALUES is iterated as dates, and the date
            // calendar exists only after such a reset.
            m_isDouble = valuesType == ChartAxis.DEF_DOUBLE_VALUES;

            if (m_isDouble) {
                m_doubleInterval = m_scale.m_visibleInterval;
                // The first tick is aligned to the interval rather than placed at the raw visible
                // minimum.
                m_doublePosition = MathUtils.cellingTo(m_scale.m_visibleMinimum, m_doubleInterval);
                m_doubleEnd = m_scale.m_visibleMaximum;
            } else {
                m_dateIntervalType = m_scale.m_visibleIntervalType;
                // Calendar.add takes an int count, so any fraction of the visible interval is
                // dropped here, keeping at least one unit.
                m_dateInterval = Math.max(1, (int) m_scale.m_visibleInterval);
                // The start is floored to an interval boundary of the given field, so the first
                // tick may lie before the visible minimum.
                m_dateCalendar = ChartAxisScale.roundDateStart((long) m_scale.m_visibleMinimum, m_dateInterval,
                        m_dateIntervalType);
                m_datePosition = m_dateCalendar.getTimeInMillis();
                m_dateEnd = (long) m_scale.m_visibleMaximum;
            }
        }
    }

    /** Minimum manual value of the axis. */
    private Double m_minimum = null;

    /** Maximum manual value of the axis. */
    private Double m_maximum = null;

    /** The interval. */
    private Double m_interval = null;

    /** The interval type. */
    private IntervalType m_intervalType = null;

    /** The current zoom Size. */
    private double m_zoomSize = Double.NaN;

    /** The current zoom Position. */
    private double m_zoomPosition = Double.NaN;

    /** The calculated current minimum value of the axis. */
    private double m_currentMinimum = 0.0;

    /** The calculated current maximum value of the axis. */
    private double m_currentMaximum = 1.0;

    /** The calculated real minimum value of the axis. */
    private double m_realMinimum = 0.0;

    /** The calculated real maximum value of the axis. */
    private double m_realMaximum = 1.0;

    /** The calculated visible minimum value of the axis. */
    private double m_visibleMinimum = 0.0;

    /** The calculated visible maximum value of the axis. */
    private double m_visibleMaximum = 1.0;

    /** The calculated visible interval of the axis. */
    private double m_visibleInterval = 1.0;

    /** The calculated visible DATE interval type. */
    private int m_visibleIntervalType = 0;

    /** The desired count of intervals of the axis. */
    private int m_desiredIntervalCount = 4;

    /** The axis interval margin. */
    private double m_margin = MARGIN_POINT;

    /** The axis is descending. */
    private boolean m_inverted = false;

    /** The start value. */
    private double m_start = 0.0d;

    /** The length value. */
    private double m_length = 1.0d;

    /** The 1 per length */
    private double m_onePerLength = 1.0;

    /** The flags to customize scaling. */
    private int m_flags = FLAG_ZOOM_INTERVAL;

    /** The host axis. */
    private final ChartAxis m_axis;

    /**
     * @function constructor
     */
    protected ChartAxisScale(ChartAxis axis) {
        m_axis = axis;
    }

    /**
     * Ensure refresh;
     */
    private void ensureRefresh() {
        final ChartArea area = m_axis.getArea();

        if (area != null) {
            area.ensureRefresh();
        }
    }

    /**
     * Round DATE intervals, so they will be looked like user friendly (increase readability)
     * 
     * @param interval
     *            the given DATE interval
     * @param output
     *            the output array (intervals, interval type)
     */
    private static void roundDateInterval(final double interval, final int output[]) {
        // Scans from the largest unit down and takes the first unit that fits. For example,
        // 7200000 ms matches 3600000, giving {2, HOUR}. Below 1 ms nothing matches and output
        // keeps its previous contents.
        for (int i = DATE_INTERVALS.length - 1; i >= 0; i--) {
            final double value = DATE_INTERVALS[i];
            if (interval >= value) {
                // The int cast truncates a rounded 2.5 to 2, so date steps are always whole units.
                output[0] = (int) roundInterval(interval / value);
                output[1] = DATE_INTERVAL_TYPES[i];
                break;
            }
        }
    }

    /**
     * Round DATE value to the start of the given interval.
     * 
     * @param date
     *            the DATE
     * @param intervalSize
     *            the interval size
     * @param intervalType
     *            the calendar field of the interval
     * @return the calendar
     */
    private static Calendar roundDateStart(final long date, final int intervalSize, final int intervalType) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        // Double axes have no calendar field to round.
        if (intervalType == -1) {
            throw new IllegalArgumentException("intervalType");
        }

        // go with interval type to initial state (falls through to clear all smaller fields)
        switch (intervalType) {
            case Calendar.YEAR:
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
            case Calendar.MONTH:
                calendar.set(Calendar.DATE, 1);
            case Calendar.DATE:
                calendar.set(Calendar.HOUR_OF_DAY, 0);
            case Calendar.HOUR:
                calendar.set(Calendar.MINUTE, 0);
            case Calendar.MINUTE:
                calendar.set(Calendar.SECOND, 0);
            case Calendar.SECOND:
                calendar.set(Calendar.MILLISECOND, 0);
                break;

            default:
                break;
        }

        // Set value of intervalType to correct aligned
        calendar.set(intervalType, calendar.get(intervalType) / intervalSize * intervalSize);
        return calendar;
    }

    /**
     * Round intervals, so they will be looked like user friendly (increase readability)
     * 
     * @param interval
     *            the given interval
     * @return the new intervals
     */
    private static double roundInterval(final double interval) {
        // power is the decade of the interval. For example, 37 gives power 10, relative 3.7,
        // rounded to 5, result 50.
        final double power = Math.pow(10, Math.floor(Math.log10(interval)));
        final double relative = interval / power;

        // relative is always in [1, 10) for positive finite input, so one of the dividers always
        // matches.
        for (final double value : INTERVAL_DIVIDERS) {
            if (relative <= value) {
                return value * power;
            }
        }

        // Reached only for zero, negative, NaN or infinite input, where relative is NaN; the input
        // then comes back unchanged.
        return interval;
    }

    /**
     * Convert coefficient (0-1) to realLength scale value.
     * 
     * @param coefficient
     *            the coefficient
     * @return the double
     */
    public double coefficientToValue(double coefficient) {
        // On an inverted scale start is the visible maximum and length is negative. For example,
        // visible 10..20 inverted maps coefficient 0.25 to 17.5.
        return this.m_start + this.m_length * coefficient;
    }

    /**
     * Compute interval.
     * 
     * @return the double
     */
    protected double computeInterval() {
        // Turns the visible interval into milliseconds for date axes using the fixed unit lengths.
        // For example, 2 HOUR gives 7200000. Double axes return it unchanged.
        double result = this.m_visibleInterval;
        if (ChartAxis.DEF_DATE_VALUES == this.m_axis.getValueTypeInternal()) {
            switch (this.m_visibleIntervalType) {
                case Calendar.DATE:
                    // The indexes must stay in step with the order of DATE_INTERVALS and
                    // DATE_INTERVAL_TYPES.
                    result *= DATE_INTERVALS[4];
                    break;

                case Calendar.HOUR:
                    result *= DATE_INTERVALS[3];
                    break;

                case Calendar.MINUTE:
                    result *= DATE_INTERVALS[2];
                    break;

                case Calendar.MONTH:
                    result *= DATE_INTERVALS[5];
                    break;

                case Calendar.YEAR:
                    result *= DATE_INTERVALS[6];
                    break;

                case Calendar.SECOND:
                    result *= DATE_INTERVALS[1];
                    break;

                case Calendar.MILLISECOND:
                    // no changes
                    break;
            }
        }

        return result;
    }

    /**
     * Compute and apply minimum/maximum calculated values.
     * 
     * @param minimum
     *            the minimum
     * @param maximum
     *            the maximum
     */
    protected void computeRange(double minimum, double maximum) {
        // These are the automatic bounds; a manual minimum or maximum overrides them in
        // recalculate.
        m_currentMinimum = minimum;
        m_currentMaximum = maximum;

        // notify axis - scale going to change
        m_axis.onScaleChanging();

        // update scale interval (using new min/max)
        recalculate();
    }

    /**
     * Determine if given realLength coordinate within current scale (visible minimum and visible maximum).
     * 
     * @param value
     *            the given scale value
     * @return true, if scale contains.
     */
    public boolean contains(double value) {
        return value >= this.m_visibleMinimum && value <= this.m_visibleMaximum;
    }

    /**
     * Gets the desired interval count.
     * 
     * @return the desired interval count
     */
    public int getDesiredIntervalCount() {
        return m_desiredIntervalCount;
    }

    /**
     * Gets the flags.
     * 
     * @return the scale flags
     */
    public int getFlags() {
        return this.m_flags;
    }

    /**
     * Gets manually applied interval (see {@link #setInterval(Double)}, {@link #setInterval(Double, IntervalType)})
     * 
     * @return the interval value or null.
     */
    public Double getInterval() {
        return this.m_interval;
    }

    /**
     * Gets manually applied interval type.
     * 
     * @return the interval type.
     */
    public IntervalType getIntervalType() {
        return this.m_intervalType;
    }

    /**
     * Gets the axis interval margin.
     * 
     * @return the scale margins
     */
    public double getMargin() {
        return m_margin;
    }

    /**
     * Gets the real maximum Value.
     * 
     * @return the real maximum Value
     */
    public double getRealMaximum() {
        return this.m_realMaximum;
    }

    /**
     * Gets the real minimum Value.
     * 
     * @return the real minimum Value
     */
    public double getRealMinimum() {
        return this.m_realMinimum;
    }

    /**
     * Gets the real size..
     * 
     * @return the size of the realLength interval.
     */
    public double getRealSize() {
        return this.m_realMaximum - this.m_realMinimum;
    }

    /**
     * Gets the visible interval.
     * 
     * @return the visible interval
     */
    public double getVisibleInterval() {
        return this.m_visibleInterval;
    }

    /**
     * Return recomputed interval-type, see {@link IntervalType} for details. When scale defines non-date interval,
     * result will be {@link IntervalType#Double}
     * 
     * @return the interval type
     */
    public IntervalType getVisibleIntervalType() {
        switch (this.m_visibleIntervalType) {
            case Calendar.DATE:
                return IntervalType.Days;

            case Calendar.HOUR:
                return IntervalType.Hours;

            case Calendar.MINUTE:
                return IntervalType.Minutes;

            case Calendar.MONTH:
                return IntervalType.Month;

            case Calendar.SECOND:
                return IntervalType.Seconds;

            case Calendar.YEAR:
                return IntervalType.Years;

            case Calendar.MILLISECOND:
                return IntervalType.Milliseconds;

            default:
                return IntervalType.Double;
        }
    }

    /**
     * Gets the visible maximum.
     * 
     * @return the visible maximum
     */
    public double getVisibleMaximum() {
        return this.m_visibleMaximum;
    }

    /**
     * Gets the visible minimum.
     * 
     * @return the visible minimum
     */
    public double getVisibleMinimum() {
        return this.m_visibleMinimum;
    }

    /**
     * Gets the visible size.
     * 
     * @return the visible size
     */
    public double getVisibleSize() {
        return this.m_visibleMaximum - this.m_visibleMinimum;
    }

    /**
     * Gets the zoom Position.
     * 
     * @return the zoom Position
     */
    public double getZoomPosition() {
        return this.m_zoomPosition;
    }

    /**
     * Gets the zoom Size.
     * 
     * @return the zoom Size
     */
    public double getZoomSize() {
        return this.m_zoomSize;
    }

    /**
     * Auto.
     * 
     * @return true, if successful
     */
    protected boolean isAuto() {
        // Auto whenever either bound is left unset, even if the other is manual.
        return this.m_minimum == null || this.m_maximum == null;
    }

    /**
     * Return value if an axis in invert order.
     * 
     * @return value determine an axis in order
     */
    public boolean isInverted() {
        return m_inverted;
    }

    /**
     * Mul zoom.
     * 
     * @param factor
     *            the factor
     */
    public void mulZoom(double factor) {
        ensureRefresh();

        // Keeps the visible centre fixed; a factor below 1 zooms in. For example, visible 0..100
        // with factor 0.5 gives pos 25 and size 50.
        final double currentSize = this.m_visibleMaximum - this.m_visibleMinimum;
        final double newZoomSize = currentSize * factor;
        final double pos = (this.m_visibleMinimum + this.m_visibleMaximum) / 2.0 - newZoomSize / 2.0;
        this.setZoom(pos, newZoomSize);
    }

    /**
     * Helper method for recalculate interval dimension.
     */
    protected void recalculate() {
        final int output[] = new int[2];
        // Derives the real range, then the visible window and interval, then the cached start,
        // length and reciprocal. Later steps read the earlier ones.
        final boolean isDate = ChartAxis.DEF_DATE_VALUES == m_axis.getValueTypeInternal();

        // current range (can be overridden with manual)
        double min = this.m_minimum != null ? this.m_minimum : this.m_currentMinimum;
        double max = this.m_maximum != null ? this.m_maximum : this.m_currentMaximum;

        // calculate simple interval && interval type
        final double interval = (max - min) / m_desiredIntervalCount;
        int intervalType = -1;
        double value;
        if (null != m_interval) {
            value = m_interval;

            // adjust calculated interval to be allings to with date and manual interval size
            if (isDate) {
                // For date axes a manual interval without a type is counted in milliseconds.
                intervalType = (m_intervalType == null ? IntervalType.Milliseconds : m_intervalType).Field;
            }
        } else {
            if (isDate) {
                // For example, 0..8 hours is 28800000 ms; divided by 4 that is 7200000, which
                // becomes a value of 2 with type HOUR.
                roundDateInterval(interval, output);
                value = output[0];
                intervalType = output[1];
            } else {
                value = roundInterval(interval);
            }
        }

        // ensure valid ranges for ZOOM interval (only if margin set, do for auto min/max only)
        if (this.m_margin != MARGIN_NONE && (this.m_minimum == null || this.m_maximum == null)) {
            // we have to expand min/max -> only if user did not define minX/maxX
            final ChartArea area = m_axis.getArea();

            // negative margins, lets find an interval value from scroll chart (it could differ from axis interval!!!)
            if (this.m_margin < MARGIN_NONE) {
                // Negative margins are modes, not distances. MARGIN_POINT on the primary axis pads
                // by the area's point spacing. Any other negative margin snaps each auto bound
                // outward to the interval grid.
                if (this.m_margin != MARGIN_POINT || !m_axis.isPrimaryAxis()) {
                    // measure minx/maxx distance by calculated interval (this could differ from real interval, when we
                    // two charts and one of them is compressed by optimizer, but we need to be alligned with primary
                    // chart interval)
                    double step = value;
                    for (int i = 0; isDate && i < DATE_INTERVAL_TYPES.length; i++) {
                        if (DATE_INTERVAL_TYPES[i] == intervalType) {
                            step = value * DATE_INTERVALS[i];
                        }
                    }
                    if (this.m_minimum == null) {
                        // Only bounds left automatic are moved; a manual bound is kept exactly.
                        min = MathUtils.floorTo(min, step);
                    }
                    if (this.m_maximum == null) {
                        max = MathUtils.cellingTo(max, step);
                    }
                } else {
                    // measure by primary axis minx/maxx distance
                    final double epsilon = area.getMinXDistance();

                    // MAX_VALUE is treated as no measured distance, and the bounds are left
                    // unpadded.
                    if (epsilon != Double.MAX_VALUE) {
                        if (this.m_minimum == null) {
                            min -= epsilon;
                        }
                        if (this.m_maximum == null) {
                            max += epsilon;
                        }
                    }
                }
            } else {
                // just add a few More points to Visual
                if (this.m_minimum == null) {
                    // A positive margin is added as a raw value to each auto bound.
                    min -= this.m_margin;
                }
                if (this.m_maximum == null) {
                    max += this.m_margin;
                }
            }
        }

        // calculate Real intervals and values
        this.m_realMinimum = min;
        // The real range includes margins and is the full scrollable extent that zoom and the
        // scroll bar measure against.
        this.m_realMaximum = max;

        // calculate Visible intervals and values
        if (Double.isNaN(this.m_zoomSize)) {
            // A NaN zoom size means not zoomed, so the visible window equals the real range.
            this.m_visibleMinimum = min;
            this.m_visibleMaximum = max;
            this.m_visibleInterval = value;
            this.m_visibleIntervalType = intervalType;
        } else {
            // The zoom window is capped to the real range and kept inside it. For example, real
            // 0..100 with size 30 at position 90 gives visible 70..100.
            final double size = Math.min(max - min, this.m_zoomSize);

            this.m_visibleMinimum = MathUtils.clamp(this.m_zoomPosition, min, max - size);
            this.m_visibleMaximum = this.m_visibleMinimum + size;

            // With FLAG_ZOOM_INTERVAL the ticks are recomputed from the window, ignoring any
            // manual interval. For example, size 30 over 4 intervals gives 7.5, rounded to 10.
            if (0 != (this.m_flags & FLAG_ZOOM_INTERVAL)) {
                if (isDate) {
                    roundDateInterval(size / m_desiredIntervalCount, output);
                    this.m_visibleInterval = output[0];
                    this.m_visibleIntervalType = output[1];
                } else {
                    this.m_visibleInterval = roundInterval(size / m_desiredIntervalCount);
                }
            } else {
                this.m_visibleInterval = value;
                this.m_visibleIntervalType = intervalType;
            }
        }

        // pre-calculate operation length
        if (this.m_inverted) {
            // The inverted scale runs from the maximum with negative length, so coefficient 0
            // lands on the visible maximum.
            this.m_start = this.m_visibleMaximum;
            this.m_length = this.m_visibleMinimum - this.m_visibleMaximum;
        } else {
            this.m_start = this.m_visibleMinimum;
            this.m_length = this.m_visibleMaximum - this.m_visibleMinimum;
        }
        // Cached so valueToCoefficient multiplies instead of divides. An empty window, where the
        // minimum equals the maximum, makes it infinite.
        this.m_onePerLength = 1.0 / this.m_length;

        // notify axis about scale change
        m_axis.onScaleChanged();
    }

    /**
     * Reset manual settings, like minimum, maximum, interval. Recalculate scale dimensions
     */
    public void reset() {
        // Clears all manual settings at once so only one recalculation runs.
        this.m_minimum = null;
        this.m_maximum = null;
        this.m_interval = null;
        this.m_intervalType = null;

        m_axis.onScaleChanging();
        this.recalculate();
    }

    /**
     * Reset manual interval. Recalculate scale interval.
     */
    public void resetInterval() {
        this.m_interval = null;
        this.m_intervalType = null;

        m_axis.onScaleChanging();
        this.recalculate();
    }

    /**
     * Reset manual interval range. Recalculate scale interval.
     */
    public void resetRange() {
        this.m_minimum = null;
        this.m_maximum = null;

        m_axis.onScaleChanging();
        this.recalculate();
    }

    /**
     * Reset zoom range.
     */
    public void resetZoom() {
        // Recalculates only when a zoom is actually set.
        if (!Double.isNaN(this.m_zoomPosition) || !Double.isNaN(this.m_zoomSize)) {
            this.m_zoomPosition = Double.NaN;
            this.m_zoomSize = Double.NaN;

            m_axis.onScaleChanging();
            this.recalculate();
        }
    }

    /**
     * Scroll to Position.
     * 
     * @param value
     *            the value
     */
    public void scroll(final double value) {
        // Has no effect unless the scale is zoomed.
        setZoomPosition(value);
    }

    /**
     * Sets the range.
     * 
     * @param min
     *            the min
     * @param max
     *            the max
     */
    public void setDateRange(final Calendar min, final Calendar max) {
        setRange(min.getTimeInMillis(), max.getTimeInMillis());
    }

    /**
     * Sets the date range.
     * 
     * @param min
     *            the new date range
     */
    public void setDateRange(final Date min, final Date max) {
        setRange(min.getTime(), max.getTime());
    }

    /**
     * Set desired interval count.
     * 
     * @param count
     *            an interval count
     */
    public void setDesiredIntervalCount(final int count) {
        if (this.m_desiredIntervalCount != count) {
            this.m_desiredIntervalCount = count;

            this.m_axis.onScaleChanging();
            this.recalculate();
        }
    }

    /**
     * Sets the flags.
     * 
     * @param flags
     *            the new scale flags
     */
    public void setFlags(final int flags) {
        if (this.m_flags != flags) {
            this.m_flags = flags;
            this.recalculate();
        }
    }

    /**
     * Sets the interval.
     * 
     * @param minimum
     *            new interval
     */
    public void setInterval(final Double minimum) {
        this.m_interval = minimum;

        this.m_axis.onScaleChanging();
        this.recalculate();
    }

    /**
     * Sets the interval.
     * 
     * @param minimum
     *            the new interval
     */
    public void setInterval(final Double minimum, final IntervalType intervalType) {
        this.m_interval = minimum;
        this.m_intervalType = intervalType;

        this.m_axis.onScaleChanging();
        this.recalculate();
    }

    /**
     * Sets the interval type.
     * 
     * @param intervalType
     *            the interval type
     * @see IntervalType
     */
    public void setIntervalType(final IntervalType intervalType) {
        if (this.m_intervalType != intervalType) {
            this.m_intervalType = intervalType;

            this.m_axis.onScaleChanging();
            this.recalculate();
        }
    }

    /**
     * Change order of axis value from ascending to descending.
     * 
     * @see #isInverted()
     */
    public void setInverted(boolean invert) {
        if (m_inverted != invert) {
            m_inverted = invert;
            recalculate();

            // notify axis - scale changing
            m_axis.onScaleChanging();
        }
    }

    /**
     * Sets the axis interval margin.
     * 
     * @param margin
     *            the scale margins
     */
    public void setMargin(double margin) {
        if (m_margin != margin) {
            m_margin = margin;

            m_axis.onScaleChanging();
            this.recalculate();
        }
    }

    /**
     * Sets the maximum.
     * 
     * @param value
     *            the value
     */
    public void setMaximum(final Double value) {
        this.m_maximum = value;

        this.m_axis.onScaleChanging();
        this.recalculate();
    }

    /**
     * Sets the minimum.
     * 
     * @param value
     *            the value
     */
    public void setMinimum(final Double value) {
        this.m_minimum = value;

        this.m_axis.onScaleChanging();
        this.recalculate();
    }

    /**
     * Change axis range.
     * 
     * @param min
     *            the min
     * @param max
     *            the max
     */
    public void setRange(final double min, final double max) {
        this.m_minimum = min;
        this.m_maximum = max;

        this.m_axis.onScaleChanging();
        this.recalculate();
    }

    /**
     * Sets the zoom.
     * 
     * @param pos
     *            the pos
     * @param size
     *            the size
     */
    public void setZoom(final double pos, final double size) {
        // NaN never equals NaN, so passing NaN always counts as a change and recalculates.
        if (this.m_zoomPosition != pos || this.m_zoomSize != size) {
            this.m_zoomPosition = pos;
            this.m_zoomSize = size;

            this.m_axis.onScaleChanging();
            this.recalculate();
        }
    }

    /**
     * Sets the zoom Position.
     * 
     * @param value
     *            the value
     */
    public void setZoomPosition(final double value) {
        // ingore this operation when we do not zoomed
        if (!Double.isNaN(this.m_zoomSize)) {
            // Only recalculates when the position actually changes.
            if (this.m_zoomPosition != value) {
                this.m_zoomPosition = value;

                this.m_axis.onScaleChanging();
                this.recalculate();
            }
        }
    }

    /**
     * Convert realLength value to the coefficient (0..1).
     * 
     * @param value
     *            the given value
     * @return the coefficient [0..1]
     */
    public double valueToCoefficient(double value) {
        // Inverse of coefficientToValue. For example, visible 10..20 maps 15 to 0.5. Inverted, it
        // maps 12 to (12 - 20) * -0.1 = 0.8.
        return this.m_onePerLength * (value - this.m_start);
    }

    /**
     * Helper method to emulate scale semantic.
     * 
     * @param size
     *            the size
     */
    public void zoom(final double size) {
        zoomToSize(size);
    }

    /**
     * Set new zoom value/size.
     * 
     * @param position
     *            the value
     * @param size
     *            the size
     */
    public void zoom(final double position, final double size) {
        setZoom(position, size);
    }

    /**
     * Helper method to emulate scale semantic.
     * 
     * @param from
     *            the from
     * @param to
     *            the to
     */
    public void zoomRange(double from, double to) {
        zoomToRange(from, to);
    }

    /**
     * Set new zoom value/coefficient.
     * 
     * @param factor
     *            the zoom size relative to the real size
     */
    public void zoomToFactor(final double factor) {
        final double mid = (this.m_visibleMinimum + this.m_visibleMaximum) * 0.5d;
        // The size is relative to the real range, not the visible one, and the window stays
        // centred. For example, real 0..200 with factor 0.25 gives size 50.
        final double newSize = factor * (this.m_realMaximum - this.m_realMinimum);
        setZoom(mid - newSize / 2.0, newSize);
    }

    /**
     * Zoom to.
     * 
     * @param minimum
     *            the minimum
     * @param maximum
     *            the maximum
     */
    public void zoomToRange(double minimum, double maximum) {
        // Bounds may come in either order.
        setZoom(Math.min(minimum, maximum), Math.abs(maximum - minimum));
    }

    /**
     * Emulate zoom by Size.
     * 
     * @param size
     *            the size of interval
     */
    public void zoomToSize(final double size) {
        final double mid = (this.m_visibleMinimum + this.m_visibleMaximum) * 0.5d;
        // Keeps the current visible centre; recalculate may still shift the window back inside the
        // real range.
        setZoom(mid - size / 2.0, size);
    }
}
