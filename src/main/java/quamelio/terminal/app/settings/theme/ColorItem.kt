/*
 * Describes one row of the chart color list. Each row holds one to three indices into a shared
 * color array, a color, a text resource and the chart style group it belongs to. The type-only
 * constructor leaves every other field at -1, which makes the row a group title. The nested enum
 * gives each chart style its display name.
 */
package quamelio.terminal.app.settings.theme

import fxopen.mobile.trader.R
import quamelio.terminal5.helper.theString

class ColorItem {
    /**
     * Indices that this row's color writes into. The default single -1 is the title marker that
     * isTitle checks for.
     */
    var ID: IntArray = intArrayOf(-1)
    var color: Int = -1
    var textId: Int = -1
    var type: ChartTypeStyle

    constructor(type: ChartTypeStyle) {
        this.type = type
    }

    constructor(id: Int, color: Int, textId: Int, type: ChartTypeStyle) {
        this.ID = intArrayOf(id)
        this.color = color
        this.textId = textId
        this.type = type
    }

    constructor(id1: Int, id2: Int, color: Int, textId: Int, type: ChartTypeStyle) {
        this.ID = intArrayOf(id1, id2)
        this.color = color
        this.textId = textId
        this.type = type
    }

    constructor(id1: Int, id2: Int, id3: Int, color: Int, textId: Int, type: ChartTypeStyle) {
        this.ID = intArrayOf(id1, id2, id3)
        this.color = color
        this.textId = textId
        this.type = type
    }

    /**
     * Color -1 is also opaque white (0xFFFFFFFF), so a real white row is told apart from a title
     * only by its ID and textId. A title needs ID to be exactly [-1] and textId to be -1.
     */
    fun isTitle(): Boolean {
        return ID.size == 1 && ID.first() == -1 && color == -1 && textId == -1
    }

    enum class ChartTypeStyle(private val nameID: Int) {
        CANDLES(R.string.ui_chart_name_candle),
        HOLLOW_CANDLES(R.string.ui_chart_name_hollow_candles),
        HEIKEN_ASHI(R.string.ui_chart_name_heikin_ashi),
        BARS(R.string.ui_chart_name_hiloopenclose),
        LINE(R.string.ui_chart_name_line),
        AREA(R.string.ui_chart_name_area),
        COMMON(R.string.ui_common);

        /**
         * Resolved through theString on each call, so the name is not cached.
         */
        fun getName(): String = theString(nameID)
    }
}
