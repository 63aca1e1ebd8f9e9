/*
 * Abstract list-row holder for quote rows, each showing a symbol's prices, status icons and swipe
 * actions. The init block looks up optional sub-views once and wires swipe buttons to the adapter;
 * on phones in landscape it also wires tap sectors. Every click reads bindingAdapterPosition at
 * click time, so a recycled holder acts on whatever item it currently shows. bind(RowInfoItem)
 * stores symbolId for the analytics events sent by those clicks. It then fills the symbol title,
 * status logo, hide/add star and trading-session badge. It delegates prices to showRowInfo and
 * heatmap colouring to showHeatMap, which subclasses may override.
 */
package quamelio.terminal.app.mw.managers.common

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import fxopen.mobile.trader.R
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.ui.SimpleChartImage
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.TradingSession
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.isLandscapeOrientation
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.theDrawable
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.setSymbolImages

/**
 * The adapter is cast to SwipableAdapter for the superclass; container, buttonsLeft, buttonsRight
 * and adapterMargin are inherited properties assigned below.
 */
abstract class QuoteRowHolder(itemView: View, adapter: BaseQuoteAdapter) : SwipableHolder(itemView, adapter as SwipableAdapter<*, *>) {

    var row: View = itemView

    private val symbolText: TextView? = row.findViewById(R.id.symbol)
    /**
     * The only non-null lookup: constructing a holder over a layout without R.id.bid throws, while
     * every other view here may be missing and is handled with safe calls.
     */
    var bidText: TextView = container.findViewById<TextView>(R.id.bid)!!
    var askText: TextView? = null
    val statusLogo: ImageView?
    var dailyChange: TextView? = null
    var lowText: TextView? = null
    var highText: TextView? = null
    var spreadText: TextView? = null
    var tradeStatus: ImageView? = null
    var timestamp: TextView? = null
    var volume: TextView? = null
    var lastRate: TextView? = null
    var ts_timestamp: TextView? = null
    private val swipeChart: View?
    private val swipeDelete: ViewGroup?
    private val swipeDeleteImg: ImageView?
    private val swipeDeleteTxt: TextView?
    private val swipeProperty: View?
    private val swipeTimeAndSales: View?
    var lastDash: View? = null
    var lastContainer: View? = null
    var lastPrice: TextView? = null
    var lastVolume: TextView? = null
    val assetLogoFirst: ImageView?
    val assetLogoSecond: ImageView?
    private val clickableSector1: ViewGroup?
    private val clickableSector2: ViewGroup?
    val chartExt: SimpleChartImage?
    private val clickableSector4: ViewGroup?
    private val clickableSector5: ViewGroup?
    private var symbolId = ""

    init {
        askText = container.findViewById(R.id.ask)
        statusLogo = container.findViewById(R.id.statusLogo)
        dailyChange = container.findViewById(R.id.daily_change)
        lowText = container.findViewById(R.id.low)
        highText = container.findViewById(R.id.high)
        spreadText = container.findViewById(R.id.spread)
        tradeStatus = container.findViewById(R.id.trade_status)
        timestamp = container.findViewById(R.id.timestamp)
        volume = container.findViewById(R.id.volume)
        lastRate = container.findViewById(R.id.last_rate)
        ts_timestamp = container.findViewById(R.id.ts_timestamp)
        swipeChart = row.findViewById(R.id.swipe_chart)
        swipeDelete = row.findViewById(R.id.swipe_delete)
        swipeDeleteImg = row.findViewById(R.id.swipe_delete_image)
        swipeDeleteTxt = row.findViewById(R.id.swipe_delete_text)
        swipeProperty = row.findViewById(R.id.swipe_property)
        swipeTimeAndSales = row.findViewById(R.id.swipe_time_and_sales)
        lastDash = row.findViewById(R.id.lastDash)
        lastContainer = row.findViewById(R.id.lastContainer)
        lastPrice = row.findViewById(R.id.lastPrice)
        lastVolume = row.findViewById(R.id.lastVolume)
        buttonsLeft = row.findViewById(R.id.buttonsLeft)
        buttonsRight = row.findViewById(R.id.buttonsRight)
        assetLogoFirst = row.findViewById(R.id.asset_image_first)
        assetLogoSecond = row.findViewById(R.id.asset_image_second)
        clickableSector1 = row.findViewById(R.id.clickable_sector1)
        clickableSector2 = row.findViewById(R.id.clickable_sector2)
        chartExt = row.findViewById(R.id.chart)
        clickableSector4 = row.findViewById(R.id.clickable_sector4)
        clickableSector5 = row.findViewById(R.id.clickable_sector5)

        // Orientation is checked once, when the holder is built, so the tap sectors keep whatever
        // wiring they got at construction.
        if (!FxAppHelper.isTablet() && isLandscapeOrientation()) {
            clickableSector1?.setOnSafeClickListener { adapter.openMarket(bindingAdapterPosition) }
            clickableSector2?.setOnSafeClickListener { adapter.openTimeAndSales(bindingAdapterPosition) }
            chartExt?.setOnSafeClickListener { adapter.openChart(bindingAdapterPosition) }
            // Sectors 4 and 5 both open the market screen and differ only in the boolean passed,
            // false for sector 4 and true for sector 5.
            clickableSector4?.setOnSafeClickListener { adapter.openMarket(bindingAdapterPosition, false) }
            clickableSector5?.setOnSafeClickListener { adapter.openMarket(bindingAdapterPosition, true) }
        }

        swipeChart?.setOnSafeClickListener {
            logAnalyticsSelect("mw_item_swipe_chart", symbolId)
            adapter.openChart(bindingAdapterPosition)
        }
        // Acts as a toggle: a visible symbol is hidden, a hidden one is added if the provider
        // allows more visible symbols, otherwise a toast reports the limit. With no app connection
        // the row is deleted without any checks.
        swipeDelete?.setOnSafeClickListener {
            logAnalyticsSelect("mw_item_swipe_hide", symbolId)
            val app = MultiConnectionManager.getAppConnection()
            if (app != null) {
                // Guards the list index, since the position can be stale or invalid while the list
                // is changing.
                if (adapter.isCorrectPosition(bindingAdapterPosition)) {
                    val symbol = (adapter.list[bindingAdapterPosition] as RowInfoItem).symbol
                    if (app.cd.symbolsProvider.isVisible(symbol.id))
                        adapter.deleteSymbol(bindingAdapterPosition)
                    else if (app.cd.symbolsProvider.isHasPermissionMakeVisible)
                        adapter.addSymbol(bindingAdapterPosition)
                    else
                        showToast(theString(R.string.ui_symbol_display_limit_exceeded, app.cd.symbolsProvider.limitVisible, 1))
                }
            } else {
                adapter.deleteSymbol(bindingAdapterPosition)
            }
        }
        swipeProperty?.setOnSafeClickListener {
            logAnalyticsSelect("mw_item_swipe_properties", symbolId)
            adapter.openProperty(bindingAdapterPosition)
        }
        swipeTimeAndSales?.setOnSafeClickListener {
            logAnalyticsSelect("mw_item_swipe_last_trades", symbolId)
            adapter.openTimeAndSales(bindingAdapterPosition)
        }

        // Cached here so bind can pass it to setSizes without asking the adapter again.
        adapterMargin = adapter.getMargin()
    }

    /**
     * Routes row items to the RowInfoItem overload below; other SwipeItem types only get the base
     * binding.
     */
    override fun bind(info: SwipeItem) {
        super.bind(info)
        if (info is RowInfoItem) bind(info)
    }

    open fun bind(info: RowInfoItem) {
        super.bind(info as SwipeItem)

        symbolId = info.symbol.id

        // Sizes are measured once the row has been laid out
        if (info.CONTAINER_SIZE == 0) {
            container.post {
                info.setSizes(buttonsLeft?.measuredWidth
                        ?: 0, buttonsRight?.measuredWidth
                        ?: 0, container.measuredWidth, adapterMargin)
            }
        }

        // Compared before the text is replaced, so showRowInfo learns whether this row now shows a
        // different symbol than it did before recycling.
        val changeTitle = info.symbol.title != symbolText?.text
        symbolText?.ellipsize = TextUtils.TruncateAt.END
        symbolText?.text = info.symbol.title
        symbolText?.tag = info.symbol
        // longOnly wins when both flags are set; with neither flag the logo is hidden.
        statusLogo?.apply {
            visibility = View.VISIBLE
            when {
                info.symbol.longOnly -> setImageResource(R.drawable.ic_long_only)
                info.symbol.closeOnly -> setImageResource(R.drawable.ic_close_only)
                else -> visibility = View.GONE
            }
        }

        // Without an app connection the logos and star keep whatever the recycled row showed last.
        MultiConnectionManager.getAppConnection()?.let { app ->
            setSymbolImages(app, info.symbol, assetLogoFirst, assetLogoSecond)
            // The label is hidden but its text is still kept in step with the star state.
            swipeDeleteTxt?.makeGone()
            // These three branches match the three outcomes of the swipeDelete click handler, so
            // the star shows what a tap will do.
            when {
                app.cd.symbolsProvider.isVisible(info.symbol.id) -> {
                    swipeDeleteImg?.setImageResource(R.drawable.ic_swipe_star_checked)
                    swipeDeleteImg?.contentDescription = theString(R.string.ui_hide)
                    swipeDeleteTxt?.text = theString(R.string.ui_hide)
                }
                app.cd.symbolsProvider.isHasPermissionMakeVisible -> {
                    swipeDeleteImg?.setImageResource(R.drawable.ic_swipe_star_unchecked)
                    swipeDeleteImg?.contentDescription = theString(R.string.ui_add)
                    swipeDeleteTxt?.text = theString(R.string.ui_add)
                }
                else -> {
                    swipeDeleteImg?.setImageResource(R.drawable.ic_swipe_star_disabled)
                    swipeDeleteImg?.contentDescription = theString(R.string.ui_add)
                    swipeDeleteTxt?.text = theString(R.string.ui_add)
                }
            }
        }

        showRowInfo(info, changeTitle)
        if (info.isHeatmap) showHeatMap(info)

        // Reset on every bind so a recycled row does not keep the previous symbol's badge.
        tradeStatus?.visibility = View.GONE

        val groupTradingStatus: TradingSession? = info.connection.cd.tss.getGroupTradingStatus(info.symbol.tssGroupID)
        // An open session sets the open drawable but leaves the badge hidden.
        if (groupTradingStatus?.isOpenByFeatures() == true) {
            tradeStatus?.setBackground(theDrawable(R.drawable.ic_trade_status_open))
            tradeStatus?.visibility = View.GONE
        }

        if (info.connection.cd.tss.isClosedOrClosedByFeatures(info.symbol)) {
            tradeStatus?.setBackground(theDrawable(R.drawable.ic_trade_status_closed))
            tradeStatus?.visibility = View.VISIBLE
        }

        // Checked last, so when a symbol is both closed and additional the partial badge is the
        // one shown.
        if (info.connection.cd.tss.isAdditionalByFeatures(info.symbol)) {
            tradeStatus?.setBackground(theDrawable(R.drawable.ic_trade_status_partially))
            tradeStatus?.visibility = View.VISIBLE
        }
    }

    /**
     * Only called when the item is in heatmap mode; the colour is precomputed on the item.
     */
    open fun showHeatMap(info: RowInfoItem) {
        dailyChange?.setBackgroundColor(info.dailyChangeBackgroundColor)
    }

    /**
     * isNewSymbol is unused in this base version and is available to overrides.
     */
    open fun showRowInfo(info: RowInfoItem, isNewSymbol: Boolean) {
        askText?.text = info.askText
        bidText.text = info.bidText
        dailyChange?.text = info.dailyChange
        // lastDash acts as a marker for layouts that have the last-trade section; without it the
        // last price and volume are not set.
        if (lastDash != null) {
            lastVolume?.text = info.lastVolume
            lastPrice?.text = info.lastPriceText
            lastPrice?.setTextColor(info.lastPriceColor)
        }
    }
}
