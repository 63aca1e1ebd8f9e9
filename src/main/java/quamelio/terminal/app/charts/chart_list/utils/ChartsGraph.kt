/*
 * Caches one sparkline bitmap per symbol, drawn from the close prices of the history bars for the
 * symbol's chart-list period and side. getBitmap is the entry point: it empties the cache when the
 * orientation changes, then generates the bitmap if it is missing. generate draws the line when
 * enough bars exist; otherwise it requests history and caches a blank bitmap, which stays until
 * clearSymbol, clear or an orientation change removes it. The bitmap map is guarded by its own
 * lock, and loadedList separately records symbols already requested through downloadChartGraph
 * until clearLoadedList.
 */
package quamelio.terminal.app.charts.chart_list.utils

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.soldario.aiCharts.Base.ChartPointCollection
import quamelio.terminal.app.charts.provider.Bars
import quamelio.terminal.app.charts.provider.HistoryProviderUtils
import quamelio.terminal.app.charts.provider.type.Bar
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.HistoryDataRequestParam
import quamelio.terminal.connection.settings.chart.SymbolChartListPreferences
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.isLandscapeOrientation

class ChartsGraph(connection: ConnectionObject) : ParentConnectionO(connection) {

    /**
     * Bitmaps are recycled when they leave this map, so a caller must not keep drawing one after
     * clear or clearSymbol.
     */
    private val bitmapBySymbol = HashMap<Symbol, Bitmap>()
    private val loadedList: HashSet<String> = HashSet()

    /**
     * Starts as portrait, so the first landscape getBitmap clears the cache once, which is a no-op
     * while it is empty.
     */
    private var lastOrientation = Configuration.ORIENTATION_PORTRAIT

    fun clear() {
        synchronized(bitmapBySymbol) {
            for (bitmap in bitmapBySymbol.values) {

                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
            bitmapBySymbol.clear()
        }
    }

    /**
     * generate calls this while already holding the same lock, which works because JVM monitors
     * are reentrant.
     */
    fun clearSymbol(symbol: Symbol?) {
        if (symbol == null) return
        synchronized(bitmapBySymbol) {
            if (bitmapBySymbol.containsKey(symbol)) {
                bitmapBySymbol.remove(symbol)?.recycle()
            }
        }
    }

    fun getBitmap(symbol: Symbol, orientation: Int): Bitmap? {
        synchronized(bitmapBySymbol) {
            // Checked before the lookup, so a bitmap sized for the other orientation's dot count
            // is never returned.
            checkOrientation(orientation)
            if (!bitmapBySymbol.containsKey(symbol)) {
                generate(symbol, orientation)
            }
            return bitmapBySymbol[symbol]
        }
    }

    private fun checkOrientation(orientation: Int) {
        if (lastOrientation != orientation) {
            lastOrientation = orientation
            clear()
        }
    }

    private fun generate(symbol: Symbol, orientation: Int) {
        // Sets the bitmap size. In portrait with dpH 3, the width is (58-1)*3*5 = 855 px and the
        // height is 36*3 = 108 px.
        val dots = getDotsQuantity(orientation)
        clearSymbol(symbol)
        var dpH = 1.dp
        // 1.dp can round to 0 on low-density screens. The clamp keeps the bitmap size and stroke
        // width non-zero.
        if (dpH < 1) dpH = 1
        val bitmap: Bitmap = Bitmap.createBitmap((dots - 1) * dpH * 5, 36 * dpH, Bitmap.Config.ARGB_8888)
        val can = Canvas(bitmap)
        val paint = Paint().apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = dpH.toFloat()
        }
        // Falls back to an empty H4 series when there is no app connection or no cached data
        val histData = connectionOApp?.let { connectionApp ->
            val preferences = SymbolChartListPreferences(symbol, connectionApp.mainChartsPreferenceManager)
            val period = preferences.period.value
            val ask = preferences.isAsk.value
            // Assumes connectionOData is non-null whenever connectionOApp is, and that period is a
            // key of INTERVALS_IND; otherwise !! throws.
            connectionOData!!
                    .historyProvider
                    .getData(symbol, FxAppHelper.INTERVALS_IND[period]!!, ask)
        } ?: Bars(FxAppHelper.INTERVALS_IND["H4"]!!)

        // When histData reports too few bars, history is requested instead, and the freshly
        // created, still transparent bitmap is cached anyway.
        if (histData.hasBars(dots)) {
            val list = histData.getBars(dots)
            drawCanvas(can, dpH, paint, convert(list), dots)
        } else {
            request(symbol, dots)
        }
        bitmapBySymbol[symbol] = bitmap
    }

    /**
     * Expects a non-empty list, because list[0] is read unguarded.
     */
    private fun drawCanvas(can: Canvas, dpH: Int, paint: Paint, list: ArrayList<Double>, dots: Int) {
        var min = Double.MAX_VALUE
        var max = -Double.MAX_VALUE
        for (value in list) {
            if (value < min) {
                min = value
            }
            if (value > max) {
                max = value
            }
        }
        // A flat series would divide by zero in getY, so the range is widened. All values at 1.2
        // give the range 0.2 to 2.2, which draws a line at mid-height.
        if (min == max) {
            min -= 1
            max += 1
        }
        val path = Path()
        val k = 5 * dpH
        // When there are fewer values than dots, the line is shifted right so the newest point
        // lands at x = (dots-1)*k, which is exactly the bitmap width from generate.
        val insertLength = dots - list.size
        path.moveTo((k * insertLength).toFloat(), getY(list[0], min, max, can.height, dpH))
        for (i in 1 until list.size) {
            path.lineTo(((insertLength + i) * k).toFloat(), getY(list[i], min, max, can.height, dpH))
        }
        can.drawPath(path, paint)
    }

    /**
     * Keeps the first dots points, dropping the rest from the end, then reverses them so the first
     * kept point comes last.
     */
    private fun convert(chartPoints: ChartPointCollection, dots: Int): ArrayList<Double> {
        val list = ArrayList<Double>()
        for (i in 0 until chartPoints.size) {
            list.add(chartPoints[i].getY(3))
        }
        while (list.size > dots) {
            list.removeAt(list.size - 1)
        }
        list.reverse()
        return list
    }

    /**
     * Keeps only each bar's close, in the order getBars returned the bars.
     */
    private fun convert(bars: ArrayList<Bar>): ArrayList<Double> {
        val list = ArrayList<Double>()
        for (bar in bars) {
            list.add(bar.close)
        }
        return list
    }

    /**
     * Uses connectionO rather than the app connection. It sends a request built from the current
     * time, dotsQty, the symbol id, the period and the side, and only when the cached table is not
     * marked completeLeft.
     */
    fun request(symbol: Symbol?, dotsQty: Int) {
        if (symbol == null) return
        connectionO?.let { connection ->
            val histProvider = connection.cd.historyProvider
            val preferences = SymbolChartListPreferences(symbol, connection.cda.mainChartsPreferenceManager)

            val period = preferences.period.value
            val ask = preferences.isAsk.value

            val tableName = HistoryProviderUtils.getHistoryTableName(symbol.id, period, ask)
            val historyData = histProvider.getData(tableName, FxAppHelper.INTERVALS_IND[period]!!)

            if (!historyData.completeLeft) {
                connection.requestHistorySingle(HistoryDataRequestParam(symbol.id, System.currentTimeMillis(), period, dotsQty, ask))
            }
        }
    }

    /**
     * Requests each symbol id at most once until clearLoadedList runs. The dot count comes from
     * the device's current orientation, not from an orientation passed in.
     */
    fun downloadChartGraph(selectedSymbol: Symbol?) {
        if (selectedSymbol == null) return
        synchronized(loadedList) {
            if (!loadedList.contains(selectedSymbol.id)) {
                loadedList.add(selectedSymbol.id)
                request(selectedSymbol, dotsQuantity)
            }
        }
    }

    fun clearLoadedList() {
        synchronized(loadedList) { loadedList.clear() }
    }

    companion object {
        const val DOTS_PORTRAIT = 58
        const val DOTS_LANDSCAPE = 98

        @JvmStatic
        val dotsQuantity: Int
            get() = if (isLandscapeOrientation()) DOTS_LANDSCAPE else DOTS_PORTRAIT

        /**
         * Maps the value into the band from dpH to height-dpH with y inverted. With height 108 and
         * dpH 3, min maps to 105, max maps to 3, and the midpoint maps to 54.
         */
        private fun getY(value: Double, min: Double, max: Double, height: Int, dpH: Int): Float {
            return (height - dpH - ((value - min) / (max - min) * (height - 2 * dpH))).toFloat()
        }

        /**
         * Any value other than portrait, including an undefined orientation, gets the landscape
         * count.
         */
        fun getDotsQuantity(orientation: Int): Int =
            if (orientation == Configuration.ORIENTATION_PORTRAIT) DOTS_PORTRAIT else DOTS_LANDSCAPE
    }
}
