/*
 * Keeps the default chart line colors and converts color arrays to and from JSON text. Slots are
 * indexed by the ID constants. Defaults are read from resources once, when the object is first
 * used. Callers get a clone of them, edit it, and save it with getStringFromColors.
 */
package quamelio.terminal.app.charts.trading_view.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import fxopen.mobile.trader.R
import org.json.JSONArray
import org.json.JSONException
import quamelio.terminal.app.settings.theme.ColorItem
import quamelio.terminal.app.settings.theme.ColorItem.ChartTypeStyle
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theResources

object SchemeColorsUtils {

    /**
     * Each ID is a fixed array index from 0 to 8. They are declared out of numeric order, so go by
     * value.
     */
    const val ID_STOP_LOSS = 3
    const val ID_TAKE_PROFIT = 4
    const val ID_LINE_ASK = 0
    const val ID_LINE_BID = 1
    const val ID_LINE_POSITION = 2
    const val ID_HISTOGRAM_SUBLINE_INNER = 5
    const val ID_HISTOGRAM_SUBLINE_OUTER = 6
    const val ID_HISTOGRAM_ASK = 7
    const val ID_HISTOGRAM_BID = 8
    val COLORS_COUNT = 9

    /**
     * Filled only by initColors. getBaseColors hands out clones so callers cannot change these
     * defaults.
     */
    var def_gar_colors = IntArray(COLORS_COUNT)

    init {
        // The app helper must exist before theColor reads resources, so it is set up here first if
        // missing.
        if (!FxAppHelper.isAppExist()) FxAppHelper.initFromResources(theApp)
        initColors()
    }

    fun getGreenBid() = theColor(R.color.bid)

    fun getRedAsk() = theColor(R.color.ask)

    private fun initColors() {
        def_gar_colors[ID_STOP_LOSS] = theColor(R.color.gar_line_stop_loss)
        def_gar_colors[ID_TAKE_PROFIT] = theColor(R.color.gar_line_take_profit)
        def_gar_colors[ID_LINE_ASK] = theColor(R.color.gar_line_ask)
        def_gar_colors[ID_LINE_BID] = theColor(R.color.gar_line_bid)
        def_gar_colors[ID_LINE_POSITION] = theColor(R.color.gar_line_position)
        def_gar_colors[ID_HISTOGRAM_SUBLINE_INNER] = theColor(R.color.gar_histogram_subline_inner)
        def_gar_colors[ID_HISTOGRAM_SUBLINE_OUTER] = theColor(R.color.gar_histogram_subline_outer)
        def_gar_colors[ID_HISTOGRAM_ASK] = theColor(R.color.gar_histogram_ask)
        def_gar_colors[ID_HISTOGRAM_BID] = theColor(R.color.gar_histogram_bid)
    }

    /**
     * Covers only the five line and level slots (0 to 4), in the order shown to users. Histogram
     * slots 5 to 8 are left out. colors must have at least five entries.
     */
    fun getColorItems(colors: IntArray): ArrayList<ColorItem> {
        val list = ArrayList<ColorItem>(COLORS_COUNT)
        list.add(ColorItem(ID_LINE_ASK, colors[ID_LINE_ASK], R.string.ui_color_ask_line, ChartTypeStyle.COMMON))
        list.add(ColorItem(ID_LINE_BID, colors[ID_LINE_BID], R.string.ui_color_bid_line, ChartTypeStyle.COMMON))
        list.add(ColorItem(ID_LINE_POSITION, colors[ID_LINE_POSITION], R.string.ui_color_position_levels, ChartTypeStyle.COMMON))
        list.add(ColorItem(ID_STOP_LOSS, colors[ID_STOP_LOSS], R.string.ui_color_stop_sl_levels, ChartTypeStyle.COMMON))
        list.add(ColorItem(ID_TAKE_PROFIT, colors[ID_TAKE_PROFIT], R.string.ui_color_limit_tp_levels, ChartTypeStyle.COMMON))
        return list
    }

    fun getDrawable(lineColor: Int): Drawable {
        // The decoded resource is copied as a mutable ARGB_8888 bitmap because Canvas needs a
        // mutable one. The fill covers it whole, so only its size is kept.
        val bg = BitmapFactory.decodeResource(theResources, R.drawable.bg_rect).copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = lineColor
        Canvas(bg).drawRect(0f, 0f, bg.width.toFloat(), bg.height.toFloat(), paint)
        return BitmapDrawable(bg)
    }

    /**
     * Writes into base in place and returns it. JSON entries past nine are ignored, and missing
     * ones leave base as it was. For example, "[1,2]" replaces only slots 0 and 1. On a parse
     * error or a short base, the exception is caught and base is returned, perhaps partly changed.
     */
    fun getColorsFromString(colorJson: String, base: IntArray): IntArray {
        return try {
            val ar = JSONArray(colorJson)
            for (i in 0 until COLORS_COUNT) {
                if (i < ar.length()) base[i] = ar.getInt(i)
            }
            base
        } catch (e: Exception) {
            e.printStackTrace()
            base
        }
    }

    fun getBaseColors() = def_gar_colors.clone()

    /**
     * Writes every index, however long the array. On failure it returns "[]", which ChartStyle
     * reads as unset.
     */
    fun getStringFromColors(colors: IntArray): String  {
        return try {
            val answer = JSONArray()
            for (i in colors.indices) {
                answer.put(i, colors[i])
            }
            answer.toString()
        } catch (e: JSONException) {
            e.printStackTraceDebug()
            "[]"
        }
    }

}
