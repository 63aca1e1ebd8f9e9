package com.soldario.aiCharts.Utils;

import android.database.Cursor;

import com.soldario.aiCharts.Base.ChartPoint;
import com.soldario.aiCharts.Base.IItemBinder;

import java.util.Arrays;

/**
 * <code>Cursor</code> to <code>ChartPoint</code> binder.
 * <p>
 * It allows to fill chart series directly from cursor(result of query to database, e.g.). Binder
 * could be configure to load custom fields from cursor.
 * </p>
 */
public class ChartPointCursorBinder implements IItemBinder<ChartPoint> {
    public static final int X_VALUE = 0;

    public static final int Y_VALUE = 1;

    public static final int LABEL_VALUE = 2;

    public static final int AXIS_LABEL_VALUE = 3;

    /**
     * Parallel to mFields: mColumns[i] is the cursor column read for the field code mFields[i],
     * and both arrays have the same length.
     */
    private final int[] mColumns;

    private final int[] mFields;

    /**
     * Number of Y_VALUE entries in mFields; it sizes the y array built for each row in bind.
     */
    private int mYValuesCount;

    /**
     * Constructor the fast way for point data populating(assuming that fields are sequent and from
     * index 0 without gaps)
     * 
     * @param xColumnIndex
     *            column with X values(or -1 if x series have to be generated)
     * @param yColumnIndexes
     *            columns with Y values
     */
    public ChartPointCursorBinder(final int xColumnIndex, final int[] yColumnIndexes) {
        this.mYValuesCount = yColumnIndexes.length;

        // A negative x index stores no X_VALUE field, so bind uses the cursor row position as X.
        if (xColumnIndex >= 0) {
            this.mFields = new int[yColumnIndexes.length + 1];
            this.mColumns = new int[this.mFields.length];

            this.mFields[0] = X_VALUE;
            this.mColumns[0] = xColumnIndex;
            // Y columns shift one slot right, e.g. x = 0 and y = {2, 3} give columns {0, 2, 3} and
            // fields {X, Y, Y}.
            System.arraycopy(yColumnIndexes, 0, this.mColumns, 1, yColumnIndexes.length);
            Arrays.fill(this.mFields, 1, this.mFields.length, Y_VALUE);

        } else {
            this.mFields = new int[yColumnIndexes.length];
            Arrays.fill(this.mFields, Y_VALUE);
            this.mColumns = yColumnIndexes.clone();
        }
    }

    /**
     * Create cursor binder.
     * 
     * @param cursor
     *            current cursor to query meta information, helpful in case of complex
     *            <code>select</code> is in place.
     * @param columns
     *            columns to load from cursor
     * @param fields
     *            fields to load table column as
     */
    public ChartPointCursorBinder(final Cursor cursor, final String[] columns, final int[] fields) {
        if (columns.length != fields.length) {
            throw new IllegalArgumentException("columns and fields array should be the same size");
        }

        // The caller's fields array is kept, not copied, so later changes to it change how rows
        // are bound.
        this.mFields = fields;
        this.mColumns = new int[columns.length];
        for (int index = 0; index < columns.length; index++) {
            // Cursor.getColumnIndex yields -1 for a name the cursor does not contain.
            this.mColumns[index] = cursor.getColumnIndex(columns[index]);
        }

        for (int i = 0; i < fields.length; i++) {
            if (fields[i] == Y_VALUE) {
                this.mYValuesCount++;
            }
        }

        if (this.mYValuesCount == 0) {
            throw new IllegalArgumentException("fields should contains at least one Y_VALUE");
        }
    }

    /*
     * (non-Javadoc)
     * @see com.soldario.aiCharts.Base.IItemBinder#bind(java.lang.Object,
     * java.lang.Object)
     */
    @Override
    public ChartPoint bind(final Object data, final ChartPoint result) {
        final Cursor cursor = (Cursor) data;

        ChartPoint chartPoint;
        // Row position is the X value unless an X_VALUE field overrides it.
        double axisXValue = cursor.getPosition();
        String axisXLabel = null;
        final double[] yValues = new double[this.mYValuesCount];
        String label = null;

        int valueIdx = 0;
        for (int i = 0; i < this.mFields.length; i++) {
            // Codes other than the four constants are skipped; if X_VALUE repeats, the last column
            // wins.
            switch (this.mFields[i]) {
            case X_VALUE: // load x value for series
                axisXValue = cursor.getDouble(this.mColumns[i]);
                break;
            case Y_VALUE: // load y value for series
                yValues[valueIdx] = cursor.getDouble(this.mColumns[i]);
                valueIdx++;
                break;
            case LABEL_VALUE: // load point label for chart
                label = cursor.getString(this.mColumns[i]);
                break;
            case AXIS_LABEL_VALUE: // load point label for x axis
                axisXLabel = cursor.getString(this.mColumns[i]);
                break;
            }
        }

        // A passed-in point is reset and refilled instead of allocating a new one; labels are set
        // only when a label column was read.
        if (result == null) {
            chartPoint = new ChartPoint(axisXValue, yValues);
        } else {
            chartPoint = result;

            chartPoint.reset();
            chartPoint.setX(axisXValue);
            chartPoint.setY(yValues);
        }

        if (axisXLabel != null) {
            chartPoint.setAxisLabel(axisXLabel);
        }

        if (label != null) {
            chartPoint.setLabel(label);
        }

        return chartPoint;
    }

}
