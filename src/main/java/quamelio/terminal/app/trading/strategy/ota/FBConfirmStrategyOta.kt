/*
 * Builds fee warnings for the two orders on the strategy confirmation screen and sends them to the
 * server. Sending either places both as new orders or replaces them both, chosen by fData.isEdit.
 * Both send paths cancel and rebuild the shared job and scope, do their work on the IO dispatcher,
 * and finish through setGoodResult, which emits true on fData.placesResult.
 */
package quamelio.terminal.app.trading.strategy.ota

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

class FBConfirmStrategyOta(fragment: FragConfirmStrategyOta):
        WindowBinder<FragConfirmStrategyOta, FDConfirmStrategyOta>(fragment) {
    override fun init(savedInstanceState: Bundle?) { }
    override fun update() { }

    /**
     * The list is rebuilt on every call and replaces the previous value, so both warnings can be
     * present together or neither.
     */
    fun checkWarnings() {
        val warningsList:ArrayList<ErrorState> = ArrayList()

        fun hasIcebergWarning(): Boolean {
            // An iceberg warning needs a set, non-zero maxVisibleQty on either order; for example,
            // first 5 and second null gives only this warning.
            return fData.firstOrder.value?.maxVisibleQty != null && fData.firstOrder.value?.maxVisibleQty != TTDecimal.ZERO
             || fData.secondOrder.value?.maxVisibleQty != null && fData.secondOrder.value?.maxVisibleQty != TTDecimal.ZERO
        }

        fun hasHiddenWarning(): Boolean {
            // A missing order or a null maxVisibleQty never equals zero, so only an explicit zero
            // on either order triggers the hidden warning.
            return fData.firstOrder.value?.maxVisibleQty == TTDecimal.ZERO
              || fData.secondOrder.value?.maxVisibleQty == TTDecimal.ZERO
        }

        if(hasIcebergWarning()) {
            val iceberg = ErrorState.WarningWillFee()
            iceberg.values = getString(R.string.ui_suffix_iceberg)
            warningsList.add(iceberg)
        }

        if(hasHiddenWarning()) {
            val hidden = ErrorState.WarningWillFee()
            hidden.values = getString(R.string.ui_suffix_hidden)
            warningsList.add(hidden)
        }

        fData.warningsList.value = warningsList
    }

    fun sendRequest() {
        if(fData.isEdit)   sendChangeOrdersRequest()
        else                 sendNewOrdersRequest()
    }

    fun sendNewOrdersRequest() {
        // Any send still running in this scope is cancelled before launching, so repeated taps do
        // not place orders twice.
        if (ttCoroutineSupFB.isActive) {
            ttCoroutineSupFB.cancel()
            ttCoroutineScopeFB.cancel()
            ttCoroutineSupFB = Job()
            ttCoroutineScopeFB = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        }

        ttCoroutineScopeFB.launch {
            withContext(Dispatchers.IO) {
                Vibrator.vibrateButton()

                val firstOrder = fData.firstOrder.value
                val secondOrder = fData.secondOrder.value

                // Both orders are required; cancelling ends this coroutine without sending
                // anything or emitting a result.
                if (firstOrder == null || secondOrder == null) {
                    cancel()
                    return@withContext
                }

                val simpleName = this@FBConfirmStrategyOta.javaClass.simpleName

                connection?.let { conn ->
                    // The answers are held back (their processing takes this lock) until the
                    // callback for the first order is put, so a quick answer is not missed.
                    synchronized(conn.pendingRequests.mutex) {
                    val ref = conn.newOrder(firstOrder)
                    AnalyticsTracker.startServerExecuteNewOrder(simpleName, ref)

                    // The second order is sent once the first one is confirmed and linked to it
                    if (!ref.isNullOrEmpty()) {
                        connection?.pendingRequests?.putRequest(ref) { triggeredId ->
                            secondOrder.triggeredOrder = triggeredId
                            val secondRef = connection?.newOrder(secondOrder)
                            AnalyticsTracker.startServerExecuteNewOrder(simpleName, secondRef)
                        }
                    }
                    }

                    // Success is reported right after the first order is sent, without waiting for
                    // any answer; with no connection nothing is emitted.
                    setGoodResult()
                }
            }
        }
    }

    fun sendChangeOrdersRequest() {
        if (ttCoroutineSupFB.isActive) {
            ttCoroutineSupFB.cancel()
            ttCoroutineScopeFB.cancel()
            ttCoroutineSupFB = Job()
            ttCoroutineScopeFB = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        }

        ttCoroutineScopeFB.launch {
            withContext(Dispatchers.IO) {
                Vibrator.vibrateButton()

                // Orders are replaced first then second, each skipped when null, and success is
                // emitted even if neither exists.
                fData.firstOrder.value?.let   { connection?.replaceOrder(it) }
                fData.secondOrder.value?.let  { connection?.replaceOrder(it) }

                setGoodResult()
            }
        }
    }

    fun setGoodResult() {
        // The emit runs in the same scope, so a later restart of a send cancels it too.
        ttCoroutineScopeFB.launch {
            withContext(Dispatchers.IO) {
                fData.placesResult.emit(true)
            }
        }
    }
}
