package com.soldario.aiCharts.Base;

import java.util.Collection;

/**
 * Custom collection with possibility to control its content
 * 
 * @param <E>
 *            contained element type
 */
public class ChartCollection<E> extends ChartArrayList<E> {
    private static final long serialVersionUID = 8939892499583059207L;

    /**
     * Transient: the listener is not serialized. onChanged skips a null listener.
     */
    private transient IChangeListener<E> m_collectionListener;

    /**
     * @param changeListener
     */
    public ChartCollection(final IChangeListener<E> changeListener) {
        this.m_collectionListener = changeListener;
    }

    @Override
    public void add(final int index, final E element) {
        // Validation runs before insertion, so a rejected element leaves the list unchanged.
        this.validate(element);
        super.add(index, element);
        this.onChanged(element, null, index);
    }

    @Override
    public final boolean add(final E e) {
        this.validate(e);
        if (super.add(e)) {
            this.onChanged(e, null, this.size() - 1);
            return true;
        }

        return false;
    }

    @Override
    public boolean addAll(final int index, final Collection<? extends E> collection) {
        // Every element is validated before any is inserted, so one rejected element adds none.
        for (final E object : collection) {
            this.validate(object);
        }

        if (super.addAll(index, collection)) {
            int i = index;
            for (final E object : collection) {
                this.onChanged(object, null, i);
                i++;
            }

            return true;
        }

        return false;
    }

    @Override
    public void clear() {
        // The items are copied before clearing so each one can be reported as removed, with its
        // former index.
        final Object[] items = this.toArray();
        super.clear();

        int index = 0;
        for (final Object item : items) {
            this.onChanged(null, (E) item, index);

            index++;
        }
    }

    /**
     * Notify listener
     * 
     * @param newItem
     * @param oldItem
     * @param index
     */
    protected void onChanged(final E newItem, final E oldItem, final int index) {
        // With no listener, changes go unreported.
        if (m_collectionListener != null) {
            m_collectionListener.onChanged(newItem, oldItem, index);
        }
    }

    @Override
    public E remove(final int index) {
        final E removed = super.remove(index);
        this.onChanged(null, removed, index);

        return removed;
    }

    @Override
    public boolean remove(final Object object) {
        // The index must be read before removal, because the object is gone afterwards.
        final int index = this.indexOf(object);
        if (super.remove(object)) {
            this.onChanged(null, (E) object, index);

            return true;
        }

        return false;
    }

    @Override
    public boolean removeAll(final Collection<?> collection) {
        final Object[] items = this.toArray();
        if (!super.removeAll(collection)) {
            return false;
        }

        int index = 0;
        for (final Object item : items) {
            if (collection.contains(item)) {
                onChanged(null, (E) item, index);
            }

            ++index;
        }

        return true;
    }

    @Override
    public E set(final int index, final E element) {
        this.validate(element);

        final E result = super.set(index, element);
        // Replacement reports both the new element and the one it displaced, at the same index.
        this.onChanged(element, result, index);

        return result;
    }

    /**
     * Validate new element type
     * 
     * @param element
     */
    protected void validate(final E element) {
        // NOTE: do nothing by default
    }

    /**
     * Collection listener
     * 
     * @see ChartCollection#onChanged(Object, Object, int)
     * 
     * @param <E>
     */
    public interface IChangeListener<E> {
        /**
         * Notification about any collection content modification. Single method is triggered for add/remove operation of each single object.
         * 
         * @param newItem
         *            new element or <b>null</b> in case of remove operation
         * @param oldItem
         *            old element or <b>null</b> in case of add operation
         * @param index
         *            index
         */
        void onChanged(final E newItem, final E oldItem, final int index);
    }
}
