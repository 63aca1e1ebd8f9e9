package com.soldario.aiCharts

import android.database.MatrixCursor
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.soldario.aiCharts.Base.ChartArea
import com.soldario.aiCharts.Base.ChartAxis
import com.soldario.aiCharts.Base.ChartAxisScale
import com.soldario.aiCharts.Base.ChartLegend
import com.soldario.aiCharts.Base.ChartLegendAdapter
import com.soldario.aiCharts.Base.ChartLegendItem
import com.soldario.aiCharts.Base.ChartPalette
import com.soldario.aiCharts.Base.ChartPoint
import com.soldario.aiCharts.Base.ChartSeries
import com.soldario.aiCharts.Base.ChartType
import com.soldario.aiCharts.Base.IItemBinder
import com.soldario.aiCharts.Types.ChartStackedColumnType
import com.soldario.aiCharts.Types.ChartTypes
import com.soldario.aiCharts.Utils.ChartPointCursorBinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ChartViewTest {
    private val width = 400
    private val height = 300

    /** A canvas that keeps the outline of each rectangle and path drawn on it, with its paint's colour and style. */
    private class Shapes : Canvas() {
        class Shape(val color: Int, val style: Paint.Style, val points: List<PointF>)

        val drawn = mutableListOf<Shape>()

        override fun drawRect(rect: RectF, paint: Paint) {
            drawn += Shape(paint.color, paint.style, listOf(PointF(rect.left, rect.top), PointF(rect.right, rect.bottom)))
        }

        override fun drawPath(path: Path, paint: Paint) {
            // Triples of (fraction, x, y) along the path; arcs come as short segments.
            val a = path.approximate(0.5f)
            drawn += Shape(paint.color, paint.style, (a.indices step 3).map { PointF(a[it + 1], a[it + 2]) })
        }
    }

    /** A chart of one area whose axes both show 0..10, unless the area is left automatic. */
    private class Chart(val view: ChartView, val area: ChartArea) {
        val canvas = Shapes()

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

        /** The canvas point of the given axis values (horizontal, vertical). */
        fun p(x: Double, y: Double): PointF {
            val b = area.seriesBounds
            return PointF((b.left + x / 10 * b.width()).toFloat(), (b.bottom - y / 10 * b.height()).toFloat())
        }

        /** The top-left and bottom-right canvas corners of the box between the axis values. */
        fun box(x1: Double, y1: Double, x2: Double, y2: Double) = listOf(p(x1, y2), p(x2, y1))

        /** The outlines drawn in the colour, filled or stroked. */
        fun drawn(color: Int, style: Paint.Style = Paint.Style.FILL) =
            canvas.drawn.filter { it.color == color && it.style == style }.map { it.points }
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
        view.draw(canvas)
        return this
    }

    private fun row(vararg values: Double) = values

    /** The corners of an outline: its points without repeats. */
    private fun corners(points: List<PointF>) = points.filterIndexed { i, pt -> i == 0 || pt != points[i - 1] }

    /** The bounding box of an outline as its top-left and bottom-right corners. */
    private fun bounds(points: List<PointF>) =
        listOf(PointF(points.minOf { it.x }, points.minOf { it.y }), PointF(points.maxOf { it.x }, points.maxOf { it.y }))

    private fun assertNear(expected: List<PointF>, actual: List<PointF>) {
        assertEquals("$expected != $actual", expected.size, actual.size)
        expected.zip(actual).forEach { (e, a) ->
            assertEquals("$expected != $actual", e.x, a.x, 0.5f)
            assertEquals("$expected != $actual", e.y, a.y, 0.5f)
        }
    }

    /** The shapes each chart type draws, read off the canvas calls: no rasterising needed. */
    @Test
    fun seriesOfEachTypeDrawTheirShapesWhereTheirValuesPutThem() {
        val red = Color.RED
        val stroke = Paint.Style.STROKE
        val points = arrayOf(row(1.0, 2.0), row(5.0, 8.0), row(9.0, 4.0))

        // Step line: the value holds until the next point, then steps.
        chart().apply { series(ChartTypes.StepLine, red, *points) }.render().apply {
            val line = drawn(red, stroke).single()
            assertNear(listOf(p(1.0, 2.0), p(5.0, 2.0), p(5.0, 8.0), p(9.0, 8.0), p(9.0, 4.0)), corners(line))
        }

        chart().apply { series(ChartTypes.Line, red, *points) }.render().apply {
            val line = drawn(red, stroke).single()
            assertNear(listOf(p(1.0, 2.0), p(5.0, 8.0), p(9.0, 4.0)), corners(line))
        }

        // Area: filled from the line down to the origin.
        chart().apply { series(ChartTypes.Area, red, *points) }.render().apply {
            val region = drawn(red).single()
            assertNear(listOf(p(1.0, 2.0), p(5.0, 8.0), p(9.0, 4.0), p(9.0, 0.0), p(1.0, 0.0)), corners(region))
        }

        // Column: 0.8 of the X distance wide (4 here), from the origin to the value.
        chart().apply { series(ChartTypes.Column, red, row(2.0, 6.0), row(6.0, 3.0)) }.render().apply {
            val (first, second) = drawn(red)
            assertNear(box(0.4, 0.0, 3.6, 6.0), first)
            assertNear(box(4.4, 0.0, 7.6, 3.0), second)
        }

        // Bar: the X values run up, the values to the right.
        chart().apply {
            area.defaultXAxis.position = ChartAxis.Position.Left
            area.defaultYAxis.position = ChartAxis.Position.Bottom
            series(ChartTypes.Bar, red, row(2.0, 6.0), row(6.0, 3.0))
        }.render().apply {
            val (first, second) = drawn(red)
            // box(horizontal, vertical, ...): the value across, the category up.
            assertNear(box(0.0, 0.4, 6.0, 3.6), first)
            assertNear(box(0.0, 4.4, 3.0, 7.6), second)
        }

        // Stacked columns: the second series stands on the first; a single X is 0.8 wide.
        chart().apply {
            series(ChartTypes.StackedColumn, red, row(5.0, 3.0))
            series(ChartTypes.StackedColumn, Color.BLUE, row(5.0, 4.0))
        }.render().apply {
            assertNear(box(4.6, 0.0, 5.4, 3.0), drawn(red).single())
            assertNear(box(4.6, 3.0, 5.4, 7.0), drawn(Color.BLUE).single())
        }

        chart().apply { series(ChartTypes.RangeColumn, red, row(5.0, 2.0, 6.0)) }.render().apply {
            assertNear(box(4.6, 2.0, 5.4, 6.0), drawn(red).single())
        }

        // Pie: slices clockwise from the top in palette colours, a quarter and three quarters,
        // each from the centre out to its first edge and round.
        chart().apply {
            view.palette = ChartPalette.Default
            series(ChartTypes.Pie, red, row(0.0, 1.0), row(1.0, 3.0))
        }.render().apply {
            val b = area.seriesBounds
            val r = minOf(b.width(), b.height()) / 2f
            val (cx, cy) = b.exactCenterX() to b.exactCenterY()
            val quarter = drawn(ChartPalette.Default.getColor(0)).single()
            assertNear(listOf(PointF(cx, cy), PointF(cx, cy - r)), quarter.take(2))
            assertNear(listOf(PointF(cx, cy - r), PointF(cx + r, cy)), bounds(quarter))
            val rest = drawn(ChartPalette.Default.getColor(1)).single()
            assertNear(listOf(PointF(cx, cy), PointF(cx + r, cy)), rest.take(2))
            assertNear(listOf(PointF(cx - r, cy - r), PointF(cx + r, cy + r)), bounds(rest))
        }
    }

    /** A legend icon of a plain colour, which has no size of its own, is still drawn as a square beside its text. */
    @Test
    fun legendIconOfAPlainColourIsShown() {
        val icon = ColorDrawable(Color.RED)
        val legend = ChartLegend("legend", ChartLegendAdapter.CustomItemsAdapter(listOf("bid"),
            IItemBinder<ChartLegendItem> { source, _ -> ChartLegendItem(icon, source.toString()) }))
        legend.textPaint.textSize = 16f   // as a themed legend sets it
        chart().apply { view.legends.add(legend) }.render()
        assertTrue("${icon.bounds}", icon.bounds.width() > 0 && icon.bounds.height() > 0)
    }

    /** The area computes its ranges when it lays out (as before drawing); nothing is rasterised. */
    @Test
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

    /** Date labels fall on whole steps of their unit: hours on the hour, years on 1 January. */
    @Test
    fun dateAxisLabelsFallOnWholeUnits() {
        val axis = chart().area.defaultXAxis
        axis.valueType = ChartAxis.ValueType.Date
        fun date(vararg f: Int) = Calendar.getInstance().apply { clear(); set(f[0], f[1], f[2], f[3], f[4], f[5]) }
        fun labels(from: Calendar, to: Calendar): List<Long> {
            axis.scale.setDateRange(from, to)
            val out = mutableListOf<ChartAxis.Label>()
            ChartAxis.DEFAULT_LABELS_ADAPTER.getLabels(axis, out)
            return out.map { it.value.toLong() }
        }

        // 8 hours in 4 steps: every 2 hours.
        assertEquals(listOf(2, 4, 6, 8).map { date(2024, 2, 5, it, 0, 0).timeInMillis },
            labels(date(2024, 2, 5, 0, 30, 15), date(2024, 2, 5, 8, 30, 15)))
        // About 20 years in 4 steps: every 5 years.
        assertEquals(listOf(2015, 2020, 2025, 2030).map { date(it, 0, 1, 0, 0, 0).timeInMillis },
            labels(date(2011, 2, 1, 0, 0, 0), date(2031, 0, 1, 0, 0, 0)))
        // A manual half day counts as one whole day.
        axis.scale.setInterval(0.5, ChartAxisScale.IntervalType.Days)
        assertEquals(listOf(6, 7).map { date(2024, 2, it, 0, 0, 0).timeInMillis },
            labels(date(2024, 2, 5, 12, 0, 0), date(2024, 2, 7, 12, 0, 0)))
    }

    /** Stacked columns of one group name share one slot, whichever string object names it. */
    @Test
    fun stackedColumnsOfOneGroupShareOneSlot() {
        val group = ChartStackedColumnType.STACK_GROUP
        chart().apply {
            series(ChartTypes.StackedColumn, Color.RED, row(5.0, 3.0)).setAttribute(group, "a")
            series(ChartTypes.StackedColumn, Color.BLUE, row(5.0, 4.0)).setAttribute(group, StringBuilder("a").toString())
        }.render().apply {
            assertNear(box(4.6, 0.0, 5.4, 3.0), drawn(Color.RED).single())
            assertNear(box(4.6, 3.0, 5.4, 7.0), drawn(Color.BLUE).single())
        }
    }
}
