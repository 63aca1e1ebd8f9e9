package com.soldario.aiCharts.Base;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/** Base class for all adapters used to populate items into the {@link ChartLegend}.
 * <p>To provide access to the source data just inherit this class and implement
 * the {@link #getSourceItems()} method. Its items are bound to legend items by the items factory.*/
public abstract class ChartLegendAdapter {

    /** The legend.*/
    protected ChartLegend m_legend;

    /** List of all created items.*/
    protected final Vector<ChartLegendItem> m_legendItems = new Vector<ChartLegendItem>();

    /** The mechanism for the items instantiation.*/
    protected final IItemBinder<ChartLegendItem> m_itemsFactory;

    /** Initializes a new instance of this adapter attached to a provided items factory.
     * @param factory Factory to use to create instances of the legend items. <c>null</c> is allowed.*/
    protected ChartLegendAdapter(final IItemBinder<ChartLegendItem> factory) {
        super();

        // The factory is called for every source item in the base getLegendItems. A null factory
        // only works for adapters that override that method, as GroupItemsAdapter does.
        this.m_itemsFactory = factory;
    }

    /** Collects the chart series attached to this legend.*/
    protected ArrayList<ChartSeries> getCorrespondingSeries() {
        // Series are matched to this legend by reference, not by name. The legend must already be
        // attached to a chart.
        final ArrayList<ChartSeries> result = new ArrayList<ChartSeries>();
        for (final ChartSeries series : this.m_legend.getChart().getSeries()) {
            if (series.getLegendInst() == this.m_legend) {
                result.add(series);
            }
        }

        return result;
    }

    /** Generates list of the legend items from the current provider.
     * @return The list of generated items. */
    protected List<ChartLegendItem> getLegendItems() {
        final List<?> items = this.getSourceItems();
        if (items != null) {
            // The item list is resized to the source count: surplus items are dropped and new
            // slots start as null. The item previously at index i is handed to the binder for
            // reuse. Whatever it returns is linked to this legend and stored.
            final int count = items.size();

            // prepare destination
            m_legendItems.setSize(count);

            // fill the list
            for (int i = 0; i < count; i++) {
                // get bindable item
                final ChartLegendItem legend = m_legendItems.get(i);

                // apply data from the item and store it in the list
                final ChartLegendItem result = m_itemsFactory.bind(items.get(i), legend);

                // update legend relation
                result.setLegend(this.m_legend);

                // update the input
                m_legendItems.set(i, result);
            }
        }

        // The same Vector is returned on every call, so a list the legend holds changes with the
        // next call. When the source is null, the list is returned as it is: empty after
        // setLegend, otherwise as the last call left it.
        return m_legendItems;
    }

    /** Gets source of items to use on the legend.*/
    protected List<?> getSourceItems() {
        // Returning null here means there are no source items; getLegendItems then leaves the list
        // untouched.
        return null;
    }

    /** Checks does provider requires update from notification arguments.
     * @param args Notification flags that comes from chart.
     * @return <c>true</c> in case of update is required. Otherwise <c>false</c>.*/
    boolean needUpdate(final int args) {
        // By default chart notifications never make the legend rebuild its items.
        return false;
    }

    /** Attaches the legend reference back to the provider.
     * @param legend The chart legend object.*/
    void setLegend(final ChartLegend legend) {
        // ensure that correct value properly set
        if (this.m_legend != null && legend != null && this.m_legend != legend) {
            // Attaching to a second legend while one is set throws. Passing null always detaches,
            // and setting the same legend again is allowed.
            throw new InvalidParameterException("Legend is already set.");
        }

        // set value to the field and update link in the items
        this.m_legend = legend;
        // Clearing the list means items bound for a previous legend are not reused.
        this.m_legendItems.clear();
    }

    /** Defines generic adapter that can gather data from multiple underlying adapters.*/
    public final static class GroupItemsAdapter extends ChartLegendAdapter {

        /** Created providers.*/
        private final ChartLegendAdapter[] m_providers;

        /** Constructor that creates a base provider of items.
         * @param providers Items providers for this adapter.*/
        public GroupItemsAdapter(final ChartLegendAdapter... providers) {
            // The factory is null because the items come from the child adapters. The base
            // needUpdate is kept, so notifications never clear the legend cache for a group.
            super(null);
            this.m_providers = providers;
        }

        /** Provides access to the items that are generated for this legend.
         * @return Base list to source items for the legend. */
        @Override
        public List<ChartLegendItem> getLegendItems() {
            // The shared list is cleared and refilled on each call. Child items keep the child
            // order, and within each child their own order.
            final Vector<ChartLegendItem> items = super.m_legendItems;
            items.clear();

            // extract items from all created providers.
            for (final ChartLegendAdapter adapter : m_providers) {
                // Child lists are reused Vectors, so their contents are copied rather than kept as
                // references.
                items.addAll(adapter.getLegendItems());
            }

            // return generated items.
            return items;
        }

        /** Attaches the legend reference back to the provider.
         * @param legend The chart legend object.*/
        @Override
        void setLegend(final ChartLegend legend) {
            super.setLegend(legend);

            // update all providers too
            for (final ChartLegendAdapter adapter : m_providers) {
                // Each child is linked to the same legend and enforces the one-legend rule itself.
                adapter.setLegend(legend);
            }
        }
    }

    /** Defines generic adapter that use collection of items.
     * @param <T> Collection item type.*/
    public final static class CustomItemsAdapter<T> extends ChartLegendAdapter {

        /** Collection of items used by this adapter.*/
        protected final ChartCollection<T> m_items;

        /** Creates a base adapter for specified collection of items.*/
        public CustomItemsAdapter() {
            this(null, ChartLegendItemsBinder.INSTANCE);
        }

        /** Creates a base adapter for specified collection of items.
         * @param items Collection to use as items source.*/
        public CustomItemsAdapter(final Collection<T> items) {
            this(items, ChartLegendItemsBinder.INSTANCE);
        }

        /** Creates a base adapter for specified collection of items.
         * @param items Collection to use as items source.
         * @param factory Mechanism to instantiate legend core items.*/
        public CustomItemsAdapter(final Collection<T> items, final IItemBinder<ChartLegendItem> factory) {
            super(factory);

            // prepare items list
            this.m_items = new ChartCollection<T>(new ChartCollection.IChangeListener<T>() {
                @Override
                public void onChanged(final T old, final T next, final int action) {
                    // Changes to the collection invalidate the layout only once the adapter is
                    // bound to a legend.
                    if (CustomItemsAdapter.this.m_legend != null) {
                        CustomItemsAdapter.this.m_legend.invalidateChart(true);
                    }
                }
            });

            // use base data
            if (items != null) {
                // The initial items are added while m_legend is still null, so no invalidation is
                // raised.
                this.m_items.addAll(items);
            }
        }

        /** Gets source of items to this legend.
         * @return The list of items. */
        public List<T> getItems() {
            // This is the live collection; edits made through it raise the listener above.
            return this.m_items;
        }

        /** Gets source of items to use on the legend.*/
        @Override
        protected List<?> getSourceItems() {
            return this.m_items;
        }
    }

    /** An adapter that uses the outer chart annotations as its legend items source.*/
    public final static class AnnotationItemsAdapter extends ChartLegendAdapter {

        /** Creates a base adapter for the chart annotations.*/
        public AnnotationItemsAdapter() {
            this(ChartLegendItemsBinder.INSTANCE);
        }

        /** Creates a base adapter for the chart annotations.
         * @param factory Mechanism to instantiate legend core items.*/
        public AnnotationItemsAdapter(final IItemBinder<ChartLegendItem> factory) {
            super(factory);
        }

        /** Gets source of items to use on the legend.*/
        @Override
        protected List<?> getSourceItems() {
            // This requires the legend to be attached to a chart.
            return this.m_legend.getChart().getAnnotations();
        }

        /** Checks does provider requires update from notification arguments.
         * @param args Notification flags that comes from chart.
         * @return <c>true</c> in case of update is required. Otherwise <c>false</c>.*/
        @Override
        boolean needUpdate(final int args) {
            // A refresh is requested only when this single flag bit is set.
            return (args & ChartEngine.NOTIFY_ANNOTATIONS_CHANGED) == ChartEngine.NOTIFY_ANNOTATIONS_CHANGED;
        }
    }

    /** Adapts items according to the attached series.
     * <p>If a single series is attached to the legend, its points are used as
     * the items source. If several series are attached, each series becomes one item.
     * Otherwise there are no items.</p> */
    public final static class SmartItemsAdapter extends ChartLegendAdapter {

        /** Creates a base adapter for the attached series.*/
        public SmartItemsAdapter() {
            this(ChartLegendItemsBinder.INSTANCE);
        }

        /** Creates a base adapter for the attached series.
         * @param factory Mechanism to instantiate legend core items.*/
        public SmartItemsAdapter(final IItemBinder<ChartLegendItem> factory) {
            super(factory);
        }

        /** Gets source of items to use on the legend.*/
        @Override
        protected List<?> getSourceItems() {
            // One attached series supplies its points; several supply the series themselves. The
            // same factory therefore receives either points or series, depending on how many
            // series are attached.
            final ArrayList<ChartSeries> list = this.getCorrespondingSeries();
            if (list.size() == 1) {
                // this means that that single series placed to this legend
                // will be using points for layout.
                return list.get(0).getPoints().m_points;
            } else if (list.size() > 0) {
                // each series will be layout as one item
                return list;
            }

            // With no attached series the empty list is returned, and getLegendItems clears its
            // current list.
            return list;
        }

        /** Checks does provider requires update from notification arguments.
         * @param args Notification flags that comes from chart.
         * @return <c>true</c> in case of update is required. Otherwise <c>false</c>.*/
        @Override
        boolean needUpdate(final int args) {
            // Either flag bit is enough to rebuild the items.
            return ((args & ChartEngine.NOTIFY_POINTS_CHANGED) == ChartEngine.NOTIFY_POINTS_CHANGED)
                    || ((args & ChartEngine.NOTIFY_SERIES_CHANGED) == ChartEngine.NOTIFY_SERIES_CHANGED);
        }
    }

    /** An adapter that extracts all points from all series and use them as its
     * legend items source.*/
    public final static class PointItemsAdapter extends ChartLegendAdapter {

        /** Creates a base adapter for the points of the attached series.*/
        public PointItemsAdapter() {
            this(ChartLegendItemsBinder.INSTANCE);
        }

        /** Creates a base adapter for the points of the attached series.
         * @param factory Mechanism to instantiate legend core items.*/
        public PointItemsAdapter(final IItemBinder<ChartLegendItem> factory) {
            super(factory);
        }

        /** Gets source of items to use on the legend.*/
        @Override
        protected List<?> getSourceItems() {
            // Points from all attached series are concatenated in series order into a new list on
            // each call.
            final ArrayList<Object> result = new ArrayList<Object>();
            for (final ChartSeries series : this.getCorrespondingSeries()) {
                result.addAll(series.getPoints().m_points);
            }

            return result;
        }

        /** Checks does provider requires update from notification arguments.
         * @param args Notification flags that comes from chart.
         * @return <c>true</c> in case of update is required. Otherwise <c>false</c>.*/
        @Override
        boolean needUpdate(final int args) {
            return ((args & ChartEngine.NOTIFY_POINTS_CHANGED) == ChartEngine.NOTIFY_POINTS_CHANGED)
                    || ((args & ChartEngine.NOTIFY_SERIES_CHANGED) == ChartEngine.NOTIFY_SERIES_CHANGED);
        }
    }

    /** An adapter that uses the attached series as its legend items source.*/
    public final static class SeriesItemsAdapter extends ChartLegendAdapter {

        /** Creates a base adapter for the attached series.*/
        public SeriesItemsAdapter() {
            this(ChartLegendItemsBinder.INSTANCE);
        }

        /** Creates a base adapter for the attached series.
         * @param factory Mechanism to instantiate legend core items.*/
        public SeriesItemsAdapter(final IItemBinder<ChartLegendItem> factory) {
            super(factory);
        }

        /** Gets source of items to use on the legend.*/
        @Override
        protected List<?> getSourceItems() {
            return this.getCorrespondingSeries();
        }

        /** Checks does provider requires update from notification arguments.
         * @param args Notification flags that comes from chart.
         * @return <c>true</c> in case of update is required. Otherwise <c>false</c>.*/
        @Override
        boolean needUpdate(final int args) {
            // Only this flag bit rebuilds the series items.
            return ((args & ChartEngine.NOTIFY_SERIES_CHANGED) == ChartEngine.NOTIFY_SERIES_CHANGED);
        }
    }
}
