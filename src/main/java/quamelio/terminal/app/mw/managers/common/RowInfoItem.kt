/*
 * Builds the display strings, colors and visibility flags for one quote row in the instrument
 * list, from a Symbol and its ConnectionObject. The init block sets the trading-restriction icon
 * and row color once. After that, makeInfo fills the row: main bid/ask text, daily change, heatmap
 * color, and, for the richer card layouts, low/high/spread and last-trade data. All results go
 * into public mutable fields that the view layer reads, so makeInfo has to run again whenever the
 * symbol's quotes change. Colors and strings come from the theColor/theString helpers.
 */
package quamelio.terminal.app.mw.managers.common

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import fxopen.mobile.trader.R
import java.math.BigDecimal
import java.util.Date
import quamelio.terminal.app.mw.managers.HeatmapManager
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.isLandscapeOrientation
import quamelio.terminal5.helper.leaveDigits
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theColorStateList
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.toStyledText

/**
 * A SwipeItem whose key is the symbol id; type picks the card layout (one of the TYPE_ constants)
 * and controls price formatting, while isHeatmap switches every color to its heatmap variant.
 */
class RowInfoItem(var connection: ConnectionObject,
                  var symbol: Symbol,
                  position: Int,
                  marginLeft: Int,
                  marginRight: Int,
                  val isHeatmap: Boolean,
                  val type: Int) : SwipeItem(position, marginLeft, marginRight) {

    /**
     * Filled by makeMainInfo; in the TYPE_4CARD layout bidText holds the combined priceText and
     * askText is null.
     */
    var bidText: SpannableStringBuilder? = null
    var askText: SpannableStringBuilder? = null

    /**
     * Empty when the symbol has no daily change; otherwise built by makeDailyChange.
     */
    var dailyChange: String?              = null
    var dailyChangeBackgroundColor: Int   = TRANSPARENT
    /**
     * The init block always overwrites this with VISIBLE or GONE.
     */
    var statusLogoVisibility: Int         = 0
    var statusLogoImageResource: Int      = R.drawable.ic_close_only
    var lineBackgroundColor: Int          = TRANSPARENT
    var chartTint: ColorStateList         = theColorStateList(R.color.tint_chart_def)

    var lowText                           : String? = null
    var highText                          : String? = null
    var spreadText                        : String? = null
    var timestamp                         : String? = null

    /**
     * Last-trade fields filled by makeLastsInfo; they start as "N/A" with views INVISIBLE and
     * become visible only when a last symbol is found.
     */
    var rateText                          : String?  = null
    var rateTextColor                     : Int      = 0
    var volumeText                        : String?  = null
    var tsTimestampText                   : String?  = null
    var volumeVisibility                  : Int      = 0
    var tsTimestampVisibility             : Int      = 0

    /**
     * Landscape-only last-trade fields filled by makeMainInfo.
     */
    var lastPriceText                     : String?  = null
    var lastPriceColor                    : Int      = 0
    var lastVolume                        : String?  = null

    override val key: String get() = symbol.id

    init {
        // colorRef is turned into an Int color for the row background; when it is null the row
        // stays TRANSPARENT.
        symbol.colorRef?.let { lineBackgroundColor = it.toInt() }
        // longOnly is checked first, so a symbol that is both longOnly and closeOnly shows the
        // long-only icon.
        if (symbol.longOnly) {
            statusLogoVisibility = View.VISIBLE
            statusLogoImageResource = R.drawable.ic_long_only
        } else if (symbol.closeOnly) {
            statusLogoVisibility = View.VISIBLE
            statusLogoImageResource = R.drawable.ic_close_only
        } else statusLogoVisibility = View.GONE
    }

    /**
     * Steps are ordered from cheapest to fullest layout; an adapterType outside the three
     * constants leaves every field unchanged.
     */
    fun makeInfo(adapterType: Int) {
        when (adapterType) {
            TYPE_2CARD_AND_OTHER -> {
                makeMainInfo()
                makeDailyChange(adapterType)
                makeHitmapInfo()
            }
            TYPE_3CARD -> {
                makeMainInfo()
                makeDailyChange(adapterType)
                makeExtendedInfo()
                makeHitmapInfo()
            }
            TYPE_4CARD -> {
                makeMainInfo()
                makeDailyChange(adapterType)
                makeExtendedInfo()
                makeHitmapInfo()
                makeLastsInfo()
            }
        }
    }

    /**
     * Uses the constructor's type rather than makeInfo's adapterType, so the price format follows
     * the item's own layout.
     */
    fun makeMainInfo() {
        when (type) {
            TYPE_2CARD_AND_OTHER, TYPE_3CARD -> {
                bidText = symbol.getBidValue(isHeatmap, convertTypeToCount(type))
                askText = symbol.getAskValue(isHeatmap, convertTypeToCount(type))
            }
            // The 4-card layout puts bid and ask into one styled string through priceText and
            // clears askText.
            TYPE_4CARD -> {
                bidText = priceText
                askText = null
            }
        }

        // Last-price data is computed only in landscape; in portrait the last* fields keep their
        // earlier values.
        if (isLandscapeOrientation()) {
            // A symbol that is itself a sales symbol serves as its own last symbol; otherwise the
            // provider looks one up by id and may return null.
            val lastSymbol = if (symbol.isSalesSymbol()) symbol
            else connection.cd.symbolsProvider.getLastSymbolByID(symbol.id)
            val lastTick = lastSymbol?.lastTick

            // Having no last symbol or no last tick shows empty text in the neutral color.
            if (lastTick == null || lastSymbol == null) {
                lastPriceText = FxAppHelper.EMPTY
                lastVolume = FxAppHelper.EMPTY
                lastPriceColor = theColor(if (isHeatmap) R.color.tt4u else R.color.tt4)
            } else {
                // Ask volume is checked first, so a tick with both volumes shows the ask price in
                // the raise color.
                if(lastSymbol.lastTick.hasAskVolume()) {
                    lastVolume = lastSymbol.getVolumeText(lastSymbol.lastTick.askVolume, true)
                    lastPriceText = lastSymbol.format(lastSymbol.lastTick.ask)
                    lastPriceColor = theColor(if (isHeatmap) R.color.heatmap_raise else R.color.tt_raise)
                }else if(lastSymbol.lastTick.hasBidVolume()) {
                    lastVolume = lastSymbol.getVolumeText(lastSymbol.lastTick.bidVolume, true)
                    lastPriceText = lastSymbol.format(lastSymbol.lastTick.bid)
                    lastPriceColor = theColor(if (isHeatmap) R.color.heatmap_drop else R.color.tt_drop)
                }else {
                    lastVolume = FxAppHelper.EMPTY
                    lastPriceText = FxAppHelper.EMPTY
                    lastPriceColor = theColor(if (isHeatmap) R.color.tt4u else R.color.tt4)
                }

            }
        }
    }

    /**
     * adapterType only chooses the string format: the 2-card layout passes true to
     * getDailyChangeString.
     */
    fun makeDailyChange(adapterType: Int) {
        if (symbol.hasDailyChange()) {
            val dailyChangePercent = symbol.dailyChangePercent(connection.cd)
            dailyChange = symbol.getDailyChangeString(connection.cd, adapterType == TYPE_2CARD_AND_OTHER)
            // A change of exactly zero counts as non-negative and takes the raise tint.
            chartTint = theColorStateList(if (dailyChangePercent.toDouble() < 0) R.color.tint_chart_drop else R.color.tint_chart_raise)
        } else {
            dailyChange = FxAppHelper.EMPTY
            chartTint = theColorStateList(R.color.tint_chart_def)
        }
    }

    fun makeExtendedInfo() {
        // Both values are shortened by leaveDigits with the layout's count: 8 for the 2- and
        // 3-card layouts, 14 otherwise.
        lowText = String.format("L:\u00a0%s", leaveDigits(symbol.format(symbol.low), convertTypeToCount(type)))
        highText = String.format("H:\u00a0 %s", leaveDigits(symbol.format(symbol.high), convertTypeToCount(type)))
        spreadText = symbol.getSpreadText()
        // The last tick's timestamp is treated as epoch milliseconds by java.util.Date.
        timestamp = DateTimeManager.makeDateTimeString(Date(symbol.lastTick.timestamp), true, true, false)
    }

    /**
     * Does nothing outside heatmap mode, so dailyChangeBackgroundColor stays TRANSPARENT there.
     */
    fun makeHitmapInfo() {
        if (isHeatmap) {
            // With no daily change, a tradable symbol gets the neutral heatmap color; every
            // non-tradable symbol is transparent whether it has a daily change or not.
            dailyChangeBackgroundColor = if (!symbol.hasDailyChange()) {
                theColor(if (connection.cd.symbolsProvider.isTradableSymbol(symbol)) R.color.heatmap_normal else android.R.color.transparent)
            } else {
                if (connection.cd.symbolsProvider.isTradableSymbol(symbol)) convertToColor(symbol.dailyChangePercent(connection.cd))
                else theColor(android.R.color.transparent)

            }
        }
    }

    /**
     * Maps a daily change to a green or red color whose alpha grows with its size relative to the
     * largest change of the same sign in HeatmapManager.
     */
    private fun convertToColor(change: TTDecimal): Int {
        val isNegative = change < TTDecimal.ZERO
        val baseColor = theColor(if (isNegative) R.color.heatmap_red else R.color.heatmap_green)

        // For a negative change the divisor is minDailyChange, so a negative change over a
        // negative minimum gives a positive weight; abs() below handles either sign.
        val max = if (isNegative) HeatmapManager.minDailyChange else HeatmapManager.maxDailyChange
        // A zero extreme would make the division fail, so the raw change is divided by one
        // instead.
        val divisor = if (max == TTDecimal.ZERO) TTDecimal.ONE else max
        // Example: change 1.5 with maxDailyChange 3 gives weight 0.500, so alpha = 25 + 0.5 × 204
        // = 127.
        val weight = change.divide(divisor, 3)

        // alpha grows from 25 with the relative size of the change, capped at 229
        val alpha = (25 + weight.abs().toDouble() * 204).toInt()
        // A change larger than the recorded extreme, such as twice the max, gives 25 + 408 = 433
        // and is clamped here.
        val safeAlpha = if (alpha > 0xE5) 0xE5 else alpha

        val red = Color.red(baseColor)
        val green = Color.green(baseColor)
        val blue = Color.blue(baseColor)

        // Only the RGB channels of the base color are kept; their alpha is replaced by safeAlpha.
        return Color.argb(safeAlpha, red, green, blue)
    }

    fun makeLastsInfo() {
        //Set N/A if no Price/Rate
        rateText = theString(R.string.ui_na)
        // These defaults stay when no last symbol exists, so the card shows N/A with volume and
        // time hidden.
        rateTextColor = theColor(if (isHeatmap) R.color.ttN1u else R.color.ttN1)
        volumeVisibility = View.INVISIBLE
        tsTimestampVisibility = View.INVISIBLE

        val symbolsProvider = connection.cd.symbolsProvider
        // Same last-symbol lookup as in makeMainInfo.
        val lastSymbol = if (symbol.isSalesSymbol()) symbol
        else symbolsProvider.getLastSymbolByID(symbol.id)

        lastSymbol?.let {
            volumeVisibility = View.VISIBLE
            tsTimestampVisibility = View.VISIBLE
            // Time only, unlike makeExtendedInfo, which builds a full date-time string.
            tsTimestampText = DateTimeManager.makeTimeString(Date(lastSymbol.lastTick.timestamp), true)

            if (lastSymbol.lastTick.hasBidVolume()) {
                volumeText = lastSymbol.getVolumeText(lastSymbol.lastTick.bidVolume, false)
                rateText = lastSymbol.format(lastSymbol.lastTick.bid)
                rateTextColor = theColor(R.color.ask)
            }
            // This check is a separate if, not an else: when both volumes are present the ask
            // values overwrite the bid values set just above.
            if (lastSymbol.lastTick.hasAskVolume()) {
                volumeText = lastSymbol.getVolumeText(lastSymbol.lastTick.askVolume, false)
                rateText = lastSymbol.format(lastSymbol.lastTick.ask)
                rateTextColor = theColor(R.color.blue)
            }

        }
    }

    /**
     * Computed on every read; builds the 4-card price text from the connection's priceSmallTabs
     * setting.
     */
    val priceText: SpannableStringBuilder
        get() {
            // The setting is compared against localized resource strings, so it matches a branch
            // only when it equals the text for the current locale.
            val displayType = connection.connectionSettings.priceSmallTabs.value

            return with(symbol) {
                // Branches are checked in order; a setting that matches none of the three strings
                // falls through to the combined getAskBidValue when either side has volume.
                when {
                    // Bid/Ask режим
                    displayType == theString(R.string.ui_bid_ask) ->
                        when {
                            // Both sides are shown only when both have volume; otherwise the
                            // missing side becomes an empty placeholder around the "/" separator.
                            lastTick.hasBidVolume() && lastTick.hasAskVolume() -> {
                                // A null bid or ask value is formatted as zero.
                                val bidText = formatter.mathFormat.format(lastTick.bid?.value ?: BigDecimal.ZERO)
                                val askText = formatter.mathFormat.format(lastTick.ask?.value ?: BigDecimal.ZERO)

                                bidText.toStyledText(
                                    getColorBid(isHeatmap),
                                    askText,
                                    getColorAsk(isHeatmap),
                                    convertTypeToCount(type)
                                )
                            }
                            // Bid only: the bid is styled and "/" plus the empty placeholder is
                            // appended.
                            lastTick.hasBidVolume() ->
                                lastTick.bid.toStyledText(
                                    symbol.formatter.mathFormat,
                                    getColorBid(isHeatmap),
                                    convertTypeToCount(type),
                                    postfix = "/" + theEmptyString
                                )
                            // Ask only: the placeholder and "/" come before the styled ask.
                            lastTick.hasAskVolume() ->
                                lastTick.ask.toStyledText(
                                    symbol.formatter.mathFormat,
                                    getColorAsk(isHeatmap),
                                    convertTypeToCount(type),
                                    theEmptyString + "/"
                                )
                            else -> SpannableStringBuilder(theEmptyString + "/" + theEmptyString)
                        }

                        // Только Bid
                    displayType == theString(R.string.ui_bid) ->
                        if (lastTick.hasBidVolume()) {
                            getBidValue(isHeatmap, convertTypeToCount(type))
                        } else {
                            SpannableStringBuilder(theEmptyString)
                        }

                        // Только Ask
                    displayType == theString(R.string.ui_ask) ->
                        if (lastTick.hasAskVolume()) {
                            getAskValue(isHeatmap, convertTypeToCount(type))
                        } else {
                            SpannableStringBuilder(theEmptyString)
                        }

                        // Оба значения
                    lastTick.hasBidVolume() || lastTick.hasAskVolume() ->
                        getAskBidValue(isHeatmap)

                    // Fallback
                    else ->
                        SpannableStringBuilder(theEmptyString)
                }
            }
        }

    /**
     * The TYPE_ constants are used both as the item's type and as makeInfo's adapterType.
     */
    companion object {
        const val TYPE_2CARD_AND_OTHER = 1
        const val TYPE_3CARD = 2
        const val TYPE_4CARD = 3

        /**
         * Resolved once, when the companion object is first used.
         */
        val TRANSPARENT: Int = theColor(android.R.color.transparent)

        /**
         * Gives 8 for the 2- and 3-card layouts and 14 for TYPE_4CARD or any unknown value; it is
         * passed as the count argument of leaveDigits, getBidValue, getAskValue and toStyledText.
         */
        fun convertTypeToCount(type: Int): Int {
            return when (type) {
                TYPE_2CARD_AND_OTHER, TYPE_3CARD -> 8
                else -> 14
            }
        }
    }
}
