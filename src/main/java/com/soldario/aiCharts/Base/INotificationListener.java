package com.soldario.aiCharts.Base;

/**
 * Receives the change notifications of a {@link ChartEngine}, e.g.
 * {@link ChartEngine#NOTIFY_SERIES_CHANGED}.
 */
public interface INotificationListener {
    void onNotify(int id);
}
