/*
 * One shared chart type object per public static final field, which series pass around by
 * reference. valueOf looks a type up by field name through reflection. Each series drawn with a
 * given object reuses that object's own fields, such as the reusable path and render helper of the
 * line and area types.
 */
package com.soldario.aiCharts.Types;

import com.soldario.aiCharts.Base.ChartType;

/**
 * The chart types, one shared instance each: <code>new ChartSeries("ask", ChartTypes.StepLine)</code>.
 */
public final class ChartTypes {
    public static final ChartType Line = new ChartLineType();
    public static final ChartType StepLine = new ChartStepLineType();
    public static final ChartType Spline = new ChartSplineType();
    public static final ChartType Area = new ChartAreaType();
    public static final ChartType SplineArea = new ChartSplineAreaType();
    public static final ChartType StackedArea = new ChartStackedAreaType();
    public static final ChartType Column = new ChartColumnType();
    public static final ChartType Bar = new ChartBarType();
    public static final ChartType StackedColumn = new ChartStackedColumnType();
    public static final ChartType StackedColumn100 = new ChartStackedColumn100Type();
    public static final ChartType RangeArea = new ChartRangeAreaType();
    public static final ChartType RangeColumn = new ChartRangeColumnType();
    public static final ChartType Rose = new ChartRoseType();
    public static final ChartType Pie = new ChartPieType();

    /**
     * The private constructor means the class is never instantiated; it only holds the static
     * fields.
     */
    private ChartTypes() {
    }

    /**
     * The type of the given name, e.g. "StepLine".
     *
     * @throws IllegalArgumentException for an unknown name
     */
    public static ChartType valueOf(final String name) {
        try {
            // getField matches public fields by exact, case-sensitive name, and get(null) reads a
            // static field.
            return (ChartType) ChartTypes.class.getField(name).get(null);
        } catch (final NoSuchFieldException e) {
            // "stepLine" fails here, because only "StepLine" matches a field.
            throw new IllegalArgumentException("Unknown chart type " + name, e);
        } catch (final IllegalAccessException e) {
            // An access failure is reported the same way, so callers only have to catch one
            // exception type.
            throw new IllegalArgumentException("Unknown chart type " + name, e);
        }
    }
}
