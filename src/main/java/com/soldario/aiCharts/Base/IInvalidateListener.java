package com.soldario.aiCharts.Base;

/**
 * Told when a {@link ChartEngine} needs to be drawn again.
 */
public interface IInvalidateListener {
    void onInvalidate();
}
