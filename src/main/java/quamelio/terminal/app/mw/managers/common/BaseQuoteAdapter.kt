/*
 * Base list adapter for quote rows that turns taps, long taps, double taps and swipes into calls
 * on an optional click listener, logging analytics for several of them. Subclasses supply the
 * layout, the holder and the row type, and the row type picks the analytics labels and swipe
 * flags. Heatmap data for every row is rebuilt on a background coroutine, then the whole list is
 * redrawn on the main thread.
 */
package quamelio.terminal.app.mw.managers.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import quamelio.terminal.app.mw.FragMarketWatch
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.logAnalyticsSelect
import timber.log.Timber

abstract class BaseQuoteAdapter(val isHeatmapMode: Boolean, val rowClickListener: FragMarketWatch.ClickListener?)
    : SwipableAdapter<RowInfoItem, QuoteRowHolder>(), NotifyUpdateListener {

    override val onSwipeMoveListListener = OnSwipeMoveListListener(this,
        adapterType != 3,
        adapterType != 3,
        adapterType == 3)

    abstract val adapterType: Int
    abstract fun getLayoutId(isHeatmapMode: Boolean): Int
    abstract fun createHolder(view: View, adapter: BaseQuoteAdapter): QuoteRowHolder
    abstract val firstVisible: Int
    abstract val priceType: Int
    var coroutineSup: CompletableJob = SupervisorJob()
    /**
     * The getter swaps in a new scope on the same supervisor job whenever the current one is no
     * longer active.
     */
    var scope: CoroutineScope = CoroutineScope(Dispatchers.Default + coroutineSup)
        get() {
            if(!field.isActive)
                field = CoroutineScope(Dispatchers.Default + coroutineSup)
            return field
        }
    private var updateHeatmap: Job? = null

    /**
     * Cancels any earlier pass first, so only the latest request goes on to redraw the list.
     */
    override fun notifyAllSymbols() {
        updateHeatmap?.cancel()
        updateHeatmap = scope.launch {
            supervisorScope {
                launch {
                    // Heatmap data is built on Dispatchers.Default, away from the main thread;
                    // each row's failure is logged and skipped, so one bad row does not stop the
                    // others.
                    list.forEach {
                        try {
                            it.makeHitmapInfo()
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                    // The adapter is only told to redraw on the main thread, once every row has
                    // been processed.
                    withContext(Dispatchers.Main) {
                        try {
                            notifyDataSetChanged()
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike notifyAllSymbols, this runs at once on the calling thread and refreshes only the row
     * with this id; an unknown id skips the rebuild.
     */
    override fun notifySymbol(symbolID: String) {
        getItem(symbolID)?.makeHitmapInfo()
        notifyItem(symbolID)
    }

    override fun makeRowInfo(key: String) {
        getItem(key)?.makeInfo(adapterType)
    }

    override fun longTap(adapterPosition: Int) {
        openDialog(adapterPosition)
        // Analytics label per row type: 1 is simple, 2 is extended, 3 is table_ plus the column
        // count (for example table_4); any other type logs nothing.
        when(adapterType) {
            1 -> logAnalyticsSelect("mw_item_long", "simple")
            2 -> logAnalyticsSelect("mw_item_long", "extended")
            3 -> logAnalyticsSelect("mw_item_long", "table_${FxAppHelper.getMWColCount(MultiConnectionManager.getAppConnection())}")
        }
    }

    /**
     * The x and y of the tap are not used; a single tap tries to open the market for the row.
     */
    override fun click(adapterPosition: Int, x: Int, y: Int) {
        openMarket(adapterPosition)
        when(adapterType) {
            1 -> logAnalyticsSelect("mw_item", "simple")
            2 -> logAnalyticsSelect("mw_item", "extended")
            3 -> logAnalyticsSelect("mw_item", "table_${FxAppHelper.getMWColCount(MultiConnectionManager.getAppConnection())}")
        }
    }

    override fun doubleClick(adapterPosition: Int) {
        openChart(adapterPosition)
    }

    override fun bigRightSwipe(adapterPosition: Int) {
        // Bounds check before reading the symbol id for the log; openChart checks the position
        // again on its own.
        if (list.size > adapterPosition && adapterPosition >= 0)
            logAnalyticsSelect("mw_item_big_swipe", list[adapterPosition].symbol.id)
        openChart(adapterPosition)
    }

    /**
     * Opening a row by a swipe in either direction closes the other open rows.
     */
    override fun openByRightSwipe(adapterPosition: Int) {
        closeOther(adapterPosition)
    }

    override fun openByLeftSwipe(adapterPosition: Int) {
        closeOther(adapterPosition)
    }

    fun openProperty(position: Int) {
        if (isCorrectPosition(position)) {
            rowClickListener?.openProperty(list[position].symbol)
        }
    }

    fun openDialog(position: Int) {
        if (isCorrectPosition(position)) {
            rowClickListener?.openDialog(list[position].symbol)
        }
    }

    fun openTimeAndSales(position: Int) {
        if (isCorrectPosition(position)) {
            rowClickListener?.openTimeAndSales(list[position].symbol)
        }
    }

    fun openChart(position: Int) {
        if (isCorrectPosition(position)) {
            val item = list[position]
            rowClickListener?.openChart(item.symbol)
        }
    }

    fun deleteSymbol(position: Int) {
        if (isCorrectPosition(position)) {
            rowClickListener?.deleteSymbol(list[position].symbol)
        }
    }

    fun addSymbol(position: Int) {
        if (isCorrectPosition(position)) {
            rowClickListener?.addSymbol(list[position].symbol)
        }
    }

    /**
     * Opens only when a listener is set and the row's own connection reports the symbol as
     * tradable; isBuyOrder is passed on unchanged, null by default.
     */
    fun openMarket(position: Int, isBuyOrder: Boolean? = null) {
        if (isCorrectPosition(position)) {
            val item = list[position]
            if (rowClickListener != null && item.connection.cd.symbolsProvider.isTradableSymbol(item.symbol)) {
                rowClickListener.openMarket(list[position].symbol, isBuyOrder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuoteRowHolder {
        // viewType is ignored; the layout depends only on the heatmap mode and the subclass.
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(isHeatmapMode), parent, false)
        return createHolder(view, this)
    }
}
