package com.soldario.aiCharts.Base;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.soldario.aiCharts.Enums.Alignment;

import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An axis of a {@link ChartArea}: it owns the {@link ChartAxisScale} that maps values to the
 * series bounds, and draws its line, labels, title, grid, strip lines and scroll bar. In a
 * Cartesian area it takes a band of {@link #dimension} pixels beside the series bounds; in a polar
 * area the default X axis is the circle and the others run from the centre outwards.
 */
public final class ChartAxis extends ChartElement {
    /** Value type code of double values. */
    public static final int DEF_DOUBLE_VALUES = 0;

    /** Value type code of date values (milliseconds since the epoch). */
    public static final int DEF_DATE_VALUES = 1;

    /** Labels at every interval of the scale, formatted with the label format. */
    public static final LabelsAdapter DEFAULT_LABELS_ADAPTER = new LabelsAdapter() {
        @Override
        public void getLabels(final ChartAxis axis, final List<Label> out) {
            axis.m_formatter.prepare();

            for (final double value : axis.getTicks()) {
                out.add(new Label(value, axis.m_formatter.format(value)));
            }
        }
    };

    /**
     * The axis labels of the points (see {@link ChartPoint#getAxisLabel()}) of the series drawn on
     * this axis, at their X values; the default labels when no visible point has one.
     */
    public static final LabelsAdapter SMART_LABELS_ADAPTER = new LabelsAdapter() {
        @Override
        public void getLabels(final ChartAxis axis, final List<Label> out) {
            final ChartArea area = axis.getArea();
            final ChartAxisScale scale = axis.getScale();

            if (area != null) {
                for (final ChartSeries series : area.m_visibleSeries) {
                    if (series.getActualXAxis() != axis) {
                        continue;
                    }

                    for (final ChartPoint point : series.getPointsCache()) {
                        if (point.getAxisLabel() != null && scale.contains(point.m_x)) {
                            out.add(new Label(point.m_x, point.getAxisLabel()));
                        }
                    }
                }
            }

            if (out.isEmpty()) {
                DEFAULT_LABELS_ADAPTER.getLabels(axis, out);
            }
        }
    };

    private static final int MAX_LABELS = 1000;

    /** Where the axis stands relative to the series bounds. */
    public enum Position {
        Left(true), Right(true), Top(false), Bottom(false),

        /** A vertical axis through the middle of the series bounds. */
        VerticalCenter(true),

        /** A horizontal axis through the middle of the series bounds. */
        HorizontalCenter(false);

        /** Whether the axis runs vertically. */
        public final boolean IsVertical;

        Position(final boolean vertical) {
            IsVertical = vertical;
        }
    }

    /** Which side of the axis line the labels stand on. */
    public enum LabelPosition {
        /** Away from the series, in the axis band. */
        Outside,

        /** Over the series; the band then holds no labels. */
        Inside
    }

    /** What happens to labels that would overlap along the axis. */
    public enum LabelLayoutMode {
        /** Overlapping labels are left out. */
        SingleRow,

        /** Overlapping labels go to further rows (horizontal axes). */
        MultiRows
    }

    /** How the values of the axis are read. */
    public enum ValueType {
        Double,

        /** Milliseconds since the epoch; labels are dates or times. */
        Date
    }

    /** Produces the labels of an axis for its current scale. */
    public interface LabelsAdapter {
        /** Adds the labels of the axis to out, in the order of their values. */
        void getLabels(ChartAxis axis, List<Label> out);
    }

    /** A label of an axis: a value and its text. */
    public static final class Label {
        public final double value;
        public final String text;

        /** Layout of the text; set while the axis measures. */
        final ChartTextBlock m_block = new ChartTextBlock();

        /** The row of the label, or -1 when it is left out. */
        int m_row = 0;

        public Label(final double value, final String text) {
            this.value = value;
            this.text = text;
            m_block.text = text;
            m_block.gravity = LayoutUtils.toGravity(Alignment.Center, Alignment.Center);
        }
    }

    /** Thickness of the band the axis takes beside the series bounds, set by the measure methods. */
    float dimension = 0;

    private Position m_position;
    private final ChartAxisScale m_scale = new ChartAxisScale(this);
    private final ChartAxisScrollBar m_scrollBar = new ChartAxisScrollBar(this);
    private final ChartAxisFormatWrapper m_formatter = new ChartAxisFormatWrapper(this);
    private final ArrayList<ChartAxisStripLine> m_stripLines = new ArrayList<ChartAxisStripLine>();
    private final RectF m_bounds = new RectF();
    private ChartArea m_area = null;

    private final Paint m_linePaint = new Paint();
    private final Paint m_gridLinePaint = new Paint();
    private final Paint m_labelPaint = new Paint();
    private final Paint m_titlePaint = new Paint();
    private final ChartTextBlock m_titleBlock = new ChartTextBlock();

    private boolean m_isVisible = true;
    private boolean m_gridVisible = true;
    private boolean m_showLabels = true;
    private float m_labelAngle = 0;
    private float m_spacing = 4;
    private double m_origin = 0;
    private LabelsAdapter m_labelsAdapter = DEFAULT_LABELS_ADAPTER;
    private LabelPosition m_labelPosition = LabelPosition.Outside;
    private LabelLayoutMode m_labelLayoutMode = LabelLayoutMode.SingleRow;
    private ValueType m_valueType = ValueType.Double;

    /** The labels of the current scale; <code>null</code> after the scale changed. */
    private ArrayList<Label> m_labels = null;
    /** Height of a row of horizontal labels. */
    private float m_rowHeight = 0;

    public ChartAxis(final Position position) {
        m_position = position;

        m_linePaint.setColor(Color.WHITE);
        m_gridLinePaint.setColor(Color.argb(64, 0xff, 0xff, 0xff));
        m_labelPaint.setColor(Color.WHITE);
        m_labelPaint.setAntiAlias(true);
        m_titlePaint.setColor(Color.WHITE);
        m_titlePaint.setAntiAlias(true);
        m_titleBlock.paint = m_titlePaint;
    }

    /** Draws the line, labels, title and scroll bar in the Cartesian band of the axis. */
    protected void drawCartesian(final Canvas canvas) {
        final RectF b = m_bounds;

        switch (m_position) {
            case Left:
            case VerticalCenter:
                canvas.drawLine(b.right, b.top, b.right, b.bottom, m_linePaint);
                break;
            case Right:
                canvas.drawLine(b.left, b.top, b.left, b.bottom, m_linePaint);
                break;
            case Top:
                canvas.drawLine(b.left, b.bottom, b.right, b.bottom, m_linePaint);
                break;
            default:
                canvas.drawLine(b.left, b.top, b.right, b.top, m_linePaint);
                break;
        }

        drawLabels(canvas);

        if (!TextUtils.isEmpty(m_titleBlock.text)) {
            m_titleBlock.draw(canvas, m_titlePaint);
        }

        if (m_scrollBar.isEnabled()) {
            m_scrollBar.draw(canvas);
        }
    }

    /** Draws a grid line across the viewport at every interval of the scale. */
    protected void drawCartesianGrid(final Canvas canvas, final Rect viewport) {
        for (final double value : getTicks()) {
            final double coefficient = m_scale.valueToCoefficient(value);
            if (m_position.IsVertical) {
                final float y = (float) (viewport.bottom - coefficient * viewport.height());
                canvas.drawLine(viewport.left, y, viewport.right, y, m_gridLinePaint);
            } else {
                final float x = (float) (viewport.left + coefficient * viewport.width());
                canvas.drawLine(x, viewport.top, x, viewport.bottom, m_gridLinePaint);
            }
        }
    }

    /** Draws the circle of the angular axis and its labels around it. */
    protected void drawPolar(final Canvas canvas) {
        m_linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(m_bounds.centerX(), m_bounds.centerY(), 0.5f * Math.min(m_bounds.width(), m_bounds.height()),
                m_linePaint);
        m_linePaint.setStyle(Paint.Style.FILL);

        drawLabels(canvas);
    }

    /** Draws a spoke from the centre at every interval of the angular scale. */
    protected void drawPolarXGrid(final Canvas canvas, final Rect viewport) {
        final float radius = 0.5f * Math.min(viewport.width(), viewport.height());

        for (final double value : getTicks()) {
            final double angle = ChartTransform.Polar.getAngle(m_scale, value);
            canvas.drawLine(viewport.centerX(), viewport.centerY(), (float) (viewport.centerX() + radius * Math.cos(angle)),
                    (float) (viewport.centerY() + radius * Math.sin(angle)), m_gridLinePaint);
        }
    }

    /** Draws a circle around the centre at every interval of the radial scale. */
    protected void drawPolarYGrid(final Canvas canvas, final Rect viewport) {
        final float radius = 0.5f * Math.min(viewport.width(), viewport.height());

        m_gridLinePaint.setStyle(Paint.Style.STROKE);
        for (final double value : getTicks()) {
            canvas.drawCircle(viewport.centerX(), viewport.centerY(), (float) (radius * m_scale.valueToCoefficient(value)),
                    m_gridLinePaint);
        }
        m_gridLinePaint.setStyle(Paint.Style.FILL);
    }

    /** Draws the strip lines of the axis over the viewport. */
    protected void drawStriplines(final Canvas canvas, final Rect viewport) {
        for (final ChartAxisStripLine stripLine : m_stripLines) {
            stripLine.draw(canvas, viewport, this);
        }
    }

    /** The area holding this axis, or <code>null</code>. */
    public ChartArea getArea() {
        return m_area;
    }

    /** The band (or, for the polar angular axis, the circle bounds) of the last layout. */
    public RectF getBounds() {
        return m_bounds;
    }

    @Override
    protected ChartEngine getChart() {
        return m_area == null ? null : m_area.getChart();
    }

    public Paint getGridLinePaint() {
        return m_gridLinePaint;
    }

    public boolean getGridVisible() {
        return m_gridVisible;
    }

    public float getLabelAngle() {
        return m_labelAngle;
    }

    /** The format of the default labels; <code>null</code> for the built-in number or date format. */
    public Format getLabelFormat() {
        return m_formatter.getFormat();
    }

    public LabelLayoutMode getLabelLayoutMode() {
        return m_labelLayoutMode;
    }

    public Paint getLabelPaint() {
        return m_labelPaint;
    }

    public LabelPosition getLabelPosition() {
        return m_labelPosition;
    }

    public LabelsAdapter getLabelsAdapter() {
        return m_labelsAdapter;
    }

    public Paint getLinePaint() {
        return m_linePaint;
    }

    /** The value the origin dependent types (columns, areas) grow from; 0 by default. */
    public double getOrigin() {
        return m_origin;
    }

    public Position getPosition() {
        return m_position;
    }

    public ChartAxisScale getScale() {
        return m_scale;
    }

    public ChartAxisScrollBar getScrollBar() {
        return m_scrollBar;
    }

    public boolean getShowLabels() {
        return m_showLabels;
    }

    /** The strip lines of the axis; add to this list to show more. */
    public List<ChartAxisStripLine> getStripLines() {
        return m_stripLines;
    }

    public String getTitle() {
        return m_titleBlock.text;
    }

    public Paint getTitlePaint() {
        return m_titlePaint;
    }

    public ValueType getValueType() {
        return m_valueType;
    }

    /** The value type as {@link #DEF_DOUBLE_VALUES} or {@link #DEF_DATE_VALUES}. */
    int getValueTypeInternal() {
        return m_valueType == ValueType.Date ? DEF_DATE_VALUES : DEF_DOUBLE_VALUES;
    }

    @Override
    protected void inflateAttributes(final Resources res, final String name, final int index, final AttributeSet attrs) {
        if ("position".equalsIgnoreCase(name)) {
            m_position = Position.valueOf(attrs.getAttributeValue(index));
        } else if ("visible".equalsIgnoreCase(name)) {
            m_isVisible = attrs.getAttributeBooleanValue(index, true);
        } else if ("grid".equalsIgnoreCase(name)) {
            m_gridVisible = attrs.getAttributeBooleanValue(index, true);
        } else if ("title".equalsIgnoreCase(name)) {
            m_titleBlock.text = attrs.getAttributeValue(index);
        } else if ("valuetype".equalsIgnoreCase(name)) {
            m_valueType = ValueType.valueOf(attrs.getAttributeValue(index));
        }
    }

    /** Asks the area to lay out (flag 1) or only to redraw (flag 0). */
    void invalidate(final int flags) {
        if (m_area != null) {
            m_area.invalidate(flags);
        }
    }

    public boolean isInverted() {
        return m_scale.isInverted();
    }

    /** The primary axis is the X axis of its area, along which the points are spaced. */
    boolean isPrimaryAxis() {
        return m_area != null && m_area.getDefaultXAxis() == this;
    }

    public boolean isVisible() {
        return m_isVisible;
    }

    /**
     * Places the band of the axis and its labels, title and scroll bar. The side that touches the
     * series bounds is the right one for a left axis, the top one for a bottom axis and so on.
     */
    protected void layoutCartesian(final float left, final float top, final float right, final float bottom) {
        m_bounds.set(left, top, right, bottom);
        final boolean vertical = m_position.IsVertical;
        // near: the side touching the series; the band grows from it by sign.
        final float near;
        final float sign;
        switch (m_position) {
            case Left:
            case VerticalCenter:
                near = right;
                sign = -1;
                break;
            case Right:
                near = left;
                sign = 1;
                break;
            case Top:
                near = bottom;
                sign = -1;
                break;
            default:
                near = top;
                sign = 1;
                break;
        }

        // Inside labels stand on the series' side of the line.
        final float labelSign = m_labelPosition == LabelPosition.Inside ? -sign : sign;
        float used = 0;

        if (m_showLabels) {
            for (final Label label : getLabels()) {
                if (label.m_row < 0) {
                    continue;
                }

                final double coefficient = m_scale.valueToCoefficient(label.value);
                final ChartTextBlock block = label.m_block;
                if (vertical) {
                    final float y = (float) (bottom - coefficient * (bottom - top));
                    block.layout(near + labelSign * (m_spacing + block.width / 2), y, m_labelPaint);
                } else {
                    final float x = (float) (left + coefficient * (right - left));
                    block.layout(x, near + labelSign * (m_spacing + (label.m_row + 0.5f) * m_rowHeight), m_labelPaint);
                }
            }

            if (m_labelPosition == LabelPosition.Outside) {
                used = labelsThickness();
            }
        }

        if (!TextUtils.isEmpty(m_titleBlock.text)) {
            final float size = vertical ? m_titleBlock.width : m_titleBlock.height;
            final float center = near + sign * (used + m_spacing + size / 2);
            if (vertical) {
                m_titleBlock.layout(center, (top + bottom) / 2, m_titlePaint);
            } else {
                m_titleBlock.layout((left + right) / 2, center, m_titlePaint);
            }
            used += m_spacing + size;
        }

        if (m_scrollBar.isEnabled()) {
            final float size = m_scrollBar.measure(vertical);
            final float from = near + sign * used;
            final float to = from + sign * size;
            if (vertical) {
                m_scrollBar.layout(Math.min(from, to), top, Math.max(from, to), bottom, true);
            } else {
                m_scrollBar.layout(left, Math.min(from, to), right, Math.max(from, to), false);
            }
        }
    }

    /**
     * Places the angular axis on the circle inscribed in the bounds, its labels just outside.
     */
    protected void layoutPolar(final float left, final float top, final float right, final float bottom) {
        m_bounds.set(left, top, right, bottom);
        final float radius = 0.5f * Math.min(right - left, bottom - top);

        if (m_showLabels) {
            for (final Label label : getLabels()) {
                final ChartTextBlock block = label.m_block;
                final double angle = ChartTransform.Polar.getAngle(m_scale, label.value);
                final float distance = radius + m_spacing + 0.5f * Math.max(block.width, block.height);
                block.layout((float) (m_bounds.centerX() + distance * Math.cos(angle)),
                        (float) (m_bounds.centerY() + distance * Math.sin(angle)), m_labelPaint);
            }
        }
    }

    /**
     * Measures the band of the axis: labels (outside only), title and scroll bar.
     *
     * @param width the width available to the area
     * @param height the height available to the area
     * @return the thickness of the band, also kept in {@link #dimension}
     */
    protected float measureCartesian(final int width, final int height) {
        final boolean vertical = m_position.IsVertical;
        float size = 0;

        if (m_showLabels) {
            measureLabels(vertical ? height : width);

            if (m_labelPosition == LabelPosition.Outside) {
                size += labelsThickness();
            }
        }

        if (!TextUtils.isEmpty(m_titleBlock.text)) {
            m_titleBlock.rotation = !vertical ? ChartRotation.NONE
                    : m_position == Position.Right ? ChartRotation.RIGHT : ChartRotation.LEFT;
            m_titleBlock.measure(0, 0, m_titlePaint);
            size += m_spacing + (vertical ? m_titleBlock.width : m_titleBlock.height);
        }

        if (m_scrollBar.isEnabled()) {
            size += m_scrollBar.measure(vertical);
        }

        dimension = size;
        return size;
    }

    /**
     * Measures the angular axis of a polar area.
     *
     * @return the radius left for the series inside the labels
     */
    protected float measurePolar(final int width, final int height) {
        float radius = 0.5f * Math.min(width, height);

        if (m_showLabels) {
            float largest = 0;
            for (final Label label : getLabels()) {
                label.m_block.rotation = null;
                label.m_block.measure(0, 0, m_labelPaint);
                largest = Math.max(largest, Math.max(label.m_block.width, label.m_block.height));
            }
            radius -= m_spacing + largest;
        }

        dimension = 0;
        return Math.max(radius, 0);
    }

    /** Called by the scale after it recomputed its values. */
    void onScaleChanged() {
        m_labels = null;
        invalidate(ChartArea.FLAG_RELAYOUT);
    }

    /** Called by the scale before its values change. */
    void onScaleChanging() {
        m_labels = null;
    }

    /** Recomputes the scale when its range is set by hand (an automatic one is computed by the area). */
    void refresh() {
        m_scale.recalculate();
    }

    /** Attaches the axis to an area; done by the area's axes collection. */
    void setArea(final ChartArea area) {
        m_area = area;
    }

    public void setGridVisible(final boolean value) {
        if (m_gridVisible != value) {
            m_gridVisible = value;
            invalidate(ChartArea.FLAG_NONE);
        }
    }

    /** Rotates the labels by the angle in degrees. */
    public void setLabelAngle(final float value) {
        if (m_labelAngle != value) {
            m_labelAngle = value;
            m_labels = null;
            invalidate(ChartArea.FLAG_RELAYOUT);
        }
    }

    /** Format of the default labels, e.g. a DecimalFormat; <code>null</code> for the built-in one. */
    public void setLabelFormat(final Format value) {
        m_formatter.setFormat(value);
        m_labels = null;
        invalidate(ChartArea.FLAG_RELAYOUT);
    }

    public void setLabelLayoutMode(final LabelLayoutMode value) {
        if (m_labelLayoutMode != value) {
            m_labelLayoutMode = value;
            invalidate(ChartArea.FLAG_RELAYOUT);
        }
    }

    public void setLabelPosition(final LabelPosition value) {
        if (m_labelPosition != value) {
            m_labelPosition = value;
            invalidate(ChartArea.FLAG_RELAYOUT);
        }
    }

    public void setLabelsAdapter(final LabelsAdapter value) {
        if (m_labelsAdapter != value) {
            m_labelsAdapter = value;
            m_labels = null;
            invalidate(ChartArea.FLAG_RELAYOUT);
        }
    }

    public void setOrigin(final double value) {
        if (m_origin != value) {
            m_origin = value;
            invalidate(ChartArea.FLAG_ALL);
        }
    }

    public void setPosition(final Position value) {
        if (m_position != value) {
            m_position = value;
            invalidate(ChartArea.FLAG_RELAYOUT);
        }
    }

    public void setShowLabels(final boolean value) {
        if (m_showLabels != value) {
            m_showLabels = value;
            invalidate(ChartArea.FLAG_RELAYOUT);
        }
    }

    public void setTitle(final String value) {
        if (!MathUtils.equals(m_titleBlock.text, value)) {
            m_titleBlock.text = value;
            invalidate(ChartArea.FLAG_RELAYOUT);
        }
    }

    /** Reads the values as doubles or as dates; this changes the intervals and the labels. */
    public void setValueType(final ValueType value) {
        if (m_valueType != value) {
            m_valueType = value;
            m_scale.recalculate();
        }
    }

    public void setVisible(final boolean value) {
        if (m_isVisible != value) {
            m_isVisible = value;
            invalidate(ChartArea.FLAG_RELAYOUT);
        }
    }

    private void drawLabels(final Canvas canvas) {
        if (!m_showLabels) {
            return;
        }

        for (final Label label : getLabels()) {
            if (label.m_row >= 0) {
                label.m_block.draw(canvas, m_labelPaint);
            }
        }
    }

    /**
     * The values of the scale's interval steps within the visible range. A scale without a
     * positive interval (an empty range) has none, and the count is capped for a scale whose
     * interval is far too small for its range.
     */
    private List<Double> getTicks() {
        final ArrayList<Double> result = new ArrayList<Double>();
        if (!(m_scale.getVisibleInterval() > 0)) {
            return result;
        }

        final ChartAxisScale.IntervalIterator iterator = new ChartAxisScale.IntervalIterator(m_scale);
        iterator.reset(getValueTypeInternal());
        do {
            final double value = iterator.current();
            if (m_scale.contains(value)) {
                result.add(value);
            }
        } while (iterator.next() && result.size() < MAX_LABELS);

        return result;
    }

    /** The labels of the current scale, made by the labels adapter when the scale changed. */
    private List<Label> getLabels() {
        if (m_labels == null) {
            m_labels = new ArrayList<Label>();
            m_labelsAdapter.getLabels(this, m_labels);
        }

        return m_labels;
    }

    /** The thickness the measured labels take across the axis. */
    private float labelsThickness() {
        final List<Label> labels = getLabels();
        if (labels.isEmpty()) {
            return 0;
        }

        if (m_position.IsVertical) {
            float width = 0;
            for (final Label label : labels) {
                width = Math.max(width, label.m_block.width);
            }
            return m_spacing + width;
        }

        int rows = 0;
        for (final Label label : labels) {
            rows = Math.max(rows, label.m_row + 1);
        }
        return m_spacing + rows * m_rowHeight;
    }

    /**
     * Measures the labels and gives each its row along an axis of the given length: a label that
     * would overlap the last one of a row goes to the next free row (MultiRows, horizontal axes)
     * or is left out (row -1).
     */
    private void measureLabels(final int length) {
        // Rows fill in screen order, which runs backwards on an inverted scale.
        final List<Label> labels = new ArrayList<Label>(getLabels());
        if (m_scale.isInverted()) {
            Collections.reverse(labels);
        }
        final boolean vertical = m_position.IsVertical;
        final boolean multiRows = !vertical && m_labelLayoutMode == LabelLayoutMode.MultiRows;
        final ChartRotation rotation = m_labelAngle == 0 ? null : new ChartRotation(m_labelAngle);
        final ArrayList<Float> rowEnds = new ArrayList<Float>();
        m_rowHeight = 0;

        for (final Label label : labels) {
            final ChartTextBlock block = label.m_block;
            block.rotation = rotation;
            block.measure(0, 0, m_labelPaint);
            m_rowHeight = Math.max(m_rowHeight, block.height);

            final float center = (float) (m_scale.valueToCoefficient(label.value) * length);
            final float half = 0.5f * (vertical ? block.height : block.width);

            label.m_row = -1;
            for (int row = 0; row < rowEnds.size() + 1 && label.m_row < 0; row++) {
                if (row == rowEnds.size()) {
                    if (row > 0 && !multiRows) {
                        break;
                    }
                    rowEnds.add(Float.NEGATIVE_INFINITY);
                }

                if (center - half >= rowEnds.get(row)) {
                    label.m_row = row;
                    rowEnds.set(row, center + half + m_spacing);
                }
            }
        }
    }
}
