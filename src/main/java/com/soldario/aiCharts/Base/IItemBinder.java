package com.soldario.aiCharts.Base;

/**
 * Binds a source object (a cursor row, a series, a point...) to a chart item.
 *
 * @param <T> the item type
 */
public interface IItemBinder<T> {
    /**
     * @param source the data to bind
     * @param result an item to refill, or <code>null</code> to create a new one
     * @return the bound item, which may be <code>result</code> itself
     */
    T bind(Object source, T result);
}
