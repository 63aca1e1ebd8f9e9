/*
 * Draws a live tick chart of one symbol as two step lines, ask and bid, in a single chart area
 * with prices on a right-hand axis and hidden X labels. X values are a running counter kept in
 * states.currentEnd, not timestamps: addTick bumps the counter, appends one real point per series
 * and then one label point further right, so the last point of each collection is always a label
 * point that is removed before the next tick. initChartView runs from the constructors and must
 * come first. initChartViewTick binds a symbol and sets a rough price range, addTick feeds data,
 * and draw adapts grid interval counts to the laid-out size.
 */
package quamelio.terminal.app.charts.tick

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.soldario.aiCharts.Base.ChartArea
import com.soldario.aiCharts.Base.ChartAxis
import com.soldario.aiCharts.Base.ChartAxisScale
import com.soldario.aiCharts.Base.ChartPalette
import com.soldario.aiCharts.Base.ChartPoint
import com.soldario.aiCharts.Base.ChartPointCollection
import com.soldario.aiCharts.Base.ChartSeries
import com.soldario.aiCharts.ChartView
import com.soldario.aiCharts.Enums.Alignment
import com.soldario.aiCharts.Types.ChartTypes
import java.text.Format
import java.util.Locale
import kotlin.math.abs
import quamelio.terminal.app.charts.trading_view.common.SchemeColorsUtils
import quamelio.terminal.common.provider.TTPref
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.dp

class TickChartView : ChartView {
    private val isRefreshable = true
    var desiredYAxisIntervalsCount = DESIRED_Y_AXIS_INTERVALS_TICKCHART
    private lateinit var defaultYAxis: ChartAxis
    private lateinit var defaultXAxis: ChartAxis
    private lateinit var defaultXAxisScale: ChartAxisScale
    private lateinit var defaultYAxisScale: ChartAxisScale
    private var chartViewRoot: View? = null
    /**
     * Shared chart state: bound symbol, table name, currentEnd/currentBegin/currentTimestamp
     * counters, grid flag and history limit.
     */
    var states = TickChartStates()

    private var fxChartWidth = 0
    private var fxChartHeight = 0
    /**
     * Last seen right edge of the X axis bounds; draw recomputes interval counts only when this
     * changes.
     */
    private var fxSeriesRight = 0
    private var fxSeriesWidth = 0

    private var fxarea: ChartArea? = null

    /**
     * Alias the points collections of the ask and bid series, set in initChartView; every point
     * method below dereferences them with !!.
     */
    var pointsAsk: ChartPointCollection? = null
    var pointsBid: ChartPointCollection? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(
        context: Context?,
        attrSet: AttributeSet?,
        i: Int
    ) : super(context, attrSet, i) {
        init()
    }

    private fun init() {
        initChartView()
    }

    /**
     * Text size in pixels from the density scale, with a non-positive scale treated as 1. Results
     * below 15 become 16: scale 1 gives 14, so 16; scale 1.1 gives 15, kept; scale 2 gives 28.
     */
    val axisTextSize: Int
        get(){
            val scale = if (TTPref.DISPLAY_DENSITY_SCALED <= 0) 1.0f else TTPref.DISPLAY_DENSITY_SCALED
            var value = (14f * scale).toInt()
            if (value < 15) value = 16
            return value
        }

    private fun initChartView() {
        // The area is created and added only once, so a repeated call reuses it instead of adding
        // a second area.
        if (fxarea == null) {
            fxarea = ChartArea(AREA_NAME)
            areas.add(fxarea)
        }
        defaultYAxis = fxarea!!.defaultYAxis
        defaultYAxis.apply {
                position = ChartAxis.Position.Right
                gridVisible = states.showGrid
                labelPaint.textSize = axisTextSize.toFloat()
                labelFormat = Formatters.get(5).valueFormat as Format?
                labelsAdapter = ChartAxis.DEFAULT_LABELS_ADAPTER
                labelPosition = ChartAxis.LabelPosition.Outside
            }
        defaultYAxisScale = defaultYAxis.scale
        desiredYAxisIntervalsCount = DESIRED_Y_AXIS_INTERVALS_TICKCHART
        defaultXAxis = fxarea!!.defaultXAxis
        defaultXAxis.apply {
                position = ChartAxis.Position.Bottom
                gridVisible = states.showGrid
                // X labels are given zero size and hidden; the X axis only carries the counter
                // range and grid.
                labelPaint.textSize = 0.0f
                labelPosition = ChartAxis.LabelPosition.Outside
                labelsAdapter = ChartAxis.SMART_LABELS_ADAPTER
                valueType = ChartAxis.ValueType.Double
                labelAngle = 0.0f
                showLabels = false
                labelLayoutMode = ChartAxis.LabelLayoutMode.MultiRows
            }
        defaultXAxisScale = defaultXAxis.scale
        defaultXAxisScale.apply {
            resetInterval()
            // Two X intervals is only a starting value; draw replaces it once the axis has real
            // bounds.
            desiredIntervalCount = 2
        }
        palette = ChartPalette.Rainbow
        val ask = ChartSeries("ask", ChartTypes.StepLine)
        val bid = ChartSeries("bid", ChartTypes.StepLine)
        ask.area = AREA_NAME
        ask.lineWidth = DENSITY_DEPENDENT_LINE_WIDTH
        ask.backColor = SchemeColorsUtils.getRedAsk()
        ask.backDrawable = SchemeColorsUtils.getDrawable(SchemeColorsUtils.getRedAsk())
        bid.area = AREA_NAME
        bid.lineWidth = DENSITY_DEPENDENT_LINE_WIDTH
        bid.backColor = SchemeColorsUtils.getGreenBid()
        bid.backDrawable = SchemeColorsUtils.getDrawable(SchemeColorsUtils.getGreenBid())
        // Ask goes in at index 0 and bid at index 1, matching INDEX_TICK_ASK and INDEX_TICK_BID.
        series.add(INDEX_TICK_ASK, ask)
        series.add(INDEX_TICK_BID, bid)
        pointsAsk = ask.points
        pointsBid = bid.points
    }

    override fun draw(canvas: Canvas) {
        if (chartViewRoot != null){
            if (fxChartWidth != chartViewRoot!!.width || fxChartHeight != chartViewRoot!!.height) {
                fxChartWidth  = chartViewRoot!!.width
                fxChartHeight = chartViewRoot!!.height
            }
        }

        val bounds = defaultXAxis.bounds
        // Runs only after layout gives the axis a positive right edge, and again whenever that
        // edge moves.
        if (fxSeriesRight != bounds.right.toInt() && bounds.right > 0f) {
            fxSeriesRight = bounds.right.toInt()
            fxSeriesWidth = (bounds.right - bounds.left).toInt()

            states.apply {
                // One history step per three density-scaled pixels: a 900 px wide series at
                // density 3 gives 100.
                historyIntervalMax = (fxSeriesWidth / (3 * TTPref.DISPLAY_DENSITY)).toInt()
            }

            //All about interval of data lines
            defaultYAxisScale.desiredIntervalCount = (fxarea!!.bounds.height() / (25 * TTPref.DISPLAY_DENSITY)).toInt()
            // One Y interval per 25 dp of height and one X interval per 100 dp of width; at
            // density 3, a 600 x 900 px area gives 8 and 3.
            defaultXAxisScale.desiredIntervalCount = (fxarea!!.bounds.width()  / (100 * TTPref.DISPLAY_DENSITY)).toInt()
        }
        super.draw(canvas)
    }

    fun initChartViewTick(tickSymbol: Symbol?) {
        if (tickSymbol == null) return;

        var tableName = tickSymbol.id.lowercase(Locale.US)
        states.symbol = tickSymbol

        //Set Format for Y axis
        states.symbolFormat?.let{
            defaultYAxis.labelFormat = it.valueFormat as Format
        }

        // First symbol only records the table name; the same table again just refreshes and
        // returns, skipping the rough range; a different table resets currentTimestamp to 0 and
        // clears both series through getTicks.
        if (states.dbTableName == null) {
            states.dbTableName = tableName
        } else if (states.dbTableName == tableName) {
            refresh(true)
            return
        } else {
            states.dbTableName = tableName
            states.currentTimestamp = 0
            getTicks(true)
        }

        //Set YAxis range roughly to avoid display error (Render chart before receive data from server)
        if (tickSymbol.lastTick != null &&
            (tickSymbol.lastTick.bid != null || tickSymbol.lastTick.ask != null)) {
            // The range spans eighths of the spread: bid 1.1000 and ask 1.1008 give precOff 0.0001
            // and a range of 1.0999 to 1.1010. A missing side falls back to the other price.
            val prec = 8
            val askValue = tickSymbol.lastTick.ask ?: TTDecimal.ZERO
            val precOff  = askValue.subtract(tickSymbol.lastTick.bid ?: TTDecimal.ZERO).abs().toDouble() / prec

            defaultYAxisScale.setRange(
                (tickSymbol.lastTick.bid ?: tickSymbol.lastTick.ask)!!.toDouble() - precOff,
                (tickSymbol.lastTick.ask ?: tickSymbol.lastTick.bid)!!.toDouble() + precOff * 2
            )
        }


        // With both series empty, setScaleYRange returns early, so the rough range set above stays
        // on screen.
        refresh(true)
    }
    fun initChartViewTick(newSymbol: Symbol?, lastTick:Long, bid:Double, ask:Double) {
        if (newSymbol == null) return

        val tableName = newSymbol.id.lowercase(Locale.US)

        // Unlike the Symbol-only overload, any earlier table name, even the same one, resets
        // currentTimestamp and clears the points.
        if (states.dbTableName == null) states.dbTableName = tableName
        else {
            states.dbTableName = tableName
            states.currentTimestamp = 0 //We consider that current Tick Data=null
            getTicks(true)
        }
        states.symbol = newSymbol

        states.symbolFormat?.let {
            defaultYAxis.labelFormat = it.valueFormat as Format
        }

        //Set YAxis range roughly to avoid display error (Render chart before receive data from server)
        if (lastTick != 0L && (!bid.isNaN() || !ask.isNaN())) {

            val prec = 8

            // A NaN price counts as 0 in the spread and is replaced by the other price in the
            // bounds, so one valid side is enough.
            val precOff = (abs((if (ask.isNaN()) 0.0 else ask)  - (if (bid.isNaN()) 0.0 else bid)) / prec);

            defaultYAxisScale.setRange (
                (if (bid.isNaN()) ask else bid) - precOff,
                (if (ask.isNaN()) bid else ask) + precOff * 2
            )
        }

        refresh(true)
    }

    /**
     * Recovers the last real X value. The trailing label point sits PADDING_INTERVAL - 1 past the
     * real end, so with points at x 50 and 77, 51 < 77 and currentEnd becomes 50. Adjacent values
     * mean no label point, so the last x is used. An empty or null collection leaves currentEnd
     * unchanged; the result is always states.currentEnd.
     */
    fun refreshCurrentIntervalEnd(points: ChartPointCollection?): Long {
        if (points != null) {
            var len = points.size
            //refresh CurrentEnd
            if (len > 1) {
                //Calculate proper currentEnd based on the X values of the last points, not on the count of the array
                val firstTimestamp = points[len-1].x
                var currentTimestamp = points[len- 2].x

                states.currentEnd = (
                    if(currentTimestamp + 1 < firstTimestamp) currentTimestamp
                    else firstTimestamp
                ).toLong()
            }
            else if (len > 0) {
                states.currentEnd = points[len - 1].x.toLong()
            }
        }
        return states.currentEnd
    }

    /**
     * Takes currentEnd from the bid series before the label points are stripped, since stripping
     * would lose the gap used to find it. After clearing, the second call finds an empty
     * collection and keeps that value.
     */
    fun getTicks(clearPointCollection: Boolean): Long {
        pointsBid!!.beginUpdate()
        pointsAsk!!.beginUpdate()
        //To calculate current end Timestamp
        //We have to take Current Last Value on chart
        refreshCurrentIntervalEnd(pointsBid)
        tickLabelPointsModify(true, false)
        if (clearPointCollection) {
            pointsBid!!.clear()
            pointsAsk!!.clear()
        }
        //To refresh current end Timestamp
        refreshCurrentIntervalEnd(pointsBid)
        tickLabelPointsModify(false, true)
        pointsBid!!.endUpdate()
        pointsAsk!!.endUpdate()
        return states.currentEnd
    }

    private fun setScaleXRange() {
        // new scale for X Axe
        defaultXAxisScale.setRange((states.currentEnd - TICK_INTERVAL).toDouble(), (states.currentEnd + PADDING_INTERVAL).toDouble())
    }

    fun setScaleYRange() {
        // With both series empty the current range is kept.
        if (pointsAsk!!.size == 0 && pointsBid!!.size == 0) return
        // Labels and grid stay hidden while the range is recomputed. Once it is set, labels are
        // shown again and the grid follows states.showGrid.
        defaultYAxis.showLabels = false
        defaultYAxis.gridVisible = false

        // Despite the names, maxBid collects the highest ask value and minAsk the lowest positive
        // bid value. Double.MIN_VALUE is the smallest positive double, not the most negative.
        var maxBid = java.lang.Double.MIN_VALUE
        var minAsk = java.lang.Double.MAX_VALUE

        //Update Y Axis Ranges
            var len = pointsAsk!!.size
            var tAsk : Double =0.0
            var tBid: Double=0.0
            for (i in 0 until len) {
                // A null entry reuses the previous value; label points are in the collections and
                // count too.
                if (pointsAsk!![i] != null) {
                    tAsk = pointsAsk!![i].y[0]
                }
                if (tAsk >= maxBid) maxBid = tAsk
            }
            len = pointsBid!!.size

            for (i in 0 until len) {
                if (pointsBid!![i] != null) {
                    tBid = pointsBid!![i].y[0]
                }
                if (tBid>0.0) {
                    if (tBid < minAsk) minAsk = tBid
                }
            }
        var precOff = (maxBid - minAsk) / 8
        // A flat or inverted spread falls back to ten price steps of the symbol: multiplier 100000
        // gives 0.0001. This needs a bound symbol.
        if (precOff <= 0.0)
        {
            var prec = 10.0;
            var precMult = states.symbol!!.multiplier
            precOff = prec / precMult.toDouble();
        }

        // Eighth-of-range padding: max 1.1010 and min 1.1000 give 0.000125, so 1.099875 to
        // 1.101125.
        defaultYAxisScale.setRange(minAsk - precOff, maxBid + precOff);

        defaultYAxis.showLabels = true
        defaultYAxis.gridVisible = states.showGrid
    }

    /**
     * The area is refreshed before the ranges are set; pass false to redraw without changing the
     * scales.
     */
    fun refresh(setScalesRange: Boolean) {

        if (isRefreshable) {
            fxarea!!.refresh()
            if (setScalesRange) {
                setScaleXRange()
                setScaleYRange()
            }
        }
    }

    fun clear() {
        titles.clear()
        series.clear()
        areas.clear()
    }

    fun addTick(timestamp:Long, bid:Double, ask:Double, xAxisLabel: String?) {

        if (!isRefreshable) return

        // Ticks older than the last accepted timestamp are dropped; equal timestamps are accepted.
        if (timestamp < states.currentTimestamp) return

        //Extract current (last) Bid(Ask) value for Tick/Label updating
        var alteredBid = bid
        var alteredAsk = ask
        pointsBid!!.beginUpdate()
        pointsAsk!!.beginUpdate()

        var len = pointsBid!!.size
        var idx = len-1 //Last point holds the tick label
        if (idx >= 0) {
            // A non-positive price carries forward the value held by the previous label point;
            // with no earlier points it is kept as given.
            if (alteredBid <= 0) {
                alteredBid = pointsBid!![idx].y[0] // CurrentBid
            }
            pointsBid!!.removeAt(idx)
        }

        len = pointsAsk!!.size
        idx = len - 1 //Last point holds the tick label
        if (idx >= 0) {
            if (alteredAsk <= 0) {
                alteredAsk = pointsAsk!![idx].y[0] // CurrentAsk
            }
            pointsAsk!!.removeAt(idx)
        }

        // Real points advance one counter step per tick, whatever the time gap between ticks.
        states.currentEnd = states.currentEnd + 1

        var pointBid: ChartPoint = ChartPoint(
            states.currentEnd.toDouble(),
            alteredBid
        )
        pointBid.axisLabel = xAxisLabel
        pointsBid!!.add(pointBid)
        var pointAsk: ChartPoint = ChartPoint(
            states.currentEnd.toDouble(), alteredAsk
        )
        pointsAsk!!.add(pointAsk)

        // New label points go after the real point, restoring the rule that the last point of each
        // collection is a label point.
        addTickLabels(pointsBid, pointsAsk, alteredBid, alteredAsk, xAxisLabel)

        // trim pointsBid/Ask
        var lowBound = states.currentEnd - TICK_INTERVAL
        while (pointsBid!!.size > 0 && pointsBid!![0].x < lowBound) {
            pointsBid!!.removeAt(0)
        }
        while (pointsAsk!!.size > 0 && pointsAsk!![0].x < lowBound) {
            pointsAsk!!.removeAt(0)
        }

        states.currentTimestamp = timestamp
        states.currentBegin = pointsBid!![0].x.toLong()

        pointsBid!!.endUpdate()
        pointsAsk!!.endUpdate()

        // refresh Bid and Ask scales
        setScaleXRange()
        setScaleYRange()
    }

    /**
     * Strips the trailing label point of each series when removeLabelPoints is true; callers must
     * make sure the last points really are label points.
     */
    fun tickLabelPointsModify(removeLabelPoints:Boolean, addLabelPoints: Boolean) {

        //Remove Point with Tick-Label
        var len = pointsBid!!.size
        var idx = len-1 //Last point holds the tick label
        if (idx >= 0) {
            var tickBid = pointsBid!![idx].y[0] // CurrentBid
            var axisLabel = pointsBid!![idx].axisLabel   // CurrentTickLabelBid
            if (removeLabelPoints) {
                pointsBid!!.removeAt(idx)
            }
        }
        len = pointsAsk!!.size
        idx = len-1 //Last point holds the tick label
        if (idx >= 0) {
            var tickAsk = pointsAsk!![idx].y[0] // CurrentAsk
            if (removeLabelPoints) {
                pointsAsk!!.removeAt(idx)
            }
        }
    }

    fun addTickLabels(bidPoints:ChartPointCollection?, askPoints:ChartPointCollection?, bid:Double, ask:Double, axisLabel:String?) {
        //Create points only for Labels!
        var pointBid:ChartPoint = ChartPoint((states.currentEnd + PADDING_INTERVAL - 1).toDouble(), doubleArrayOf(bid))
        pointBid.showLabel = true
        // Prices are formatted through the symbol; with no symbol the label is empty.
        pointBid.label =  if (states.symbol != null) states.symbol!!.format(TTDecimal.valueOf(bid)) else ""
        pointBid.axisLabel = axisLabel
        bidPoints!!.add(pointBid)

        var pointAsk:ChartPoint = ChartPoint((states.currentEnd + PADDING_INTERVAL - 1).toDouble(), doubleArrayOf(ask))
        pointAsk.showLabel = true

        // One Paint is shared by both label points; any change to it affects both.
        val textPaint = Paint()
        textPaint.isAntiAlias = true
        textPaint.color = Color.WHITE
        textPaint.alpha = 255
        textPaint.textScaleX = 1.05f
        textPaint.textSize = axisTextSize.toFloat()
        textPaint.typeface = Typeface.DEFAULT_BOLD

        val density = 2

        pointAsk.labelBackground = SchemeColorsUtils.getDrawable(SchemeColorsUtils.getRedAsk())
        pointAsk.labelPadding = density.dp
        pointAsk.textPaint = textPaint

        pointAsk.vLabelAlignment = Alignment.Center
        // Far horizontal alignment with Center vertical places each price tag beside its point on
        // the right edge.
        pointAsk.hLabelAlignment = Alignment.Far


        pointBid.labelBackground = SchemeColorsUtils.getDrawable(SchemeColorsUtils.getGreenBid())
        pointBid.labelPadding = density.dp
        pointBid.textPaint = textPaint

        pointBid.vLabelAlignment = Alignment.Center
        pointBid.hLabelAlignment = Alignment.Far

        pointAsk.label = if (states.symbol != null) states.symbol!!.format(TTDecimal.valueOf(ask)) else ""
        pointAsk.axisLabel = axisLabel
        askPoints!!.add(pointAsk)
    }

    companion object {
        /**
         * Number of counter steps kept behind currentEnd, both on screen and in the point
         * collections.
         */
        const val TICK_INTERVAL = 140
        const val DESIRED_Y_AXIS_INTERVALS_TICKCHART = 5
        private const val PADDING_INTERVAL = 28 // to add and subtract in X axis scale

        const val INDEX_TICK_ASK = 0
        const val INDEX_TICK_BID = 1

        const val AREA_NAME = "mainchart"

        /**
         * Evaluated once when the class is loaded, from the display density then in TTPref.
         */
        val DENSITY_DEPENDENT_LINE_WIDTH: Int = Math.round(TTPref.DISPLAY_DENSITY)
    }
}
