/*
 * Tracks a trailing stop distance for each open position, recomputes a target stop-loss from every
 * incoming tick, and sends stop-loss changes in delayed batches. Positions are registered through
 * putPosition, either directly, in pips, or from the input dialog, and stored by symbol and then
 * by order id. updateTick moves each target only in the position's favour unless the entry is
 * forced, then arms a one-shot timer. When the timer fires, sendAllNeed calls replaceOrder for
 * each entry that beats the current stop or is forced. saveTrailing and loadTrailings persist the
 * map as JSON in the connection settings.
 */
package quamelio.terminal.connection

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import fxopen.mobile.trader.R

import java.util.Collections
import java.util.Timer
import java.util.TimerTask

import quamelio.terminal.common.dialog.InputTrailingStopDialog
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Tick
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.theString

import timber.log.Timber

class TrailingStopProvider(co: ConnectionObject) : ParentConnectionO(co) {

    companion object {
        const val DEBUG_ON = false

        /**
         * Shared by all instances. When false, the next loadTrailings discards every stored
         * trailing instead of restoring it, then sets this back to true.
         */
        var isOldLogin = true
        /**
         * Delay in milliseconds between the first qualifying tick and the batched send.
         */
        const val TIME_TO_REFRESH = 2000L

        /** значение, если стоп по умолчанию после клика */
        const val trailingValueDefault = 5

        /** значение начального поля стопа, введенного пользователем */
        const val trailingValueMin = 5

        /** значение максимального поля стопа, введенного пользователем */
        const val trailingValueMax = 1000000000
    }

    /**
     * trailing is a price distance, not pips; the pip overload of putPosition converts it.
     * newStopLoss is the target to send, and currentStopLoss is the position's stop when it was
     * registered.
     */
    class TrailingStopMeta(
            val reportId: Long,
            val symbolId: String,
            val isBuy: Boolean,
            var trailing: TTDecimal,
            var newStopLoss: TTDecimal,
            val currentStopLoss: TTDecimal?,
            var forced: Boolean = false
    ) {
        /**
         * For example, a buy with a current stop of 1.1000 and a target of 1.1010 is updated. A
         * sell with no stop counts as updated for any positive target.
         */
        val isUpdated: Boolean
            get() {
                val cursl = currentStopLoss ?: TTDecimal.ZERO
                return if (isBuy)
                    newStopLoss > cursl
                else
                    newStopLoss < cursl || (cursl == TTDecimal.ZERO && newStopLoss > TTDecimal.ZERO)
            }

        /**
         * Equality and hashing use reportId alone, so two metas for the same order compare equal
         * whatever their prices.
         */
        override fun hashCode(): Int {
            return reportId.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            return other is TrailingStopMeta && reportId == other.reportId
        }

        override fun toString(): String {
            return "TrailingStop($reportId): ${if (isUpdated) "!!" else ""} $symbolId ${if (isBuy) "BUY" else "SELL"} " +
                    "=SL:$newStopLoss ${currentStopLoss?.let { "=SLposition:$it" } ?: ""} =trailing:$trailing "
        }
    }

    /**
     * Maps symbol id to an inner synchronized map of order id to meta.
     */
    private val symbolToPositionsTrailing = Collections.synchronizedMap(HashMap<String, MutableMap<Long, TrailingStopMeta>>())

    /**
     * Creates and registers an empty inner map the first time a symbol is used.
     */
    private fun trailingsFor(symbolId: String): MutableMap<Long, TrailingStopMeta> {
        return symbolToPositionsTrailing[symbolId]
                ?: Collections.synchronizedMap(HashMap<Long, TrailingStopMeta>()).apply {
                    symbolToPositionsTrailing[symbolId] = this
                }
    }

    fun putPosition(position: ExecutionReport, trailingStop: TTDecimal, force: Boolean = false) {
        // A zero distance means stop trailing this position.
        if (trailingStop == TTDecimal.ZERO) removePosition(position)
        else {
            // The target starts at the position's own stop if it has one, so ticks only move it
            // from there. The current last tick is applied at once.
            trailingsFor(position.symbolId).put(position.orderId, TrailingStopMeta(position.orderId, position.symbolId, position.isBuy, trailingStop,
                    position.stopLoss ?: TTDecimal(TTDecimal.ZERO.value, !position.isBuy), position.stopLoss, force))
            updateTick(position.getSymbol().lastTick, TIME_TO_REFRESH)
        }
    }

    /**
     * Converts the pip count to a price distance using the position's symbol.
     */
    fun putPosition(position: ExecutionReport, trailingStopInPips: Int, force: Boolean = false) {
        putPosition(position, position.getSymbol().getPriceFromPips(TTDecimal.valueOf(trailingStopInPips)), force)
    }

    /**
     * Registers every listed position with the same distance, not forced.
     */
    fun putPositions(positionsList: ArrayList<ExecutionReport>, trailingStop: TTDecimal) {
        positionsList.forEach { report -> putPosition(report, trailingStop, false) }
    }

    fun putPositions(positionsList: ArrayList<ExecutionReport>, trailingStopInPips: Int, force: Boolean) {
        positionsList.forEach { report -> putPosition(report, trailingStopInPips, force) }
    }

    fun removePosition(position: ExecutionReport) {
        symbolToPositionsTrailing[position.symbolId]?.remove(position.orderId)
    }

    private inline fun trailingStopData(position: ExecutionReport): TrailingStopMeta? = symbolToPositionsTrailing[position.symbolId]?.get(position.orderId)

    fun hasTrailings(position: ExecutionReport?) : Boolean {
        return position != null && trailingStopData(position) != null
    }

    /**
     * Returns zero for a null report or an untracked position. inPips converts the stored price
     * distance with the report's symbol.
     */
    fun getTrailingStop(report: ExecutionReport?, inPips: Boolean = false): TTDecimal {
        return if (report != null) {
            var trailing = trailingStopData(report)?.trailing ?: TTDecimal.ZERO
            if(inPips) trailing = report.getSymbol().getPips(trailing)
            trailing
        } else {
            TTDecimal.ZERO
        }
    }

    /**
     * Clamps the value shown in the dialog. For example, an untracked position gives 0 pips, which
     * becomes 5.
     */
    private fun getValidTrailingStopInPips(position: ExecutionReport?) : Int {
        var currentValue = getTrailingStop(position, true).toInt()
        if (currentValue < trailingValueMin) {
            currentValue = trailingValueMin
        }
        if (currentValue > trailingValueMax) {
            currentValue = trailingValueMax
        }
        return currentValue
    }

    /**
     * The chosen value is stored as forced, so the next tick sets the target even if it is worse
     * than the stored one, and the timer sends it once. callback runs after storing.
     */
    fun showInput(position: ExecutionReport, manager: FragmentManager, callback: () -> Unit) {
        return InputTrailingStopDialog()
                .setListener(getValidTrailingStopInPips(position), theString(R.string.ui_trailing_stop), object : InputTrailingStopDialog.InputDialogListener {
                    override fun select(value: Int) {
                        connectionOData?.trailingStopProvider?.putPosition(position, value, true)
                        callback()
                    }
                }, trailingValueMin, trailingValueMax, trailingValueDefault).show(manager, "IntegerInputDialog")
    }

    /**
     * Only the first position seeds the dialog; an empty list yields the minimum. The chosen value
     * applies to all listed positions.
     */
    fun showInput(positionsList: ArrayList<ExecutionReport>, manager: FragmentManager, callback: () -> Unit) {
        return InputTrailingStopDialog()
                .setListener(getValidTrailingStopInPips(positionsList.getOrNull(0)), theString(R.string.ui_trailing_stop), object : InputTrailingStopDialog.InputDialogListener {
                    override fun select(value: Int) {
                        connectionOData?.trailingStopProvider?.putPositions(positionsList, value, true)
                        callback()
                    }
                }, trailingValueMin, trailingValueMax, trailingValueDefault).show(manager, "IntegerInputDialog")
    }

    /**
     * Guards isTimerOff and timer scheduling, so a send and a new schedule never overlap.
     */
    private val mutex = Any()

    private var timer = Timer("timer:" + this.javaClass.simpleName)

    /**
     * Clears the flag only after sending, so ticks that arrive during the send cannot schedule a
     * second task.
     */
    private fun getTimerTask() = object : TimerTask() {
        override fun run() {
            synchronized(mutex) {
                sendAllNeed();
                isTimerOff = true
            }
        }
    }

    private var isTimerOff = true;

    /**
     * One-shot throttle. With a 2000 ms delay, ticks at 0 ms and 500 ms produce a single send at
     * 2000 ms, which uses the latest targets.
     */
    private fun setTimer(time: Long = TIME_TO_REFRESH) {
        synchronized(mutex) {
            if (isTimerOff) {
                isTimerOff = false
                timer.schedule(getTimerTask(), time)
            }
        }
    }

    private fun sendAllNeed() {
        debugInfo()
        if (connectionO == null) return

        // Copies the values before iterating, so puts or removals from other threads do not
        // disturb the loop.
        ArrayList(symbolToPositionsTrailing.values).forEach { map ->
            ArrayList(map.values).forEach { trailingMeta ->
                debugInfo(trailingMeta.toString(), false)
                if (trailingMeta.isUpdated || trailingMeta.forced) {
                    // Cleared before sending, so a forced entry is sent only once.
                    trailingMeta.forced = false
                    // Uses the live position from trade data. If it is gone, nothing is sent and
                    // the entry stays. Only the stop-loss changes; take profit is kept, with
                    // good-till-cancel.
                    connectionO!!.cd.tradeData.getPositions(trailingMeta.symbolId).get(trailingMeta.reportId)?.let { report ->
                        connectionO!!.replaceOrder(report.orderId, report.symbolId, report.side, report.ordType,
                                report.price, null, null, report.orderQty, report.leavesQty, TTDecimal.ZERO,
                                null, trailingMeta.newStopLoss, report.takeProfit, null, ETimeInForce.GOOD_TILL_CANCEL, null, null, null)
                    }
                }
            }
        }
    }

    /**
     * Re-registers with the same distance, refreshing currentStopLoss and resetting the target
     * from the report's stop. This clears forced.
     */
    fun updatePosition(position: ExecutionReport) {
        if (hasTrailings(position)) {
            putPosition(position, getTrailingStop(position, false))
        }
    }

    /**
     * A buy target is bid minus trailing: bid 1.1050 with 0.0020 gives 1.1030, kept only if above
     * the stored target. A sell target is ask plus trailing: ask 1.1000 gives 1.1020, kept if
     * lower or if the stored target is zero.
     */
    fun updateTick(tick: Tick, time: Long = TIME_TO_REFRESH) {
        symbolToPositionsTrailing[tick.symbolID]?.let { map ->
            map.values.iterator().forEach { trailingMeta ->
                if (trailingMeta.isBuy) {
                    if (tick.hasBidPrice()) {
                        val newSL = tick.bid!!.subtract(trailingMeta.trailing)
                        if (trailingMeta.forced || newSL > trailingMeta.newStopLoss) {
                            trailingMeta.newStopLoss = newSL
                            setTimer(time)
                        }
                    }
                } else {
                    if (tick.hasAskPrice()) {
                        val newSL = tick.ask!!.add(trailingMeta.trailing)
                        if (trailingMeta.forced || newSL < trailingMeta.newStopLoss || (newSL > TTDecimal.ZERO && trailingMeta.newStopLoss == TTDecimal.ZERO)) {
                            trailingMeta.newStopLoss = newSL
                            setTimer(time)
                        }
                    }
                }
            }
        }
    }

    fun saveTrailing() {
        // Serializes the whole nested map, including the forced flags, for loadTrailings to read
        // back.
        connectionO?.connectionSettings?.trailingPositions?.value = Gson().toJson(symbolToPositionsTrailing)
    }

    fun loadTrailings() {
        if (connectionO == null) return
        if (isOldLogin) {
            synchronized(mutex) {
                try {
                    val jsonString = connectionO!!.connectionSettings.trailingPositions.value
                    // TypeToken keeps the generic map types so Gson rebuilds TrailingStopMeta
                    // values. Loaded entries are merged into existing ones.
                    val type = object : TypeToken<HashMap<String, MutableMap<Long, TrailingStopMeta>>>() {}.type
                    (Gson().fromJson(jsonString, type) as HashMap<String, MutableMap<Long, TrailingStopMeta>>).forEach { entry ->
                        trailingsFor(entry.key).putAll(entry.value)
                    }
                    // Drops closed positions and refreshes the rest before the first send is
                    // scheduled.
                    checkTrailing()
                    setTimer()
                } catch (e: Exception) {
                    // On any failure the stored JSON is cleared and a warning is logged. Entries
                    // merged before the failure remain.
                    connectionO?.connectionSettings?.trailingPositions?.clear()
                    val message = e.message ?: e.toString()
                    FxLog.warning(LogSubItem("An exception occurs when Trailing Stop was loaded: $message"), AppComponent.APPLICATION, true, connectionO)
                    Timber.e(e)
                }
            }
        } else {
            clearAll()
            isOldLogin = true
        }
    }

    /**
     * Refreshes entries whose order id is among the current positions, then removes ids that are
     * absent. If trade data has no positions map, nothing is removed.
     */
    private fun checkTrailing() {
        val allReports = connectionOData?.tradeData?.positions
        symbolToPositionsTrailing.entries.forEach { symbolPackage ->
            allReports?.entries?.forEach { report ->
                if (symbolPackage.value.containsKey(report.key)) {
                    updatePosition(report.value)
                }
            }
            val keysToRemove = ArrayList<Long>()
            symbolPackage.value.keys.forEach { key ->
                if (allReports?.containsKey(key) == false) {
                    keysToRemove.add(key)
                }
            }
            keysToRemove.forEach { key ->
                symbolPackage.value.remove(key)
            }
        }
    }

    fun clearAll() {
        symbolToPositionsTrailing.clear()
        connectionO?.connectionSettings?.trailingPositions?.clear()
        // A cancelled Timer cannot schedule again, so a new one is created and the flag is reset
        // to let the next setTimer schedule.
        timer.cancel()
        timer.purge()
        timer = Timer("timer:" + this.javaClass.simpleName)
        isTimerOff = true
    }

}
