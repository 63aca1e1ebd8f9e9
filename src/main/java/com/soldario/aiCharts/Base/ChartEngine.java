package com.soldario.aiCharts.Base;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.soldario.aiCharts.Annotations.ChartAnnotation;
import com.soldario.aiCharts.Types.ChartTypes;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The chart: its areas, series, legends, titles and annotations. Drawing lays out the titles and
 * legends at their docks, gives the space left to the areas (one below the other) and lets each
 * area draw its axes and ask the chart types to draw its series.
 * <p>
 * Changes reach the parts through notifications ({@link #addNotificationListener}) and the
 * owner through invalidation ({@link #addInvalidateListener}).
 */
public class ChartEngine extends ChartElement {
    /** Series were added or removed, or a series moved to another area, legend or type. */
    public static final int NOTIFY_SERIES_CHANGED = 0x10;

    /** Points were added to or removed from a series. */
    public static final int NOTIFY_POINTS_CHANGED = 0x20;

    /** Values of points changed, so the axis ranges are computed again. */
    public static final int NOTIFY_VALUES_CHANGED = 0x40;

    /** Annotations were added or removed. */
    public static final int NOTIFY_ANNOTATIONS_CHANGED = 0x200;

    /** Invalidation flag: the layout is to be computed again. */
    private static final int FLAG_RELAYOUT = 1;

    /** Docks titles and legends at the edges of the bounds, shrinking the bounds as it goes. */
    private static final ChartLayout<ChartLayoutElement> DOCK_LAYOUT = new ChartLayout<ChartLayoutElement>() {
        @Override
        public void layout(final List<ChartLayoutElement> elements, final Rect bounds) {
            final Point size = new Point();
            final Rect reserved = new Rect();

            for (final ChartLayoutElement element : elements) {
                if (!element.isVisible()) {
                    continue;
                }

                if (!element.isAutoLayout()) {
                    // Fixed bounds take no space from the others.
                    reserved.set(element.getBounds());
                    size.set(reserved.width(), reserved.height());
                    element.measure(size);
                    element.layout(reserved);
                    continue;
                }

                size.set(bounds.width(), bounds.height());
                element.measure(size);
                reserved.set(bounds);

                switch (element.getDock()) {
                    case Left:
                        reserved.right = Math.min(bounds.right, bounds.left + size.x);
                        bounds.left = reserved.right;
                        break;
                    case Right:
                        reserved.left = Math.max(bounds.left, bounds.right - size.x);
                        bounds.right = reserved.left;
                        break;
                    case Top:
                        reserved.bottom = Math.min(bounds.bottom, bounds.top + size.y);
                        bounds.top = reserved.bottom;
                        break;
                    case Bottom:
                        reserved.top = Math.max(bounds.top, bounds.bottom - size.y);
                        bounds.bottom = reserved.top;
                        break;
                }

                element.layout(reserved);
            }
        }
    };

    /** Redraws the chart when a drawable of a series or point changes. */
    public final Drawable.Callback DrawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(final Drawable who) {
            invalidate(0);
        }

        @Override
        public void scheduleDrawable(final Drawable who, final Runnable what, final long when) {
            // animated drawables are drawn in their current frame
        }

        @Override
        public void unscheduleDrawable(final Drawable who, final Runnable what) {
        }
    };

    private final ChartNamedCollection<ChartArea> m_areas = new ChartNamedCollection<ChartArea>(
            new ChartCollection.IChangeListener<ChartArea>() {
                @Override
                public void onChanged(final ChartArea newItem, final ChartArea oldItem, final int index) {
                    if (oldItem != null) {
                        oldItem.setChart(null);
                    }
                    if (newItem != null) {
                        newItem.setChart(ChartEngine.this);
                    }

                    // Series without an area name follow the first area, so they may have moved.
                    ChartEngine.this.notify(NOTIFY_SERIES_CHANGED);
                    invalidate(FLAG_RELAYOUT);
                }
            });

    private final ChartNamedCollection<ChartSeries> m_series = new ChartNamedCollection<ChartSeries>(
            new ChartCollection.IChangeListener<ChartSeries>() {
                @Override
                public void onChanged(final ChartSeries newItem, final ChartSeries oldItem, final int index) {
                    if (oldItem != null) {
                        oldItem.setChart(null);
                    }
                    if (newItem != null) {
                        newItem.setChart(ChartEngine.this);
                    }

                    ChartEngine.this.notify(NOTIFY_SERIES_CHANGED);
                }
            });

    private final ChartNamedCollection<ChartLegend> m_legends = new ChartNamedCollection<ChartLegend>(
            new LayoutElementListener<ChartLegend>());

    private final ChartCollection<ChartTitle> m_titles = new ChartCollection<ChartTitle>(new LayoutElementListener<ChartTitle>());

    private final ChartCollection<ChartAnnotation> m_annotations = new ChartCollection<ChartAnnotation>(
            new ChartCollection.IChangeListener<ChartAnnotation>() {
                @Override
                public void onChanged(final ChartAnnotation newItem, final ChartAnnotation oldItem, final int index) {
                    ChartEngine.this.notify(NOTIFY_ANNOTATIONS_CHANGED);
                }
            });

    private final ArrayList<IInvalidateListener> m_invalidateListeners = new ArrayList<IInvalidateListener>();
    private final ArrayList<INotificationListener> m_notificationListeners = new ArrayList<INotificationListener>();
    private final Rect m_bounds = new Rect();
    private ChartPalette m_palette = ChartPalette.Default;
    private ChartSeriesStyle m_seriesStyle = null;
    private boolean m_antiAlias = true;
    private boolean m_hitTestEnabled = false;
    private boolean m_layoutRequired = true;
    /** Set while drawing: invalidations raised then are already served by the running draw. */
    private boolean m_drawing = false;

    /** An empty chart. */
    public ChartEngine() {
        setSeriesStyle(new ChartSeriesStyle());
    }

    /**
     * A chart inflated from an xml resource: the root tag holds &lt;area&gt;, &lt;series&gt;,
     * &lt;legend&gt; and &lt;title&gt; tags with their attributes.
     */
    public ChartEngine(final Resources resources, final XmlResourceParser parser) {
        this();

        try {
            int token = parser.next();
            while (token != XmlPullParser.START_TAG && token != XmlPullParser.END_DOCUMENT) {
                token = parser.next();
            }

            if (token == XmlPullParser.START_TAG) {
                ChartElement.inflate(this, resources, parser);
            }
        } catch (final XmlPullParserException e) {
            throw new IllegalArgumentException("Invalid chart resource", e);
        } catch (final IOException e) {
            throw new IllegalArgumentException("Invalid chart resource", e);
        } finally {
            parser.close();
        }
    }

    public void addInvalidateListener(final IInvalidateListener listener) {
        if (!m_invalidateListeners.contains(listener)) {
            m_invalidateListeners.add(listener);
        }
    }

    public void addNotificationListener(final INotificationListener listener) {
        if (!m_notificationListeners.contains(listener)) {
            m_notificationListeners.add(listener);
        }
    }

    /**
     * Draws the chart within its bounds: areas first, then titles, legends and annotations over
     * them.
     */
    public void draw(final Canvas canvas) {
        m_drawing = true;

        try {
            if (m_layoutRequired) {
                m_layoutRequired = false;
                layout();
            }

            for (int i = 0; i < m_areas.size(); i++) {
                m_areas.get(i).draw(canvas);
            }

            for (int i = 0; i < m_titles.size(); i++) {
                final ChartTitle title = m_titles.get(i);
                if (title.isVisible()) {
                    title.draw(canvas);
                }
            }

            for (int i = 0; i < m_legends.size(); i++) {
                final ChartLegend legend = m_legends.get(i);
                if (legend.isVisible()) {
                    legend.draw(canvas);
                }
            }

            for (int i = 0; i < m_annotations.size(); i++) {
                final ChartAnnotation annotation = m_annotations.get(i);
                if (annotation.getPosition() != null) {
                    annotation.draw(canvas, this);
                }
            }
        } finally {
            m_drawing = false;
        }
    }

    public ChartCollection<ChartAnnotation> getAnnotations() {
        return m_annotations;
    }

    /** Whether text is drawn anti-aliased; true by default. */
    public boolean getAntiAlias() {
        return m_antiAlias;
    }

    public ChartNamedCollection<ChartArea> getAreas() {
        return m_areas;
    }

    /** The bounds the chart draws in; the live rectangle. */
    public Rect getBounds() {
        return m_bounds;
    }

    @Override
    protected ChartEngine getChart() {
        return this;
    }

    public ChartNamedCollection<ChartLegend> getLegends() {
        return m_legends;
    }

    /** The palette series without their own colour take their colour from. */
    public ChartPalette getPalette() {
        return m_palette;
    }

    public ChartNamedCollection<ChartSeries> getSeries() {
        return m_series;
    }

    /** The look all series fall back to. */
    public ChartSeriesStyle getSeriesStyle() {
        return m_seriesStyle;
    }

    public ChartCollection<ChartTitle> getTitles() {
        return m_titles;
    }

    /**
     * @return the objects at the point: axes and, when hit testing is enabled, the series or
     *         points drawn there; legend items (their tag: the series or point they show) and
     *         titles.
     */
    public List<Object> hitTest(final int x, final int y) {
        final ArrayList<Object> result = new ArrayList<Object>();
        hitTest(x, y, result);
        return result;
    }

    /** Adds the objects at the point to results; see {@link #hitTest(int, int)}. */
    public void hitTest(final int x, final int y, final List<Object> results) {
        for (final ChartArea area : m_areas) {
            area.hitTest(x, y, results);
        }

        for (final ChartLegend legend : m_legends) {
            if (legend.isVisible()) {
                final ChartLegendItem item = legend.hitTest(x, y);
                if (item != null) {
                    results.add(item.getTag() != null ? item.getTag() : item);
                }
            }
        }

        for (final ChartTitle title : m_titles) {
            if (title.isVisible() && title.getBounds().contains(x, y)) {
                results.add(title);
            }
        }
    }

    @Override
    protected void inflateAttributes(final Resources res, final String name, final int index, final AttributeSet attrs) {
        if ("antialias".equalsIgnoreCase(name)) {
            m_antiAlias = attrs.getAttributeBooleanValue(index, true);
        }
    }

    @Override
    protected ChartElement inflateBeginTag(final String name) {
        // Inflated items are added first; their names are then set without checks.
        if ("area".equalsIgnoreCase(name)) {
            final ChartArea area = new ChartArea();
            m_areas.add(area);
            return area;
        } else if ("series".equalsIgnoreCase(name)) {
            final ChartSeries series = new ChartSeries(null, ChartTypes.Line);
            m_series.add(series);
            return series;
        } else if ("legend".equalsIgnoreCase(name)) {
            final ChartLegend legend = new ChartLegend();
            m_legends.add(legend);
            return legend;
        } else if ("title".equalsIgnoreCase(name)) {
            final ChartTitle title = new ChartTitle();
            m_titles.add(title);
            return title;
        }

        return null;
    }

    /**
     * Asks the owner to draw the chart again; flag 1 also lays it out again. Requests made while
     * the chart draws are left out: that draw serves them.
     */
    public void invalidate(final int flags) {
        if (m_drawing) {
            return;
        }

        if ((flags & FLAG_RELAYOUT) != 0) {
            m_layoutRequired = true;
        }

        for (int i = m_invalidateListeners.size() - 1; i >= 0; i--) {
            m_invalidateListeners.get(i).onInvalidate();
        }
    }

    /** Whether series record their shapes for {@link #hitTest(int, int)}. */
    public boolean isHitTestEnabled() {
        return m_hitTestEnabled;
    }

    /** Tells every notification listener, then asks for a redraw. */
    void notify(final int id) {
        for (int i = m_notificationListeners.size() - 1; i >= 0; i--) {
            m_notificationListeners.get(i).onNotify(id);
        }

        invalidate(0);
    }

    public void removeInvalidateListener(final IInvalidateListener listener) {
        m_invalidateListeners.remove(listener);
    }

    public void removeNotificationListener(final INotificationListener listener) {
        m_notificationListeners.remove(listener);
    }

    public void setAntiAlias(final boolean value) {
        if (m_antiAlias != value) {
            m_antiAlias = value;
            invalidate(0);
        }
    }

    /** Sets the bounds the chart draws in, which lays it out again. */
    public void setBounds(final int left, final int top, final int right, final int bottom) {
        m_bounds.set(left, top, right, bottom);
        m_layoutRequired = true;
    }

    public void setHitTestEnabled(final boolean value) {
        m_hitTestEnabled = value;
    }

    public void setPalette(final ChartPalette value) {
        if (m_palette != value) {
            m_palette = value;
            invalidate(0);
        }
    }

    /** Sets the look all series fall back to. */
    public void setSeriesStyle(final ChartSeriesStyle value) {
        if (value == null) {
            throw new NullPointerException("style");
        }

        if (m_seriesStyle != value) {
            if (m_seriesStyle != null) {
                m_seriesStyle.setChart(null);
            }

            m_seriesStyle = value;
            m_seriesStyle.setChart(this);

            for (final ChartSeries series : m_series) {
                series.setBaseAttributes(value);
            }
        }
    }

    /** Docks the titles and legends, then stacks the areas that lay out on their own in the rest. */
    private void layout() {
        final Rect free = new Rect(m_bounds);

        final ArrayList<ChartLayoutElement> elements = new ArrayList<ChartLayoutElement>(m_titles);
        elements.addAll(m_legends);
        DOCK_LAYOUT.layout(elements, free);

        int count = 0;
        for (final ChartArea area : m_areas) {
            if (area.isAutoLayout()) {
                count++;
            }
        }

        // Auto areas share the height equally, e.g. two areas in 400 px get 200 px each.
        final Rect bounds = new Rect(free);
        int index = 0;
        for (final ChartArea area : m_areas) {
            if (area.isAutoLayout()) {
                bounds.top = free.top + free.height() * index / count;
                bounds.bottom = free.top + free.height() * (index + 1) / count;
                area.layout(bounds);
                index++;
            }
        }
    }

    /** Attaches titles and legends to the chart and lays it out again on each change. */
    private final class LayoutElementListener<T extends ChartLayoutElement> implements ChartCollection.IChangeListener<T> {
        @Override
        public void onChanged(final T newItem, final T oldItem, final int index) {
            if (oldItem != null) {
                oldItem.setChart(null);
            }
            if (newItem != null) {
                newItem.setChart(ChartEngine.this);
            }

            invalidate(FLAG_RELAYOUT);
        }
    }
}
