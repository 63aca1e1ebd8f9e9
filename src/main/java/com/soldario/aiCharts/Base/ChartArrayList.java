package com.soldario.aiCharts.Base;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base of the chart collections: an ArrayList whose bulk add goes through the indexed
 * {@link #addAll(int, Collection)}, so a subclass that checks and reports changes there sees
 * every added element.
 *
 * @param <E> contained element type
 */
public abstract class ChartArrayList<E> extends ArrayList<E> {
    private static final long serialVersionUID = -2851530612371962183L;

    @Override
    public boolean addAll(final Collection<? extends E> collection) {
        return addAll(size(), collection);
    }
}
