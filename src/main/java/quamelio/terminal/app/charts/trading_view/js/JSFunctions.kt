/*
 * Builds JavaScript call expressions, as strings, for a TradingView chart page to run, and keeps
 * no state of its own. Each method returns text such as name(argument). The argument is a raw
 * boolean, number or string, or a Gson JsonObject whose toString gives its JSON text. Prices are
 * sent as doubles converted from TTDecimal, and colors as the output of toColorHex or toColorRGBA.
 * The four action codes tell the page's single reversePriceLine function whether to add, move,
 * remove or recolor a line.
 */
package quamelio.terminal.app.charts.trading_view.js

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import quamelio.terminal.app.charts.provider.type.Bar
import quamelio.terminal.app.charts.trading_view.common.SchemeColorsUtils
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal5.helper.toColorHex
import quamelio.terminal5.helper.toColorRGBA

object JSFunctions {

    /**
     * settings is inserted as is, so the caller must pass text that is already a valid script
     * argument, such as a JSON object.
     */
    fun initTradingViewWidget(settings: String) = "initTradingViewWidget($settings)"

    fun updateGridVisibility(isVisible: Boolean) = "chartGridStateChanged($isVisible)"

    fun updateOHLCVisibility(isVisible: Boolean) = "ohlcVisibleStateChanged($isVisible)"

    /**
     * Sends only the flag, while priceLineStateChanged below sends an object holding both the flag
     * and a hex color to the same page function.
     */
    @Deprecated(message = "Use priceLineStateChanged", replaceWith = ReplaceWith("\"priceLineStateChanged(\$isVisible)\""))
    fun updatePriceLineVisibility(isVisible: Boolean) = "priceLineStateChanged($isVisible)"

    fun priceLineStateChanged(isVisible: Boolean, color: Int): String {
        val obj  = JsonObject()
        obj.addProperty("isVisible", isVisible)
        obj.addProperty("color", color.toColorHex())
        return "priceLineStateChanged($obj)"
    }
    /**
     * The type is wrapped in single quotes so the page receives it as a string literal rather than
     * an identifier.
     */
    fun updatePriceType(priceType: String) = "priceTypeChanged('$priceType')"

    fun updateLastBarPrice(price: TTDecimal) = "setCurrentPrice(${price.toDouble()})"

    /**
     * Wraps the bars as {key, data: {bars: [...]}, edge} for updateTradingViewBars, where edge is
     * the newest bar time seen.
     */
    fun updateLastBars(chartId: String, bars: ArrayList<Bar>, lastTimestamp: Long = 0): String {
        val data = JsonObject()
        val bookings = JsonArray()
        // Starts from the caller's timestamp, so edge never drops below it. With lastTimestamp 100
        // and bar times 90, 120 and 110, edge becomes 120. With no bars it stays 100, or 0 by
        // default.
        var lastLoadedTimestamp = lastTimestamp
        bars.forEach { bar ->
            val barObj = JsonObject()
            barObj.addProperty("low", bar.low)
            barObj.addProperty("high", bar.high)
            barObj.addProperty("open", bar.open)
            barObj.addProperty("close", bar.close)
            barObj.addProperty("volume", "null")
            barObj.addProperty("time", bar.time)
            bookings.add(barObj)
            if (lastLoadedTimestamp < bar.time) {
                lastLoadedTimestamp = bar.time
            }
        }
        data.add("bars", bookings)

        val resultObj = JsonObject()
        resultObj.addProperty("key", chartId)
        resultObj.add("data", data)
        resultObj.addProperty("edge", lastLoadedTimestamp)

        return "updateTradingViewBars($resultObj)"
    }

    /**
     * Action codes used in every reversePriceLine payload: add carries type and price, update
     * carries lineID and price, remove carries only lineID, and color carries lineID and a hex
     * color.
     */
    const val REVERSIVE_PRICE_LINE_ADD = 1
    const val REVERSIVE_PRICE_LINE_UPDATE = 2
    const val REVERSIVE_PRICE_LINE_REMOVE = 3
    const val REVERSIVE_PRICE_LINE_COLOR = 4

    fun updateReverseColorLines(lineID: String, color: Int): String {
        val obj = JsonObject()
        obj.addProperty("action", REVERSIVE_PRICE_LINE_COLOR)
        obj.addProperty("color", color.toColorHex())
        obj.addProperty("lineID", lineID)

        return "reversePriceLine($obj)"
    }

    fun addReversePriceLine(priceType: String, price: TTDecimal): String {
        val obj = JsonObject()
        obj.addProperty("action", REVERSIVE_PRICE_LINE_ADD)
        obj.addProperty("price", price.toDouble())
        obj.addProperty("type", priceType)
        return "reversePriceLine($obj)"
    }

    fun updateReversePriceLine(lineID: String, price: TTDecimal): String {
        val obj = JsonObject()
        obj.addProperty("action", REVERSIVE_PRICE_LINE_UPDATE)
        obj.addProperty("lineID", lineID)
        obj.addProperty("price", price.toDouble())
        return "reversePriceLine($obj)"
    }

    fun removeReversePriceLine(lineID: String): String {
        val obj = JsonObject()
        obj.addProperty("action", REVERSIVE_PRICE_LINE_REMOVE)
        obj.addProperty("lineID", lineID)
        return "reversePriceLine($obj)"
    }

    /**
     * colors is indexed by the four SchemeColorsUtils IDs, so it must be long enough to hold all
     * of them, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    fun applyTradeLinesColorScheme(colors: IntArray): String {
        val obj = JsonObject()
        obj.addProperty("askColor", colors[SchemeColorsUtils.ID_LINE_ASK].toColorHex())
        obj.addProperty("bidColor", colors[SchemeColorsUtils.ID_LINE_BID].toColorHex())
        obj.addProperty("takeProfitColor", colors[SchemeColorsUtils.ID_TAKE_PROFIT].toColorHex())
        obj.addProperty("stopLossColor", colors[SchemeColorsUtils.ID_STOP_LOSS].toColorHex())
        return "applyTradeLinesColorScheme($obj)"
    }

    /**
     * Sends {lineIDsVisible, orders: [...]}, with one entry per line holding mark, price, quantity
     * and RGBA color. The visibility flag comes from the parameter and is sent once for all lines.
     */
    fun addOrders(orders: List<JsonLine>, lineIDsVisibility: Boolean): String {
        val obj = JsonObject()
        obj.addProperty("lineIDsVisible", lineIDsVisibility)
        val objs = JsonArray()
        orders.forEach {orderLine ->
            val obj = JsonObject()
            obj.addProperty("mark", orderLine.title)
            obj.addProperty("price", orderLine.price.toDouble())
            obj.addProperty("quantity", orderLine.quantity)
            obj.addProperty("color", orderLine.color.toColorRGBA())
            objs.add(obj)
        }

        obj.add("orders", objs)
        return "addOrders($obj)"
    }

    fun removeOrders(lineIDsVisibility: Boolean) = "removeOrders($lineIDsVisibility)"

    /**
     * Same shape as addOrders, plus each line's type, and sent to addOrdersSLTP.
     */
    fun addOrdersSLTP(ordersSLTP: List<JsonLine>, lineIDsVisibility: Boolean): String {
        val obj = JsonObject()
        obj.addProperty("lineIDsVisible", lineIDsVisibility)
        val objs = JsonArray()
        ordersSLTP.forEach {orderLine ->
            val obj = JsonObject()
            obj.addProperty("mark", orderLine.title)
            obj.addProperty("price", orderLine.price.toDouble())
            obj.addProperty("quantity", orderLine.quantity)
            obj.addProperty("type", orderLine.type)
            obj.addProperty("color", orderLine.color.toColorRGBA())
            objs.add(obj)
        }

        obj.add("orders", objs)
        return "addOrdersSLTP($obj)"
    }

    fun removeOrdersSLTP(lineIDsVisibility: Boolean) = "removeOrdersSLTP($lineIDsVisibility)"

    /**
     * Like addOrders but under the key positions. lineIDsVisible defaults to true here, while the
     * order variants require the caller to pass it.
     */
    fun addPositions(positions: List<JsonLine>, lineIDsVisibility: Boolean = true): String {
        val obj = JsonObject()
        obj.addProperty("lineIDsVisible", lineIDsVisibility)
        val objs = JsonArray()
        positions.forEach {orderLine ->
            val obj = JsonObject()
            obj.addProperty("mark", orderLine.title)
            obj.addProperty("price", orderLine.price.toDouble())
            obj.addProperty("quantity", orderLine.quantity)
            obj.addProperty("color", orderLine.color.toColorRGBA())
            objs.add(obj)
        }

        obj.add("positions", objs)
        return "addPositions($obj)"
    }

    fun removePositions(lineVisibility: Boolean) = "removePositions($lineVisibility)"

    /**
     * Uses the positions key together with the per-line type field that addOrdersSLTP also sends.
     */
    fun addPositionsSLTP(ordersSLTP: List<JsonLine>, lineIDsVisibility: Boolean = true): String {
        val obj = JsonObject()
        obj.addProperty("lineIDsVisible", lineIDsVisibility)
        val objs = JsonArray()
        ordersSLTP.forEach {orderLine ->
            val obj = JsonObject()
            obj.addProperty("mark", orderLine.title)
            obj.addProperty("price", orderLine.price.toDouble())
            obj.addProperty("quantity", orderLine.quantity)
            obj.addProperty("type", orderLine.type)
            obj.addProperty("color", orderLine.color.toColorRGBA())
            objs.add(obj)
        }

        obj.add("positions", objs)
        return "addPositionsSLTP($obj)"
    }

    fun removePositionsSLTP(lineIDsVisibility: Boolean) = "removePositionsSLTP($lineIDsVisibility)"

    /**
     * state is inserted unquoted, in the same way as settings in initTradingViewWidget.
     */
    fun loadChart(state: String) = "loadChart($state)"
}
