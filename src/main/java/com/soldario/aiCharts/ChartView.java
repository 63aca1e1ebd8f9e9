package com.soldario.aiCharts;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.soldario.aiCharts.Annotations.ChartAnnotation;
import com.soldario.aiCharts.Base.ChartArea;
import com.soldario.aiCharts.Base.ChartAxis;
import com.soldario.aiCharts.Base.ChartAxisScale;
import com.soldario.aiCharts.Base.ChartCollection;
import com.soldario.aiCharts.Base.ChartEngine;
import com.soldario.aiCharts.Base.ChartLegend;
import com.soldario.aiCharts.Base.ChartNamedCollection;
import com.soldario.aiCharts.Base.ChartPalette;
import com.soldario.aiCharts.Base.ChartSeries;
import com.soldario.aiCharts.Base.ChartSeriesStyle;
import com.soldario.aiCharts.Base.ChartTitle;
import com.soldario.aiCharts.Base.IInvalidateListener;
import com.soldario.aiCharts.Base.MathUtils;

import java.util.Hashtable;
import java.util.List;

/**
 * View implementation of <code>ChartEngine</code> object.
 */
public class ChartView extends View {
    /** We don't support any type of paining. This is default. */
    public static final int PANNING_NONE = 0;
    /** We support vertical paining of a scroll-able axis of the chart. */
    public static final int PANNING_VERTICAL = 5;
    /** We support horizontal paining of a scroll-able axis of the chart. */
    public static final int PANNING_HORIZONTAL = 6;
    /** Alias for PANNING_VERTICAL | PANNING_HORIZONTAL. */
    public static final int PANNING_BOTH = 7;

    /** Currently associated instance of the charting engine. */
    private ChartEngine m_chart = null;

    /** Gesture detection service. */
    private GestureDetector m_gestureDetector;
    private ChartGestureListener m_gestureListener;

    /**
     * Keyed by area so each area flings on its own.
     */
    private final Hashtable<ChartArea, AxisFlingRunnable> m_flings = new Hashtable<ChartArea, ChartView.AxisFlingRunnable>();

    /** This is invalidate listener for this view. */
    private final IInvalidateListener m_invalidateListener = new IInvalidateListener() {
        @Override
        public void onInvalidate() {
            // Any invalidation from the engine schedules a redraw of this view.
            invalidate();
        }
    };

    /** «Visual» constructor. */
    public ChartView(final Context context) {
        this(context, null);
    }

    /** «Visual» constructor. */
    public ChartView(final Context context, final int defStyle) {
        // The int passed here becomes the chart resource id of the private constructor, not a
        // style; the style argument is fixed at -1.
        this(context, null, -1, defStyle);
    }

    /** Default «visual» constructor. */
    public ChartView(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /** Default «visual» constructor. */
    public ChartView(final Context context, final AttributeSet attrs, final int defStyle) {
        this(context, attrs, defStyle, -1);
    }

    /** Private graphics view constructor. */
    private ChartView(final Context context, final AttributeSet attrs, final int defStyle, int chartResId) {
        super(context, attrs, defStyle);

        if (null != attrs) {
            // The "chart" attribute is read with no namespace, so it must be unprefixed in layout
            // XML. When it is absent, the id passed in (default -1) is kept.
            chartResId = attrs.getAttributeResourceValue(null, "chart", chartResId);
        }

        // -1 means no chart resource, so an empty engine is created. Either way m_chart is
        // non-null once construction ends.
        if (chartResId == -1) {
            setChart(new ChartEngine());
        } else {
            setChart(chartResId);
        }
    }

    /*
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        if (null != m_chart) {
            // Bounds are in view-local coordinates inset by padding. For example, a view 400 px
            // wide with 10 px padding on each side gives an x range of 10 to 390.
            m_chart.setBounds(getPaddingLeft(), getPaddingTop(), right - left - getPaddingRight(), bottom - top
                    - getPaddingBottom());
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    /*
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        if (null != m_chart) {
            m_chart.draw(canvas);
        }

        super.onDraw(canvas);
    }

    /*
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (null != m_gestureDetector) {
            // Once a detector exists, it receives every touch and its result is returned; the
            // View's own touch handling is skipped.
            return m_gestureDetector.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    /**
     * @return the instance of the current Chart object.
     */
    public ChartEngine getChart() {
        return m_chart;
    }

    public ChartPalette getPalette() {
        return null != m_chart ? m_chart.getPalette() : null;
    }

    public ChartSeriesStyle getSeriesStyle() {
        return m_chart.getSeriesStyle();
    }

    /**
     * @see ChartEngine#getAreas()
     */
    public ChartNamedCollection<ChartArea> getAreas() {
        return null != m_chart ? m_chart.getAreas() : null;
    }

    /**
     * @see ChartEngine#getAnnotations()
     */
    public ChartCollection<ChartAnnotation> getAnnotations() {
        return null != m_chart ? m_chart.getAnnotations() : null;
    }

    /**
     * @see ChartEngine#getLegends()
     */
    public ChartNamedCollection<ChartLegend> getLegends() {
        return null != m_chart ? m_chart.getLegends() : null;
    }

    /**
     * @see ChartEngine#getSeries()
     */
    public ChartNamedCollection<ChartSeries> getSeries() {
        return null != m_chart ? m_chart.getSeries() : null;
    }

    /**
     * @see ChartEngine#getTitles()
     */
    public ChartCollection<ChartTitle> getTitles() {
        return null != m_chart ? m_chart.getTitles() : null;
    }

    /**
     * Sets View gesture detector.
     *
     * @param value - the gesture pipeline instance.
     * @deprecated
     */
    @Deprecated
    public void setGestureDetector(final GestureDetector value) {
        m_gestureDetector = value;
    }

    /**
     * Gets View gesture detector.
     *
     * @return the gesture pipeline instance
     * @deprecated
     */
    @Deprecated
    public GestureDetector getGestureDetector() {
        return m_gestureDetector;
    }

    /**
     * Sets View gesture detector.
     *
     * @param value - the gesture pipeline listener.
     * @deprecated
     */
    @Deprecated
    public void setGestureDetector(final GestureDetector.OnGestureListener value) {
        m_gestureDetector = new GestureDetector(getContext(), value);
    }

    /**
     * Creates a new chart area and adds it to the chart.
     *
     * @return instance of the new area, or «null» if there is no chart
     * @deprecated
     */
    @Deprecated
    public ChartArea addArea() {
        if (null != m_chart) {
            final ChartArea result = new ChartArea();
            m_chart.getAreas().add(result);
            return result;
        }

        return null;
    }

    /**
     * If this value is 'true', then application allow to hit-test chart with <code>hitTest(x, y)</code>.
     *
     * @return current state of the Hit-Test pipeline.
     */
    public boolean isHitTestEnabled() {
        return null != m_chart ? m_chart.isHitTestEnabled() : false;
    }

    /**
     * If you intend to use a value 'true', then application allow to hit-test chart with
     * <code>hitTest(x, y)</code>.<br>
     * NOTE: You need to use this only if you do HitTest in your application.
     *
     * @param value - the new mode.
     */
    public void setHitTestEnabled(final boolean value) {
        if (null != m_chart) {
            m_chart.setHitTestEnabled(value);
        }
    }

    /**
     * Finds objects of the chart located at the specified point.
     *
     * @param x - The x coordinate (in pixels) of the point to hit test.
     * @param y - The y coordinate (in pixels) of the point to hit test.
     * @return the objects being hit, or «null» if there is no chart.
     */
    public List<Object> hitTest(final int x, final int y) {
        return null != m_chart ? m_chart.hitTest(x, y) : null;
    }

    /**
     * Check if some object are visible by its coordinates.
     *
     * @param x       - The x coordinate (in pixels) of the point to hit test.
     * @param y       - The y coordinate (in pixels) of the point to hit test.
     * @param results - collection in which object that are on a specific point should be added.
     *                Clear this before call to method.
     */
    public void hitTest(final int x, final int y, final List<Object> results) {
        if (null != m_chart) {
            m_chart.hitTest(x, y, results);
        }
    }

    /**
     * Set current palette used for a chart.<br>
     * Use <code>getPalette()</code> to get.
     *
     * @param value
     * @see #getPalette()
     */
    public void setPalette(final ChartPalette value) {
        if (null != m_chart) {
            m_chart.setPalette(value);
        }
    }

    /**
     * Set current series style used for a chart.<br>
     * Use <code>getSeriesStyle()</code> to get.
     *
     * @param value
     * @see #getSeriesStyle()
     */
    public void setSeriesStyle(final ChartSeriesStyle value) {
        m_chart.setSeriesStyle(value);
    }

    /**
     * Set chart to be displayed on this view.<br>
     * <br>
     * <b>NOTE:</b> Passing null throws <code>NullPointerException</code>.
     *
     * @param value - new chart.
     */
    public void setChart(final ChartEngine value) {
        if (null == value) {
            throw new NullPointerException("chart");
        }
        // Swapping engines moves the invalidate listener, so only the current engine triggers
        // redraws of this view. requestLayout makes onLayout run again and give the new engine its
        // bounds.
        if (m_chart != value) {
            if (null != m_chart) {
                m_chart.removeInvalidateListener(m_invalidateListener);
            }

            m_chart = value;

            if (null != m_chart) {
                m_chart.addInvalidateListener(m_invalidateListener);
            }

            requestLayout();
        }
    }

    /**
     * Set chart to be displayed on this view.
     *
     * @param resId - new chart resource Id.
     */
    public void setChart(final int resId) {
        final Resources r = getResources();
        final XmlResourceParser p = r.getXml(resId);

        setChart(new ChartEngine(r, p));
    }

    /**
     * The detector and listener are created lazily on the first call. Later calls only change the
     * listener's flags.
     */
    public void setPanning(final int type) {
        if (m_gestureListener == null) {
            m_gestureListener = new ChartGestureListener(this);
            m_gestureDetector = new GestureDetector(getContext(), m_gestureListener);
        }
        m_gestureListener.setFlags(type);
    }

    public void scroll(final ChartArea area, final float dx, final float dy) {
        scroll(area, area.getDefaultXAxis(), area.getDefaultYAxis(), dx, dy);
    }

    public void scroll(final ChartArea area,
        final ChartAxis xAxis, final ChartAxis yAxis, final float dx, final float dy) {
        // A drag cancels any fling running on the same area, so the two never move the axes at
        // once.
        stopFling(area);

        if (dx != 0.0f) {
            // Pixel deltas become fractions of the series area. For example, dx = 50 on a 200 px
            // wide area gives a ratio of -0.25. Only x is negated, because screen y grows downward
            // while axis values grow upward.
            moveAxis(xAxis, -dx / area.getSeriesBounds().width());
        }

        if (dy != 0.0f) {
            moveAxis(yAxis, dy / area.getSeriesBounds().height());
        }
    }

    public void fling(final ChartArea area, final float velocityX, final float velocityY) {
        if (area == null) {
            throw new NullPointerException("area");
        }

        fling(area, area.getDefaultXAxis(), area.getDefaultYAxis(), velocityX, velocityY);
    }

    public void fling(final ChartArea area,
        final ChartAxis xAxis, final ChartAxis yAxis, final float velocityX, final float velocityY) {
        if (area == null) {
            throw new NullPointerException("area");
        }

        // Each area keeps one reusable fling runner, and start restarts its scroller.
        AxisFlingRunnable axisFling = m_flings.get(area);

        if (axisFling == null) {
            axisFling = new AxisFlingRunnable(getContext());
            m_flings.put(area, axisFling);
        }

        // The signs follow the same conventions as scroll: x is negated unless the axis is
        // inverted, and y is negated only when it is inverted. This way a fling keeps moving in
        // the direction of the drag.
        axisFling
            .start(xAxis, yAxis, !xAxis.isInverted() ? -velocityX : velocityX, yAxis.isInverted() ? -velocityY
                : velocityY);
    }

    public void stopFling() {
        for (AxisFlingRunnable axisFling : m_flings.values()) {
            axisFling.finish();
        }

        // Every runner is stopped before the map is emptied, so none keeps posting frames.
        m_flings.clear();
    }

    public void stopFling(final ChartArea area) {
        final AxisFlingRunnable axisFling = m_flings.get(area);

        if (null != axisFling) {
            axisFling.finish();
            m_flings.remove(area);
        }
    }

    /**
     * Shifts the zoom window by ratio times zoom size and clamps it to [realMinimum, realMaximum -
     * zoomSize], so the window never leaves the data. For example, with size 10, position 20 and
     * ratio 0.25, the new position is 17.5. An axis whose zoom size is NaN is not moved.
     */
    static void moveAxis(final ChartAxis axis, final float ratio) {
        final ChartAxisScale scale = axis.getScale();

        final double zoomSize = scale.getZoomSize();
        // On an inverted axis, the same gesture moves values the opposite way.
        final float direction = axis.isInverted() ? -ratio : ratio;

        if (!Double.isNaN(zoomSize)) {
            final double zoomPosition = scale.getZoomPosition();
            final double newPosition = zoomPosition + (-direction * zoomSize);

            scale.setZoomPosition(MathUtils.clamp(newPosition, scale.getRealMinimum(), scale.getRealMaximum()
                - zoomSize));
        }
    }

    /**
     * Maps an axis zoom window onto integer Scroller coordinates from 0 to a max, then maps the
     * animated coordinates back to zoom positions on each frame.
     */
    class AxisFlingRunnable implements Runnable {
        private final Scroller m_scroller;
        private int m_xMax = 0;
        private int m_yMax = 0;
        private ChartAxis m_xAxis = null;
        private ChartAxis m_yAxis = null;

        public AxisFlingRunnable(final Context context) {
            m_scroller = new Scroller(context);
        }

        public void start(final ChartAxis xAxis, final ChartAxis yAxis, final float velocityX, final float velocityY) {
            int currentX = 0;
            int currentY = 0;

            if (xAxis != null) {
                m_xAxis = xAxis;
                m_xMax = getScrollMax(m_xAxis.getBounds().width(), m_xAxis);
                currentX = getScrollCoefficient(m_xAxis, m_xMax);
            }

            if (yAxis != null) {
                m_yAxis = yAxis;
                m_yMax = getScrollMax(m_yAxis.getBounds().height(), m_yAxis);
                currentY = getScrollCoefficient(m_yAxis, m_yMax);
            }

            // The fling is limited to 0 to max on each axis. An axis left null keeps its current
            // max.
            m_scroller.fling(currentX, currentY, (int) velocityX, (int) velocityY, 0, m_xMax, 0, m_yMax);

            // run re-posts itself on every frame until computeScrollOffset reports the animation
            // is over.
            post(this);
        }

        public boolean isFinished() {
            return m_scroller.isFinished();
        }

        /**
         * After abortAnimation, computeScrollOffset returns false, so a run that is already posted
         * stops without touching the axes.
         */
        public void finish() {
            if (!m_scroller.isFinished()) {
                m_scroller.abortAnimation();
            }

            m_xAxis = null;
            m_yAxis = null;

            m_xMax = 0;
            m_yMax = 0;
        }

        @Override
        public void run() {
            if (m_scroller.computeScrollOffset()) {
                if (null != m_xAxis) {
                    setScrollCoefficient(m_xAxis, m_scroller.getCurrX(), m_xMax);
                }

                if (null != m_yAxis) {
                    setScrollCoefficient(m_yAxis, m_scroller.getCurrY(), m_yMax);
                }

                post(this);
            }
        }

        private int getScrollMax(final float axisPixelSize, final ChartAxis axis) {
            int maxScroll = 0;
            if (null != axis && !Double.isNaN(axis.getScale().getZoomSize())) {
                // The max is the length of the whole data range in pixels at the current zoom. For
                // example, a 300 px axis with real size 100 and zoom size 25 gives 1200. If the
                // zoom size is NaN, the max is 0 and the fling is held at 0 on that axis.
                maxScroll = (int) (axisPixelSize * axis.getScale().getRealSize() / axis.getScale().getZoomSize());
            }

            return maxScroll;
        }

        private int getScrollCoefficient(final ChartAxis axis, final int maxScroll) {
            int coefficient = 0;

            if (null != axis && !Double.isNaN(axis.getScale().getZoomSize())) {
                // workSize is how far the zoom position can travel. For example, with minimum 0,
                // real size 100, zoom size 25, position 30 and max 1200, the coefficient is 1200 *
                // 30 / 75 = 480.
                final double workSize = axis.getScale().getRealSize() - axis.getScale().getZoomSize();

                coefficient = (int) (maxScroll
                    * (axis.getScale().getZoomPosition() - axis.getScale().getRealMinimum()) / workSize);
            }

            return coefficient;
        }

        private void setScrollCoefficient(final ChartAxis axis, final int currentX, final int maxScroll) {
            if (null != axis && !Double.isNaN(axis.getScale().getZoomSize())) {
                final double range = axis.getScale().getRealMaximum() - axis.getScale().getRealMinimum()
                    - axis.getScale().getZoomSize();
                // This is the inverse of getScrollCoefficient. With the same numbers, 480 maps
                // back to 0 + 480 * 75 / 1200 = 30.
                final double zoomPosition = axis.getScale().getRealMinimum() + (currentX * range / maxScroll);

                axis.getScale().setZoomPosition(zoomPosition);
            }
        }
    }
}
