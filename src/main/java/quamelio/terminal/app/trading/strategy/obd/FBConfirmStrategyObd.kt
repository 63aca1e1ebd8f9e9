/*
 * Drives the confirm screen for a strategy order: it reads the pending TradeOrderRequest from the
 * FDConfirmStrategyObd data holder, posts warnings about its visible quantity, and submits it over
 * the connection as either a new order or a replacement, depending on isEdit. Both submit paths
 * first cancel any still-running request job and rebuild the scope. They then do the vibration and
 * connection calls on Dispatchers.IO. Success is signalled by emitting true on placesResult,
 * directly after a replacement or through the pending-request registry for a new order.
 */
package quamelio.terminal.app.trading.strategy.obd

import android.os.Bundle

import fxopen.mobile.trader.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal5.helper.isNotNullOrBlank

class FBConfirmStrategyObd(fragment: FragConfirmStrategyObd) : WindowBinder<FragConfirmStrategyObd, FDConfirmStrategyObd>(fragment) {

         override fun init(savedInstanceState: Bundle?) {}

         override fun update() {}

        /**
         * Builds the warning list from maxVisibleQty: a non-zero value yields the iceberg warning,
         * exactly zero yields the hidden warning, and null yields none. The two checks exclude
         * each other, so the list holds at most one entry.
         */
        fun checkWarnings() {
        val errors = mutableListOf<ErrorState>()
        if (fData.order.value?.maxVisibleQty != null && fData.order.value?.maxVisibleQty != TTDecimal.ZERO) {
            errors.add(ErrorState.WarningWillFee().apply { values = getString(R.string.ui_suffix_iceberg) })
        }
        // The elvis operator binds tighter than ==, so this is just maxVisibleQty == ZERO; a null
        // quantity compares unequal and adds nothing.
        if (fData.order.value?.maxVisibleQty ?: null == TTDecimal.ZERO) {
            errors.add(ErrorState.WarningWillFee().apply { values = getString(R.string.ui_suffix_hidden) })
        }
        fData.warningsList.value = errors
    }

         fun sendRequest() {
        if (fData.isEdit) sendChangeOrdersRequest()
        else sendNewOrdersRequest()
    }

         fun sendNewOrdersRequest() {
        // Drop a request still in progress and start over with a fresh scope
        if (ttCoroutineSupFB.isActive) {
            ttCoroutineSupFB.cancel()
            ttCoroutineScopeFB.cancel()
            ttCoroutineSupFB = Job()
            ttCoroutineScopeFB = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        }

        ttCoroutineScopeFB.launch {
            withContext(Dispatchers.IO) {
                Vibrator.vibrateButton()
                val newOrder = fData.order.value
                if (newOrder != null) {
                    val fName = this@FBConfirmStrategyObd::class.java.simpleName
                    val connection = connection
                    connection?.also {
                        // Copies the chosen trigger date into the request before sending; edit
                        // mode instead reads the date back from the request.
                        newOrder.triggeredTime = fData.orderTriggerDate.value
                        val requestId = it.newOrder(newOrder)
                        AnalyticsTracker.startServerExecuteNewOrder(fName, requestId)
                        // Success is handed to pendingRequests under the request id; a null or
                        // blank id registers nothing, so placesResult gets no emission for this
                        // send.
                        if (requestId.isNotNullOrBlank()) it.pendingRequests.putRequest(requestId) { setGoodResult() }
                    }
                }
            }
        }
    }


         fun sendChangeOrdersRequest() {
        // Drop a request still in progress and start over with a fresh scope
        if (ttCoroutineSupFB.isActive) {
            ttCoroutineSupFB.cancel()
            ttCoroutineScopeFB.cancel()
            ttCoroutineSupFB = Job()
            ttCoroutineScopeFB = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        }

        ttCoroutineScopeFB.launch {
            withContext(Dispatchers.IO) {
                Vibrator.vibrateButton()
                val newOrder = fData.order.value
                if (newOrder != null) {
                    val connection = connection
                    connection?.replaceOrder(newOrder)
                }
                setGoodResult()
            }
        }
    }

        private fun setGoodResult() {
        ttCoroutineScopeFB.launch {
            withContext(Dispatchers.IO) {
                fData.placesResult.emit(true)
            }
        }
    }

}
