package com.soldario.aiCharts.Base;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.soldario.aiCharts.Enums.Alignment;

import java.util.Hashtable;

/**
 * Base class for entities that accept attributes that implicitly influenced on look and feel of rendered object. With help of class we are
 * able to implement own attributes in the way much more handy and flexible something that we can do with default Java/Android hash maps.
 */
@SuppressWarnings({"unchecked", "NullableProblems"}) public abstract class ChartPointAttributes extends ChartElement {
    // Action codes passed to onChanged.
    protected final static int ACTION_UNKNOWN = 0;
    protected final static int ACTION_PROPERTY_CHANGED = 1;
    // Each getter resolves a value in order: the local field, then the base attributes, then these
    // class defaults. A null field means the value is unset locally.
    private final static int c_backColor = Color.WHITE;
    private final static int c_borderColor = Color.TRANSPARENT;
    private final static int c_lineWidth = 2;
    private final static float c_labelAngle = 0.0f;
    private final static boolean c_showLabel = false;
    // defaults used when neither this instance nor its base attributes assign a value
    private final static Integer c_labelPadding = 4;
    private final static Alignment c_hLabelAlignment = Alignment.Center;
    private final static Alignment c_vLabelAlignment = Alignment.Center;
    private final static Point c_markerSize = null;
    // A single instance created once at class load and shared as the fallback text paint.
    private final static Paint c_defTextPaint;

    static {
        // self-initialize default resource
        c_defTextPaint = new Paint();
        // White, anti-aliased text is used when no text paint is set anywhere in the chain.
        c_defTextPaint.setColor(Color.WHITE);
        c_defTextPaint.setAntiAlias(true);
    }

    private final static Paint c_defPaint = null;

    // main properties
    private ChartPointAttributes m_baseAttributes = null;
    // Created lazily on the first setAttribute and stays null until then.
    private java.util.Hashtable<ChartCustomAttribute<?>, Object> m_customAttributes = null;
    private Integer m_backColor = null;

    // additional properties
    private Drawable m_backDrawable = null;
    private Boolean m_filterEnabled = null;
    private Drawable m_markerDrawable = null;
    private Drawable m_labelBackground = null;
    private Integer m_borderColor = null;
    private Integer m_lineWidth = null;
    private String m_label = null;
    private Boolean m_showLabel = null;
    private Alignment m_hLabelAlignment = null;
    private Alignment m_vLabelAlignment = null;
    private Point m_markerSize = null;
    private Integer m_labelPadding = null;
    private Object m_tag = null;
    private Paint m_markerPaint = null;
    private Paint m_paint = null;
    private ChartStringFormat m_labelFormat = null;
    private Float m_labelAngle = null;

    /**
     * Safe setup drawable for specified object.
     * 
     * @param drawable drawable to setup.
     * @param thisRef current target reference.
     */
    private static void setDrawableCallBack(Drawable drawable, ChartEngine thisRef) {
        if (drawable != null) {
            // A null chart clears the callback, detaching the drawable from any chart.
            drawable.setCallback(thisRef != null ? thisRef.DrawableCallback : null);
        }
    }

    /**
     * Construct Data Label instance.
     */
    public ChartPointAttributes() {

    }

    /**
     * Create copy of source data point attribute.
     * 
     * @param sourceAttributes the source attribute to create copy of.
     */
    @SuppressWarnings({"CopyConstructorMissesField"})
    public ChartPointAttributes(ChartPointAttributes sourceAttributes) {
        // The copy inherits through the same base attributes as the source.
        m_baseAttributes = sourceAttributes.m_baseAttributes;
        m_backColor = sourceAttributes.m_backColor;
        m_backDrawable = sourceAttributes.m_backDrawable;
        m_filterEnabled = sourceAttributes.m_filterEnabled;
        m_markerDrawable = sourceAttributes.m_markerDrawable;
        m_labelBackground = sourceAttributes.m_labelBackground;
        m_borderColor = sourceAttributes.m_borderColor;
        m_lineWidth = sourceAttributes.m_lineWidth;
        m_label = sourceAttributes.m_label;
        m_showLabel = sourceAttributes.m_showLabel;
        m_hLabelAlignment = sourceAttributes.m_hLabelAlignment;
        m_vLabelAlignment = sourceAttributes.m_vLabelAlignment;
        m_markerSize = sourceAttributes.m_markerSize;
        m_labelPadding = sourceAttributes.m_labelPadding;
        m_tag = sourceAttributes.m_tag;
        m_markerPaint = sourceAttributes.m_markerPaint;
        m_labelFormat = sourceAttributes.m_labelFormat;
        m_labelAngle = sourceAttributes.m_labelAngle;
        m_paint = sourceAttributes.m_paint;
        if (sourceAttributes.m_customAttributes != null) {
            // Only the custom attribute table gets its own copy, so setting or resetting a custom
            // attribute on the copy leaves the source untouched. Drawables, paints, the marker
            // Point and the label format stay shared by reference, so mutating one of those
            // objects shows through both instances.
            m_customAttributes = new Hashtable<>(sourceAttributes.m_customAttributes);
        }
    }

    /**
     * Get custom attribute by it unique identifier.
     * 
     * @param descriptor the descriptor of desired attribute.
     * @return The attribute Value or default value in case of unavailable in data label.
     */
    @SuppressWarnings({"ConstantConditions"})
    public <TValue> TValue getAttribute(ChartCustomAttribute<TValue> descriptor) {
        Object result;

        // Presence of the key decides, not the stored value. Once a descriptor is set locally, the
        // base chain and DefaultValue are never consulted for it.
        if (m_customAttributes == null || !m_customAttributes.containsKey(descriptor)) {
            // Falls back to the base attributes, and only at the end of the chain to the
            // descriptor's own default.
            result = m_baseAttributes != null ? m_baseAttributes.getAttribute(descriptor) : descriptor.DefaultValue;
        } else {
            result = m_customAttributes.get(descriptor);
        }

        // Unchecked cast. A stored value whose type does not match TValue fails only where the
        // caller uses the result.
        return (TValue) result;
    }

    /**
     * Get data label back color. Not expecting that this method will be called often so no needs to implement cache.
     * 
     * @return data label background color.
     */
    public int getBackColor() {
        // Resolved through the overridable local accessor, so a subclass can supply its own local
        // color.
        final Integer localValue = getLocalBackColor();

        return localValue == null ? (m_baseAttributes != null ? m_baseAttributes.getBackColor() : c_backColor) : localValue;
    }

    /**
     * Get data label back drawable. Not expecting that this method will be called often so no needs to implement cache.
     * 
     * @return data label background drawable.
     */
    public Drawable getBackDrawable() {
        Drawable result = m_backDrawable;
        if (result == null) {
            result = m_baseAttributes != null ? m_baseAttributes.getBackDrawable() : null;
        }
        return result;
    }

    /**
     * Get border color. Not expecting that this method will be called often so no needs to implement cache.
     * 
     * @return data label border color.
     */
    public int getBorderColor() {
        // Transparent when unset everywhere.
        return m_borderColor == null ? (m_baseAttributes != null ? m_baseAttributes.getBorderColor() : c_borderColor) : m_borderColor;
    }

    /**
     * Gets the formatted label of the data point.
     * 
     * @return formatted string that represents data label.
     */
    protected String getFormattedLabel() {
        String result;
        final ChartStringFormat labelFormat = this.getLabelFormatInst();
        if (labelFormat == null) {
            // Without a format, only this instance's own label is returned and the base chain is
            // not consulted. With a format, the whole instance is handed to the formatter.
            result = m_label;
        } else {
            result = labelFormat.toString(this);
        }

        return result;
    }

    /**
     * Gets the horizontal label alignment within a chart point.
     * 
     * @return the horizontal alignment.
     */
    public Alignment getHLabelAlignment() {
        Alignment result = m_hLabelAlignment;
        if (result == null) {
            result = m_baseAttributes != null ? m_baseAttributes.getHLabelAlignment() : c_hLabelAlignment;
        }
        return result;
    }

    /**
     * Gets the label text of the data point.
     * 
     * @return label string.
     */
    public String getLabel() {
        String result = m_label;
        if (result == null) {
            result = m_baseAttributes != null ? m_baseAttributes.getLabel() : null;
        }
        return result;
    }

    /**
     * Gets angle offset of the label. Not expecting that this method will be called often so no needs to implement cache.
     * 
     * @return angle offset.
     */
    public Float getLabelAngle() {
        Float result = m_labelAngle;
        if (result == null) {
            // Zero when unset everywhere.
            result = m_baseAttributes != null ? m_baseAttributes.getLabelAngle() : c_labelAngle;
        }
        return result;
    }

    /**
     * Get background for drawing label of current point.
     * 
     * @return label background.
     */
    public Drawable getLabelBackground() {
        Drawable result = m_labelBackground;
        if (result == null) {
            result = m_baseAttributes != null ? m_baseAttributes.getLabelBackground() : null;
        }
        return result;
    }

    /**
     * @return the label format value.
     */
    public String getLabelFormat() {
        final ChartStringFormat format = this.getLabelFormatInst();

        // Reports the pattern of the nearest format in the chain, so it may be an inherited one.
        return format == null ? null : format.Pattern;
    }

    /**
     * Get label format instance for internal usage.
     * 
     * @return the formating instance .
     */
    protected ChartStringFormat getLabelFormatInst() {
        ChartStringFormat result = m_labelFormat;
        if (result == null) {
            result = m_baseAttributes != null ? m_baseAttributes.getLabelFormatInst() : null;
        }
        return result;
    }

    /**
     * Gets padding between chart point and data point label. Not expecting that this method will be called often so no needs to implement
     * cache.
     * 
     * @return padding value betwin data point and label.
     */
    public Integer getLabelPadding() {
        Integer result = m_labelPadding;
        if (result == null) {
            // Four when unset everywhere.
            result = m_baseAttributes != null ? m_baseAttributes.getLabelPadding() : c_labelPadding;
        }
        return result;
    }

    /**
     * Get lines width. Not expecting that this method will be called often so no needs to implement cache.
     * 
     * @return line width.
     */
    public int getLineWidth() {
        // Two when unset everywhere.
        return m_lineWidth == null ? (m_baseAttributes != null ? m_baseAttributes.getLineWidth() : c_lineWidth) : m_lineWidth;
    }

    /**
     * Get local value of back color. Not expecting that this method will be called often so no needs to implement cache.
     * 
     * @return data label background color.
     */
    protected Integer getLocalBackColor() {
        return m_backColor;
    }

    /**
     * Get marker for drawing drawable of current point.
     * 
     * @return marker background.
     */
    public Drawable getMarkerDrawable() {
        Drawable result = m_markerDrawable;
        if (result == null) {
            result = m_baseAttributes != null ? m_baseAttributes.getMarkerDrawable() : null;
        }
        return result;
    }

    /**
     * Get marker size. Not expecting that this method will be called often so no needs to implement cache.
     * 
     * @return marker size.
     */
    @Deprecated
    public Point getMarkerSize() {
        Point result = m_markerSize;
        if (result == null) {
            // The class default is null, so a null result means no size was set anywhere in the
            // chain.
            result = m_baseAttributes != null ? m_baseAttributes.getMarkerSize() : c_markerSize;
        }
        return result;
    }

    /**
     * Get paint for drawing primitives on chart. Not expecting that this method will be called often so no needs to implement cache.
     * 
     * @return the paint instance.
     */
    public Paint getPaint() {
        Paint result = m_paint;
        if (result == null) {
            // The class default is null, so callers must handle a missing paint.
            result = m_baseAttributes != null ? m_baseAttributes.getPaint() : c_defPaint;
        }
        return result;
    }

    /**
     * @return the instance of the pat effect in the chart point object.
     */
    public PathEffect getPathEffect() {
        // Null when neither this instance nor any base sets a paint, because the class default
        // paint is null.
        Paint paint = this.getPaint();

        return paint == null ? null : paint.getPathEffect();
    }

    /**
     * Gets a value that indicates whether the label will be displayed for this data point .
     * 
     * @return flag.
     */
    public boolean getShowLabel() {

        // Labels are hidden when the flag is unset everywhere.
        return m_showLabel == null ? (m_baseAttributes != null ? m_baseAttributes.getShowLabel() : c_showLabel) : m_showLabel;
    }

    /**
     * User meta information.
     * 
     * @return The free user information object.
     */
    public Object getTag() {
        return m_tag;
    }

    /**
     * Get paint for drawing text on chart. Not expecting that this method will be called often so no needs to implement cache.
     * 
     * @return the paint instance.
     */
    public Paint getTextPaint() {
        Paint result = m_markerPaint;
        if (result == null) {
            // The fallback is one static Paint shared by every instance without its own text
            // paint. Changing the returned object changes text drawing for all of them.
            result = m_baseAttributes != null ? m_baseAttributes.getTextPaint() : c_defTextPaint;
        }
        return result;
    }

    /**
     * Gets the vertical label alignment inside a chart point.
     * 
     * @return The rule of vertical alignment.
     */
    public Alignment getVLabelAlignment() {
        Alignment result = m_vLabelAlignment;
        if (result == null) {
            result = m_baseAttributes != null ? m_baseAttributes.getVLabelAlignment() : c_vLabelAlignment;
        }
        return result;
    }

    /**
     * Callback method to get custom property set for object from layout XML file.
     * 
     * @param res - resource to read resources.
     * @param name - property name.
     * @param index - attributes index.
     * @param attrs - attribute collection.
     */
    @Override protected void inflateAttributes(Resources res, String name, int index, AttributeSet attrs) {
        if ("background".equalsIgnoreCase(name)) {
            // -1 marks a missing resource reference. With it, or with no Resources available, the
            // drawable is left unchanged.
            final int resourceId = attrs.getAttributeResourceValue(index, -1);
            if (resourceId != -1 && res != null) {
                setBackDrawable(res.getDrawable(resourceId));
            }

        } else if ("filter".equalsIgnoreCase(name)) {
            // Written to the field directly instead of through setBackFilterEnabled, so inflating
            // this attribute fires no onChanged.
            m_filterEnabled = attrs.getAttributeBooleanValue(index, false);

        } else if ("marker".equalsIgnoreCase(name)) {
            final int resourceId = attrs.getAttributeResourceValue(index, -1);
            if (resourceId != -1 && res != null) {
                setMarkerDrawable(res.getDrawable(resourceId));
            }

        } else if ("markersize".equalsIgnoreCase(name)) {
            // Accepts "w,h" or a single "n". For example, "12, 8" gives x=12, y=8, and "10" gives
            // 10x10. Components after the second are ignored, and a non-numeric part throws
            // NumberFormatException.
            final String[] comp = attrs.getAttributeValue(index).split(",");
            final Point value = new Point();
            if (comp.length > 1) {
                value.x = Integer.parseInt(comp[0].trim());
                value.y = Integer.parseInt(comp[1].trim());
            } else {
                value.x = value.y = Integer.parseInt(comp[0].trim());
            }
            setMarkerSize(value);

        } else if ("showlabel".equalsIgnoreCase(name)) {
            setShowLabel(attrs.getAttributeBooleanValue(index, false));

        } else if ("color".equalsIgnoreCase(name)) {
            // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a known color name, and throws
            // IllegalArgumentException for anything else.
            setBackColor(Color.parseColor(attrs.getAttributeValue(index)));

        } else if ("border".equalsIgnoreCase(name)) {
            // A missing or non-integer value yields 0.
            setBorderColor(attrs.getAttributeIntValue(index, 0));

        } else if ("linewidth".equalsIgnoreCase(name)) {
            // A missing or non-integer value yields 0.
            setLineWidth(attrs.getAttributeIntValue(index, 0));

        } else if ("halign".equalsIgnoreCase(name)) {
            // The attribute name matches case-insensitively, but Alignment.valueOf needs the exact
            // constant name. Any other text throws IllegalArgumentException.
            setHLabelAlignment(Alignment.valueOf(attrs.getAttributeValue(index)));

        } else if ("valign".equalsIgnoreCase(name)) {
            setVLabelAlignment(Alignment.valueOf(attrs.getAttributeValue(index)));

        } else {
            // Names not handled above are looked up as registered custom attributes. An unknown
            // name is silently ignored.
            final ChartCustomAttribute descriptor = ChartCustomAttribute.findAttribute(name);
            if (descriptor != null) {
                setAttribute(descriptor, descriptor.parse(attrs.getAttributeValue(index)));
            }
        }
    }

    /**
     * Check if back ground filter is enabled for current data label as some images have background and in that case no needs to draw
     * background.
     * 
     * @return the back filter flag.
     */
    public boolean isBackFilterEnabled() {

        // Without a local or base value, the filter is off.
        return m_filterEnabled == null ? (m_baseAttributes != null ? m_baseAttributes.isBackFilterEnabled() : false) : m_filterEnabled
                .booleanValue();
    }

    /**
     * Callback for the attributes changes.
     * 
     * @param action the action that occurred.
     * @param oldValue the former value.
     * @param newValue the current value.
     */
    protected void onChanged(int action, Object oldValue, Object newValue) {
        // intentionally keep nothing
    }

    /**
     * Reset all values to default.<br/>
     * NOTE: Base Attributes for style should be kept.
     */
    public void reset() {
        // m_baseAttributes is deliberately left in place, so every getter falls back to the base
        // values afterwards. No onChanged is fired.
        m_customAttributes = null;
        m_backColor = null;
        m_backDrawable = null;
        m_filterEnabled = null;
        m_markerDrawable = null;
        m_labelBackground = null;
        m_borderColor = null;
        m_lineWidth = null;
        m_label = null;
        m_showLabel = null;
        m_hLabelAlignment = null;
        m_vLabelAlignment = null;
        m_markerSize = null;
        m_labelPadding = null;
        m_markerPaint = null;
        m_labelFormat = null;
        m_labelAngle = null;
        m_tag = null;
        m_paint = null;
    }

    /**
     * Reset attribute to style value.
     * 
     * @param descriptor the descriptor of the attribute to reset.
     */
    public void resetAttribute(ChartCustomAttribute<?> descriptor) {
        // When no custom attribute was ever set, nothing happens. Otherwise onChanged fires even
        // if the descriptor was not present.
        if (m_customAttributes != null) {
            m_customAttributes.remove(descriptor);

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * Set custom attribute value by it definition. If attribute definition in "style" it will be applied to all objects that based on that
     * style. In other case it will affect only current instance of data label.
     * 
     * @param descriptor the descriptor of the attribute to set.
     * @param value attribute value to set.
     */
    @SuppressWarnings({"ConstantConditions"})
    public <TValue> void setAttribute(ChartCustomAttribute<TValue> descriptor, TValue value) {
        if (m_customAttributes == null) {
            m_customAttributes = new Hashtable<>();
        }

        // Hashtable rejects null keys and values, so a null descriptor or a null value throws
        // NullPointerException here. To fall back to the base or default value, call
        // resetAttribute instead of storing null.
        m_customAttributes.put(descriptor, value);

        // The old value is not reported and is always passed as null.
        this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, value);
    }

    /**
     * Set background color to use as data label background.
     * 
     * @param value data label background color.
     */
    public void setBackColor(Integer value) {
        // onChanged fires only when the stored value actually changes.
        if (!MathUtils.equals(m_backColor, value)) {
            m_backColor = value;

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * Set back ground to use for current data label or data points in case of involving to a data series.
     * 
     * @param value the back ground value to set.
     */
    public void setBackDrawable(Drawable value) {
        // Reference comparison, so only a different drawable instance counts as a change.
        if (m_backDrawable != value) {
            // Detach the outgoing drawable before attaching the new one. Otherwise the replaced
            // drawable would keep invalidating the chart through its callback.
            setDrawableCallBack(m_backDrawable, null);
            m_backDrawable = value;
            setDrawableCallBack(m_backDrawable, this.getChart());

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * Indicates whether the back ground filter is enabled for current data label. Back ground filter, can be useful in case of drawable
     * that has transparent background somewhere, for example some combination buttons and labels joined. In another case that property
     * useless.
     * 
     * @param value filter enabled value to set.
     */
    public void setBackFilterEnabled(Boolean value) {
        if (!MathUtils.equals(m_filterEnabled, value)) {
            m_filterEnabled = value;

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * Specify reference to base attributes. Values not assigned in this instance will be searched in the referenced one.
     * 
     * @param value base attributes value to set.
     */
    protected void setBaseAttributes(ChartPointAttributes value) {
        // There is no equality check here, so onChanged always fires. The base chain is followed
        // recursively by every getter, so a chain that loops back on itself would recurse without
        // end.
        m_baseAttributes = value;

        this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
    }

    /**
     * Set border color to use in the data label object.
     * 
     * @param value the border color to set.
     */
    public void setBorderColor(Integer value) {
        if (!MathUtils.equals(m_borderColor, value)) {
            m_borderColor = value;

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * Set chart to collect drawable updates.
     * 
     * @param chartElement chart object to colect drawable invalidate events.
     */
    protected void setChart(ChartEngine chartElement) {
        // Only re-points the invalidate callbacks of the three locally held drawables. Inherited
        // drawables are untouched and no onChanged is fired.
        setDrawableCallBack(m_backDrawable, chartElement);
        setDrawableCallBack(m_labelBackground, chartElement);
        setDrawableCallBack(m_markerDrawable, chartElement);
    }

    /**
     * Sets the horizontal label alignment within a chart point.
     * 
     * @param value The positioning value of the data label is horizontal way.
     */
    public void setHLabelAlignment(Alignment value) {
        if (m_hLabelAlignment != value) {
            m_hLabelAlignment = value;

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * Sets the label text of the data point.
     * 
     * @param value label value to set.
     */
    public void setLabel(String value) {
        if (!MathUtils.equals(m_label, value)) {
            m_label = value;

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * Set angle offset of the data label.
     * 
     * @param value angle value to set.
     */
    public void setLabelAngle(Float value) {
        if (!MathUtils.equals(m_labelAngle, value)) {
            m_labelAngle = value;

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * Set background for drawing label of current point.
     * 
     * @param value label background to set.
     */
    public void setLabelBackground(Drawable value) {
        if (m_labelBackground != value) {
            setDrawableCallBack(m_labelBackground, null);
            m_labelBackground = value;
            setDrawableCallBack(m_labelBackground, this.getChart());

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * @param value the format value.
     */
    public void setLabelFormat(String value) {
        // Each call builds a new format instance and always fires onChanged, even when the pattern
        // is unchanged.
        if (value == null) {
            m_labelFormat = null;
        } else {
            m_labelFormat = new ChartStringFormat(value);
        }

        this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
    }

    /**
     * Set padding between data point and data label.
     * 
     * @param value padding value to set.
     */
    public void setLabelPadding(Integer value) {
        if (!MathUtils.equals(m_labelPadding, value)) {
            m_labelPadding = value;

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * Set line width to use for data label border.
     * 
     * @param value line width to set.
     */
    public void setLineWidth(Integer value) {
        if (!MathUtils.equals(m_lineWidth, value)) {
            m_lineWidth = value;

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * Set drawable to use as data label marker.
     * 
     * @param value data label background to set.
     */
    public void setMarkerDrawable(Drawable value) {
        if (m_markerDrawable != value) {
            setDrawableCallBack(m_markerDrawable, null);
            m_markerDrawable = value;
            setDrawableCallBack(m_markerDrawable, this.getChart());

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * Set paint for marker, labels.
     * 
     * @param value paint to use in data label. Can be <b>null</b>.
     */
    @Deprecated
    public void setMarkerPaint(Paint value) {
        // Writes the same field as setTextPaint, so both setters replace one another's value.
        if (m_markerPaint != value) {
            m_markerPaint = value;

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * Set marker size to use when drawing point marker.
     * 
     * @param value marker size to set.
     */
    @Deprecated
    public void setMarkerSize(Point value) {
        // Reference comparison means changing the same Point instance and setting it again fires
        // no onChanged. An equal but distinct Point still fires it.
        if (m_markerSize != value) {
            m_markerSize = value;

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * Set paint for bars.
     * 
     * @param value paint to use in data label. Can be <b>null</b>.
     */
    public void setPaint(Paint value) {
        if (m_paint != value) {
            m_paint = value;

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * @param value the instance of the pat effect to assign to the chart point object.
     */
    public void setPathEffect(PathEffect value) {
        // With no local paint, a fresh default Paint is created rather than copying the inherited
        // one. The resulting local paint then carries only the path effect, and it hides every
        // other setting of the base paint. With a local paint, that same instance is modified in
        // place.
        Paint paint = m_paint == null ? new Paint() : m_paint;

        paint.setPathEffect(value);

        this.setPaint(paint);
    }

    /**
     * Indicates whether the label will be displayed for this data point.
     * 
     * @param value show label flag to set.
     */
    public void setShowLabel(Boolean value) {
        if (!MathUtils.equals(m_showLabel, value)) {
            m_showLabel = value;

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * User meta information.
     * 
     * @param value The free user data object.
     */
    public void setTag(Object value) {
        // No onChanged is fired for the tag.
        m_tag = value;
    }

    /**
     * Set paint for labels. If paint not provided the default text paint is used.
     * 
     * @param value paint to use in data label. Can be <b>null</b>.
     */
    public void setTextPaint(Paint value) {
        if (m_markerPaint != value) {
            m_markerPaint = value;

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

    /**
     * Sets the vertical label alignment inside a chart point.
     * 
     * @param value The positioning value of the data label is vertical way.
     */
    public void setVLabelAlignment(Alignment value) {
        if (m_vLabelAlignment != value) {
            m_vLabelAlignment = value;

            this.onChanged(ChartPointAttributes.ACTION_PROPERTY_CHANGED, null, null);
        }
    }

}
