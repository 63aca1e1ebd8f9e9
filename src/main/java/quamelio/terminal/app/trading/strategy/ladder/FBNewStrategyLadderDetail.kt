/*
 * Drives a ladder strategy detail screen. On init it turns the ladder's orders into list rows, and
 * in confirm mode it marks problem rows and collects warning and error states.
 * sendNewOrdersRequest gives every order one shared random strategy tag and the ladder title as
 * comment, submits them on IO, and emits whether any submission got a response. sendDeleteOrders
 * deletes each order and emits true. The stored tag lets updatePlacedOrders, updateRemovedOrders
 * and updateListStrategies look up the strategy's live orders, emit counts and rebuild the ladder
 * from them.
 */
package quamelio.terminal.app.trading.strategy.ladder

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import fxopen.mobile.trader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import quamelio.terminal.Application
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.classes.TradeOrder
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal5.helper.getNewRandomStrategyTag
import quamelio.terminal5.helper.qtyToVolume

class FBNewStrategyLadderDetail(fragment: FragNewStrategyLadderDetail) :
    WindowBinder<FragNewStrategyLadderDetail, FDNewStrategyLadderDetail>(fragment) {


    override fun init(savedInstanceState: Bundle?) {
        // Rows are built first; checkWarnings then reads the same ladder and symbol separately and
        // only fills the warning and error lists, so the order between them does not matter for
        // the rows.
        processListOrders()
        if (fData.isConfirmMode.value == true) checkWarnings()
    }

    private fun processListOrders() {
        // Rows are numbered from one, and in confirm mode they are coloured in place before being
        // published.
        fData.listOrders.value = fData.ladder.value.listOrders
           .mapIndexed { index: Int, tradeOrderRequest: TradeOrder ->
               mapperRvList(index, tradeOrderRequest)
           }
            .apply {
                if (fData.isConfirmMode.value == true) addColoredErrors(this)
            }
    }


    override fun update() {

    }

    private fun mapperRvList(index: Int, tradeOrderRequest: TradeOrder): RVItemLadderOrder {
        // The non-null assertion on lastTick throws if the symbol or its last tick is missing, so
        // this mapping needs market data to be present.
        val isWarning = tradeOrderRequest.isWarningPrice(fData.symbol?.lastTick!!)
        // An order with no quantity is shown and stored as zero, so in confirm mode it will also
        // fall below the minimum volume and be coloured as an error.
        return RVItemLadderOrder(
            index + 1,
            fData.symbol!!.formatter.formatValue(tradeOrderRequest.getOrderPrice()),
            fData.symbol?.getVolumeText(
                tradeOrderRequest.getOrderQty() ?: TTDecimal.ZERO,
                Application.isSetShowVolumeInLots()
            ) ?: "",
            tradeOrderRequest.getOrderQty() ?: TTDecimal.ZERO
        ).apply {
            if (isWarning) {
                priceTextStyle = TextColorStyle.Warning
            } else {
                priceTextStyle = TextColorStyle.Default
            }
        }
    }

    /**
     * Each flag is set by the first order that trips it, so a state is added once no matter how
     * many orders fail.
     */
    private fun checkWarnings() {
        var isSmallVolumes = false
        var isBigVolumes = false
        var isWarningPrice = false
        var isHaveSamePrices = false

        val warningsList = mutableListOf<ErrorState>()
        val errorsList = mutableListOf<ErrorState>()

        val ordersVolumes = mutableSetOf<TTDecimal>()

        fData.ladder.value.listOrders.forEach {
            it.getOrderQty()?.let { qty -> ordersVolumes.add(qty) }
        }

        fData.ladder.value.listOrders.forEachIndexed { index, tradeOrder ->

            if (tradeOrder.getOrderQty()!! < fData.symbol?.minTradeVolQty) isSmallVolumes = true
            // Quantities are asserted non-null here, unlike the row mapping, so an order without a
            // quantity throws during the check.
            if (tradeOrder.getOrderQty()!! > fData.symbol?.maxTradeVolQty) isBigVolumes = true
            if (tradeOrder.isWarningPrice(fData.symbol?.lastTick!!)) isWarningPrice = true
            // Only neighbouring orders are compared, so prices 1.10, 1.20, 1.10 raise no
            // same-price warning.
            fData.ladder.value.listOrders.getOrNull(index + 1)?.let { nextOrder ->
                if (nextOrder.getOrderPrice()?.value == tradeOrder.getOrderPrice()?.value) isHaveSamePrices = true
            }

        }

        if (isSmallVolumes) {
            // The text shows the minimum volume from the symbol, with the lot suffix added only
            // when volumes are shown in lots.
            val value =
                StringBuffer().apply {
                    append(fData.symbol?.getMinTradeVolumeForUI())
                    if (Application.isSetShowVolumeInLots()) {
                        append(" ")
                        append(getString(R.string.ui_lot))
                    }
                }

            errorsList.add(ErrorState.WrongMinTradeVolumeSizeLocked.apply {
                values = (
                    value.toString()
                )
            })
            // A volume error adds a size-specific state plus WrongTradeVolume, so having both
            // too-small and too-large orders adds WrongTradeVolume twice.
            errorsList.add(ErrorState.WrongTradeVolume)
        }

        if (isBigVolumes) {
            val value =
                StringBuffer().apply {
                    append(
                        fData.lockingAsset.formatter.formatMathHistory(
                            fData.symbol?.maxTradeVolQty?.let {
                                // The maximum is held as a quantity and is converted to a volume
                                // before formatting so it matches the units shown to the user.
                                it.qtyToVolume(fData.symbol)
                            }
                        )
                    )
                    if (Application.isSetShowVolumeInLots()) {
                        append(" ")
                        append(getString(R.string.ui_lot))
                    }
                }
            errorsList.add(ErrorState.WrongMaxTradeVolumeSizeLocked.apply {
                values = (
                    value.toString()
                )
            })
            errorsList.add(ErrorState.WrongTradeVolume)
        }

        if (isWarningPrice) warningsList.add(ErrorState.WrongPrice)

        if (isHaveSamePrices) warningsList.add(ErrorState.SamePrices)


        // Both lists are replaced together, so earlier states are dropped rather than merged.
        fData.warningsList.value = warningsList;fData.errorsList.value = errorsList
    }


    fun sendNewOrdersRequest() {
        // If the job is still active it is cancelled along with its scope and both are recreated,
        // so a previous request still running is stopped before this one starts.
        if (ttCoroutineSupFB.isActive) {
            ttCoroutineSupFB.cancel()
            ttCoroutineScopeFB.cancel()
            ttCoroutineSupFB = Job()
            ttCoroutineScopeFB = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        }

        ttCoroutineScopeFB.launch {
            withContext(Dispatchers.IO) {
                var flagSuccess = false

                // The ladder's orders are cast to requests, so this path expects a ladder built
                // from new-order requests rather than live reports.
                val orders = fData.ladder.value.listOrders as List<TradeOrderRequest>

                val newComment = fData.ladder.value.getTitle(fData.symbol)

                // Without a tag the block ends early and placesResult is never emitted.
                val tag = connection?.cd?.tradeData?.getNewRandomStrategyTag() ?: return@withContext

                fData.orderTagForProcessMonitoring = tag

                // Every order gets the same JSON tag with key "lid", which is what strategyBy
                // later uses to find the placed orders as one strategy.
                val newTag = JSONObject().put("lid", tag)

                orders.forEach {
                    it.tag = newTag.toString()
                    it.comment = newComment
                }

                orders.forEach {
                    val response = connection?.newOrder(it)

                    // Success means at least one response was non-empty, so with three orders and
                    // one accepted the result is still true.
                    if (!response.isNullOrEmpty()) flagSuccess = true

                     AnalyticsTracker.startServerExecuteNewOrder(
                         AnalyticsTracker.getFragmentName(fragment.javaClass.simpleName, activity),
                         response
                     )
                }

                if (flagSuccess) {
                    fData.placesResult.emit(true)
                } else {
                    fData.placesResult.emit(false)
                }

            }
        }
    }

    /**
     * Deletes every order in the ladder and emits true whatever the individual deletions return.
     */
    fun sendDeleteOrders() {

        if (ttCoroutineSupFB.isActive) {
            ttCoroutineSupFB.cancel()
            ttCoroutineScopeFB.cancel()
            ttCoroutineSupFB = Job()
            ttCoroutineScopeFB = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        }

                ttCoroutineScopeFB.launch {
                withContext(Dispatchers.IO) {
                    // This cast expects a ladder of live execution reports, as built by
                    // updateListStrategies.
                    val orders = fData.ladder.value.listOrders as List<ExecutionReport>
                    orders.forEach {
                        connection?.deleteOrder(it)
                    }

                    fData.deleteResult.emit(true)
                }
            }
    }

    /**
     * Mutates the rows in place and returns the same list. Prices are compared as formatted
     * strings, so rows "1.1", "1.1", "1.2" mark the first two as warnings, overriding the Default
     * style set when the row was built.
     */
    private fun addColoredErrors(items: List<RVItemLadderOrder>): List<RVItemLadderOrder> {

        items.forEachIndexed { index, it ->
            val secondItem = items.getOrNull(index + 1)
            val firstItem = items.getOrNull(index - 1)

            if (secondItem != null) {
                if (it.priceStr == secondItem.priceStr) {
                    it.priceTextStyle = TextColorStyle.Warning
                }
            }

            if (firstItem != null) {
                if (it.priceStr == firstItem.priceStr) {
                    it.priceTextStyle = TextColorStyle.Warning
                }
            }

            // Comparisons use the raw quantity against the symbol's bounds, and any row outside
            // the min and max range gets the error style.
            val isLowVolume = it.volumeValue < fData.symbol?.minTradeVolQty
            val isHighVolume = it.volumeValue > fData.symbol?.maxTradeVolQty

            if (isLowVolume || isHighVolume) {
                it.volumeTextStyle = TextColorStyle.Error
            }
        }

        return items
    }

    /**
     * Counts the orders currently held under the stored tag and emits that count only when it is
     * above zero.
     */
    fun updatePlacedOrders() {
        ttCoroutineScopeFB.launch {
            val listOrders = connection?.cd?.tradeData?.strategies?.strategyBy(
                fData.orderTagForProcessMonitoring
            )?.values?.size ?: 0

            if (listOrders > 0) fData.counterOrderResponse.emit(listOrders)
        }
    }

    fun updateRemovedOrders(orderId: Long) {
        ttCoroutineScopeFB.launch {
            // Ignores removals of orders that are not live reports in this ladder.
            if (fData.ladder.value.listOrders.any { it is ExecutionReport && it.orderId == orderId }) {

                val strategyValues = connection?.cd?.tradeData?.strategies?.strategyBy(
                    fData.orderTagForProcessMonitoring
                )?.values

                val listOrders = strategyValues?.size ?: 0

                // When no tagged orders remain, the screen goes back once; flagReturn keeps later
                // removals from triggering a second back press.
                if (listOrders == 0 && !fData.flagReturn) {
                    fData.flagReturn = true
                    (activity as AppCompatActivity?)?.onBackPressed()
                } else {
                    if (fData.isConfirmMode.value == true) {
                        if (listOrders > 0) fData.counterOrderResponse.emit(listOrders)
                    } else {
                        // Outside confirm mode the emitted number is how many have been removed: a
                        // ladder of 5 with 3 remaining emits 2.
                        val myListOrdersSize = fData.ladder.value.size
                        val result = myListOrdersSize - listOrders
                        if (result > 0) {
                            fData.counterOrderResponse.emit(result)
                        }
                    }

                    updateListStrategies()
                }
            }
        }
    }

    /*
    Update list for send to adapter
     */
    private fun updateListStrategies() {
        // Replaces the ladder with the strategy's current orders and rebuilds the rows; a missing
        // or empty strategy leaves the ladder and rows as they were.
        val tag = fData.orderTagForProcessMonitoring
        val strategy = connection?.cd?.tradeData?.strategies?.strategyBy(tag)
        val strategyValues =
            strategy?.values?.toList()

        if (strategy != null && strategyValues != null && strategyValues.isNotEmpty()) {

            fData.ladder.value =
                LadderStrategy(
                    strategy.values.toList()
                )
            processListOrders()

        }
    }

}
