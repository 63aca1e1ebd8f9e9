/*
 * Holds the state shared by the new-order screens: the chosen symbol, its sales symbol, the
 * selected tab and pages, and a set of StateFlow event channels. setSymbol updates the symbol
 * fields under dataMutex, resets the page state only when the symbol actually changes, and then
 * publishes the new id. The setup functions are the write side of each flow, and collectors read
 * through the read-only views. Most events carry the current time in milliseconds, so each call
 * gives a new value, while the order add and remove events carry their own payload.
 */
package quamelio.terminal.app.trading.container

import fxopen.mobile.trader.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import quamelio.terminal.app.trading.additional_zone.SymbolDataFragments
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.theString
import timber.log.Timber

@Suppress("FunctionName")
class FDNewOrder( connection: ConnectionObject): FragmentData(connection) {



    /**
     * Only setSymbol writes this and the two symbol fields below, always together inside
     * dataMutex.
     */
    var orderSymbolID: String? = null
        private set
    var orderSymbol: Symbol? = null
        private set
    var orderSymbol_L: Symbol? = null
        private set

    var currentTabID = 0
    var lastUpdateSec = 0L
    /**
     * Default pages that setSymbol restores when the symbol changes; the UI may overwrite them
     * freely.
     */
    var lastSelectedPage = SymbolDataFragments.PAGE_L2_DEPTH.fragPosition
    var lastSelectedPageSimple = SymbolDataFragments.PAGE_CHART_MINI.fragPosition

    private val aNew = true
    /**
     * The string resource is looked up again on every read rather than cached.
     */
    val updatedLabelString get() = theString(R.string.ui_last_tick_time_label)

    private val _newOrederSymbolIdState = MutableStateFlow<String?>(null)
    val newOrederSymbolIdState = _newOrederSymbolIdState.asStateFlow()

    private val _symbolTickBarrierEvent = MutableStateFlow(0L)
    val symbolTickBarrierEvent = _symbolTickBarrierEvent.asStateFlow()

    private val _fragmentDialogUpdateEventState = MutableStateFlow(0L)
    val fragmentDialogUpdateEventState = _fragmentDialogUpdateEventState.asStateFlow()

    private val _marketDepthUpdateEventState = MutableStateFlow(0L)
    val marketDepthUpdateEventState = _marketDepthUpdateEventState.asStateFlow()

    private val _updateTnsEventState = MutableStateFlow(0L)
    val updateTnsEventState = _updateTnsEventState.asStateFlow()

    private val _myPortfolioUpdateEventState = MutableStateFlow(0L)
    val myPortfolioUpdateEventState = _myPortfolioUpdateEventState.asStateFlow()

    private val _orderRemovedEventState = MutableStateFlow(0L)
    val orderRemovedEventState = _orderRemovedEventState.asStateFlow()

    /**
     * StateFlow drops a value equal to the current one, so adding an equal ExecutionReport twice
     * in a row notifies collectors only once; the same holds for a repeated reportId in the
     * removed flow.
     */
    private val _orderAddedEventState = MutableStateFlow<ExecutionReport?>(null)
    val orderAddedEventState = _orderAddedEventState.asStateFlow()


    /**
     * The timestamp is the payload, so each call normally differs from the last value and
     * collectors see it. Two calls in the same millisecond would collapse into one.
     */
    fun setupSymbolBarrierTickEvent() {
        _symbolTickBarrierEvent.tryEmit(System.currentTimeMillis())
    }

    fun setupDialogChangeEvent() {
        _fragmentDialogUpdateEventState.tryEmit(System.currentTimeMillis())
    }

    fun setupMarketDepthUpdateEventState() {
        _marketDepthUpdateEventState.tryEmit(System.currentTimeMillis())
    }

    fun setupTnsEventState() {
        _updateTnsEventState.tryEmit(System.currentTimeMillis())
    }

    fun setupMyPortfolioUpdateEventState() {
        _myPortfolioUpdateEventState.tryEmit(System.currentTimeMillis())
    }

    fun setupOrderRemoveEventState(reportId: Long) {
        _orderRemovedEventState.tryEmit(reportId)
    }

    fun setupOrderAddEventState(executionReport: ExecutionReport) {
        _orderAddedEventState.tryEmit(executionReport)
    }

    fun setSymbol(smb: Symbol?) {
        Timber.w("FDNO: setSymbol() ${orderSymbol?.id} -> ${smb?.id}")

        synchronized(dataMutex) {

            // Uses equals, so passing the current symbol again keeps lastSelectedPage and
            // lastUpdateSec. For example, A→B resets them, and B→B does not.
            val needReset = smb != orderSymbol

            orderSymbolID = smb?.id
            orderSymbol = smb
            orderSymbol_L = smb?.getSalesSymbol(connectionOData)

            smb?.id?.let {
                connectionO?.storeLastTradeSymbolID(it)
            }

            if ( needReset ) {
                lastUpdateSec = 0L
                lastSelectedPage = SymbolDataFragments.PAGE_L2_DEPTH.fragPosition
                lastSelectedPageSimple = SymbolDataFragments.PAGE_CHART_MINI.fragPosition
            }
            setNewData()
        }

        // Emitted after the lock is released, so collectors see fields that are already updated. A
        // null symbol emits null.
        _newOrederSymbolIdState.tryEmit(smb?.id)
    }

    companion object {
        /**
         * 30 000 ms and 60 000 ms.
         */
        const val TIME_TO_FIRST = 30 * 1000L
        const val TIME_TO_UPDATE = 60 * 1000L
        /**
         * Two simple tags and six advanced ones.
         */
        val TAGS_SIMLE = arrayOf("market_simple", "limit_or_stop_simple")
        val TAGS_ADVANCED = arrayOf("market", "limit", "stop", "stop-limit", "strategy", "strategylink")
    }
}
