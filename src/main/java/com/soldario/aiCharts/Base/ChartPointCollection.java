package com.soldario.aiCharts.Base;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.RandomAccess;

/**
 * The points of a {@link ChartSeries}, in the order they were added. Every change tells the
 * series, which recomputes its axes and redraws; between {@link #beginUpdate()} and
 * {@link #endUpdate()} the changes are told once, at the end.
 */
public final class ChartPointCollection extends AbstractList<ChartPoint> implements RandomAccess {
    /** The points themselves. */
    final ArrayList<ChartPoint> m_points = new ArrayList<ChartPoint>();

    private final ChartSeries m_series;

    /** Nesting depth of beginUpdate calls. */
    private int m_updateCount = 0;

    /** A change happened while updating. */
    private boolean m_changed = false;

    ChartPointCollection(final ChartSeries series) {
        m_series = series;
    }

    @Override
    public void add(final int index, final ChartPoint point) {
        attach(point);
        m_points.add(index, point);
        onChanged();
    }

    /** Starts a batch of changes; calls nest. */
    public void beginUpdate() {
        m_updateCount++;
    }

    @Override
    public void clear() {
        for (final ChartPoint point : m_points) {
            detach(point);
        }
        m_points.clear();
        onChanged();
    }

    /** Ends a batch of changes; the outermost call tells the series if anything changed. */
    public void endUpdate() {
        if (m_updateCount > 0 && --m_updateCount == 0 && m_changed) {
            m_changed = false;
            m_series.onPointsChanged();
        }
    }

    @Override
    public ChartPoint get(final int index) {
        return m_points.get(index);
    }

    @Override
    public ChartPoint remove(final int index) {
        final ChartPoint result = m_points.remove(index);
        detach(result);
        onChanged();
        return result;
    }

    @Override
    public ChartPoint set(final int index, final ChartPoint point) {
        attach(point);
        final ChartPoint result = m_points.set(index, point);
        detach(result);
        onChanged();
        return result;
    }

    @Override
    public int size() {
        return m_points.size();
    }

    private void attach(final ChartPoint point) {
        // The series becomes the base of the point's look before the point is linked, so this
        // first change is not reported by the point itself.
        point.setBaseAttributes(m_series);
        point.m_series = m_series;
    }

    private void detach(final ChartPoint point) {
        if (point != null && point.m_series == m_series) {
            point.m_series = null;
            point.setBaseAttributes(null);
        }
    }

    private void onChanged() {
        modCount++;

        if (m_updateCount > 0) {
            m_changed = true;
        } else {
            m_series.onPointsChanged();
        }
    }
}
