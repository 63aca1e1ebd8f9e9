package com.soldario.aiCharts

import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.soldario.aiCharts.Base.ChartArea
import com.soldario.aiCharts.Base.ChartAxis
import com.soldario.aiCharts.Base.ChartPalette
import com.soldario.aiCharts.Base.ChartPoint
import com.soldario.aiCharts.Base.ChartSeries
import com.soldario.aiCharts.Base.ChartType
import com.soldario.aiCharts.Types.ChartTypes
import com.soldario.aiCharts.Utils.ChartPointCursorBinder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChartViewTest {
    private val width = 400
    private val height = 300

    /** A chart of one area whose axes both show 0..10, unless the area is left automatic. */
    private class Chart(val view: ChartView, val area: ChartArea) {
        lateinit var bitmap: Bitmap

        fun series(type: ChartType, color: Int, vararg rows: DoubleArray): ChartSeries {
            // Rows are bound from a cursor: column 0 is X, the others are the Y values.
            val cursor = MatrixCursor(Array(rows[0].size) { "c$it" })
            rows.forEach { row -> cursor.addRow(row.toTypedArray()) }
            val binder = ChartPointCursorBinder(0, IntArray(rows[0].size - 1) { it + 1 })
            val series = ChartSeries("s${view.series.size}", type)
            series.backColor = color
            series.lineWidth = 6
            while (cursor.moveToNext()) series.points.add(binder.bind(cursor, null))
            view.series.add(series)
            return series
        }

        /** The colour of the pixel at the given axis values. */
        fun at(x: Double, y: Double): Int {
            val b = area.seriesBounds
            return bitmap.getPixel((b.left + x / 10 * b.width()).toInt(), (b.bottom - y / 10 * b.height()).toInt())
        }
    }

    private fun chart(fixedRange: Boolean = true): Chart {
        val view = ChartView(RuntimeEnvironment.getApplication())
        val area = ChartArea("main")
        view.areas.add(area)
        area.defaultXAxis.gridVisible = false
        area.defaultYAxis.gridVisible = false
        if (fixedRange) {
            area.defaultXAxis.scale.setRange(0.0, 10.0)
            area.defaultYAxis.scale.setRange(0.0, 10.0)
        }
        return Chart(view, area)
    }

    private fun Chart.render(): Chart {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return this
    }

    private fun row(vararg values: Double) = values

    /** Needs real rasterising, which Robolectric's native graphics give on x86_64 (not on Linux arm64). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun seriesOfEachTypeDrawTheirShapesWhereTheirValuesPutThem() {
        val red = Color.RED
        val points = arrayOf(row(1.0, 2.0), row(5.0, 8.0), row(9.0, 4.0))

        // Step line: the value holds until the next point, then steps.
        chart().apply { series(ChartTypes.StepLine, red, *points) }.render().apply {
            assertEquals(red, at(3.0, 2.0))
            assertEquals(red, at(5.0, 5.0))
            assertEquals(0, at(3.0, 5.0))
        }

        chart().apply { series(ChartTypes.Line, red, *points) }.render().apply {
            assertEquals(red, at(3.0, 5.0))
            assertEquals(red, at(7.0, 6.0))
            assertEquals(0, at(3.0, 2.0))
        }

        // Area: filled from the line down to the origin.
        chart().apply { series(ChartTypes.Area, red, *points) }.render().apply {
            assertEquals(red, at(5.0, 1.0))
            assertEquals(red, at(8.0, 4.0))
            assertEquals(0, at(3.0, 7.0))
        }

        // Column: 0.8 of the X distance wide (4 here), from the origin to the value.
        chart().apply { series(ChartTypes.Column, red, row(2.0, 6.0), row(6.0, 3.0)) }.render().apply {
            assertEquals(red, at(2.0, 5.0))
            assertEquals(red, at(7.0, 1.0))
            assertEquals(0, at(2.0, 7.0))
            assertEquals(0, at(4.0, 1.0))
        }

        // Bar: the X values run up, the values to the right.
        chart().apply {
            area.defaultXAxis.position = ChartAxis.Position.Left
            area.defaultYAxis.position = ChartAxis.Position.Bottom
            series(ChartTypes.Bar, red, row(2.0, 6.0), row(6.0, 3.0))
        }.render().apply {
            // at(horizontal, vertical): the value 5 across, the category 2 up.
            assertEquals(red, at(5.0, 2.0))
            assertEquals(red, at(1.0, 7.0))
            assertEquals(0, at(7.0, 2.0))
        }

        // Stacked columns: the second series stands on the first.
        chart().apply {
            series(ChartTypes.StackedColumn, red, row(5.0, 3.0))
            series(ChartTypes.StackedColumn, Color.BLUE, row(5.0, 4.0))
        }.render().apply {
            assertEquals(red, at(5.0, 1.5))
            assertEquals(Color.BLUE, at(5.0, 5.0))
            assertEquals(0, at(5.0, 8.0))
        }

        chart().apply { series(ChartTypes.RangeColumn, red, row(5.0, 2.0, 6.0)) }.render().apply {
            assertEquals(red, at(5.0, 4.0))
            assertEquals(0, at(5.0, 1.0))
            assertEquals(0, at(5.0, 7.0))
        }

        // Pie: slices clockwise from the top in palette colours, a quarter and three quarters.
        chart().apply {
            view.palette = ChartPalette.Default
            series(ChartTypes.Pie, red, row(0.0, 1.0), row(1.0, 3.0))
        }.render().apply {
            assertEquals(ChartPalette.Default.getColor(0), at(6.5, 6.5))
            assertEquals(ChartPalette.Default.getColor(1), at(3.5, 3.5))
            assertEquals(ChartPalette.Default.getColor(1), at(6.5, 3.5))
            assertEquals(0, at(0.2, 0.2))
        }
    }

    /** The area computes its ranges when it lays out (as before drawing); nothing is rasterised. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    fun automaticAxesSpanThePointsOnIntervalSteps() {
        val line = chart(fixedRange = false)
        line.series(ChartTypes.Line, Color.RED, row(0.0, 1.2), row(1.0, 3.7), row(4.0, 2.0))
        line.area.seriesBounds
        // X is padded by the smallest X distance (1); Y is rounded out to its interval (1.0).
        line.area.defaultXAxis.scale.let {
            assertEquals(-1.0, it.visibleMinimum, 1e-9)
            assertEquals(5.0, it.visibleMaximum, 1e-9)
        }
        line.area.defaultYAxis.scale.let {
            assertEquals(1.0, it.visibleMinimum, 1e-9)
            assertEquals(4.0, it.visibleMaximum, 1e-9)
        }

        // Columns grow from the origin, so their range takes it in; adding a point recomputes it.
        val columns = chart(fixedRange = false)
        val series = columns.series(ChartTypes.Column, Color.RED, row(1.0, 12.0), row(2.0, 31.0))
        columns.area.seriesBounds
        assertEquals(0.0, columns.area.defaultYAxis.scale.visibleMinimum, 1e-9)
        assertEquals(40.0, columns.area.defaultYAxis.scale.visibleMaximum, 1e-9)

        series.points.add(ChartPoint(3.0, 57.0))
        columns.area.seriesBounds
        assertEquals(60.0, columns.area.defaultYAxis.scale.visibleMaximum, 1e-9)
    }
}
