package com.soldario.aiCharts;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.soldario.aiCharts.Base.ChartArea;

/**
 * Pans and flings the axes of the area under the finger, in the directions the panning flags of
 * the view allow (see {@link ChartView#setPanning(int)}).
 */
class ChartGestureListener extends GestureDetector.SimpleOnGestureListener {
    /** Bit of the PANNING_* flags that allows vertical panning. */
    private static final int VERTICAL = 0x01;

    /** Bit of the PANNING_* flags that allows horizontal panning. */
    private static final int HORIZONTAL = 0x02;

    private final ChartView m_view;
    private int m_flags = ChartView.PANNING_NONE;

    ChartGestureListener(final ChartView view) {
        m_view = view;
    }

    /** Sets one of the PANNING_* values of {@link ChartView}. */
    public void setFlags(final int flags) {
        m_flags = flags;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // A touch stops the running flings; true keeps the gesture coming.
        m_view.stopFling();
        return m_flags != ChartView.PANNING_NONE;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        final ChartArea area = findArea(e2);
        if (area == null) {
            return false;
        }

        m_view.fling(area, allowsX() ? velocityX : 0, allowsY() ? velocityY : 0);
        return true;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        final ChartArea area = findArea(e2);
        if (area == null) {
            return false;
        }

        m_view.scroll(area, allowsX() ? distanceX : 0, allowsY() ? distanceY : 0);
        return true;
    }

    private boolean allowsX() {
        return m_flags != ChartView.PANNING_NONE && (m_flags & HORIZONTAL) != 0;
    }

    private boolean allowsY() {
        return m_flags != ChartView.PANNING_NONE && (m_flags & VERTICAL) != 0;
    }

    /** The area whose bounds hold the event, or <code>null</code>. */
    private ChartArea findArea(final MotionEvent event) {
        if (m_flags == ChartView.PANNING_NONE || m_view.getAreas() == null) {
            return null;
        }

        for (final ChartArea area : m_view.getAreas()) {
            if (area.getBounds().contains((int) event.getX(), (int) event.getY())) {
                return area;
            }
        }

        return null;
    }
}
