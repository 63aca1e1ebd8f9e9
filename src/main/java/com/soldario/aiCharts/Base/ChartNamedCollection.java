package com.soldario.aiCharts.Base;

/**
 * Collection of named chart items (areas, series, legends). Names are unique within the
 * collection; unnamed items are allowed in any number.
 *
 * @param <T> contained element type
 */
public final class ChartNamedCollection<T extends INamedChartItem> extends ChartCollection<T> {
    private static final long serialVersionUID = -6019826322426617391L;

    ChartNamedCollection(final IChangeListener<T> changeListener) {
        super(changeListener);
    }

    /**
     * @return the first item with the given name, or <code>null</code>.
     */
    public T get(final String name) {
        final int n = size();
        for (int i = 0; i < n; i++) {
            final T item = get(i);
            if (item != null && MathUtils.equals(item.getName(), name)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Throws IllegalArgumentException when another item already has this (non-null) name.
     */
    public void validateName(final String name) {
        if (name != null && get(name) != null) {
            throw new IllegalArgumentException("The name '" + name + "' is already used");
        }
    }

    @Override
    protected void validate(final T element) {
        if (element == null) {
            throw new NullPointerException("element");
        }
        if (contains(element)) {
            throw new IllegalArgumentException("The item is already in the collection");
        }

        validateName(element.getName());
    }
}
