/*
 * Batches incoming ticks per connection so derived data is recalculated about once per stepDelay
 * instead of on every tick. receiveTick gathers symbol IDs into a pending set and schedules one
 * TimerTask. That task takes the set, refreshes cross rates and group totals for each symbol, and
 * hands the batch to every registered UpdateByTicksReceiver. The built-in tickReceiver uses the
 * batch to refresh widget ticks on the main thread. clear resets the timer, the receivers and the
 * pending state.
 */
package quamelio.terminal.connection.barrier

import java.util.HashMap
import java.util.HashSet
import java.util.Timer
import java.util.TimerTask

import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Tick
import quamelio.terminal.widget.FxAppWidgetProvider
import quamelio.terminal.widget.manager.RefreshManager
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal5.common.ParentConnectionO

class TicksBarrier(connection: ConnectionObject) : ParentConnectionO(connection) {

    companion object {
        @JvmField
        val stepDelay = (DebugGlobalPreference.tickBarrier.value as Number).toInt()
        val firstDelay = stepDelay / 2
    }

    private var timer: Timer? = null
    /**
     * Time the currently scheduled batch runs. While that time is in the future, new ticks only
     * join the pending set.
     */
    private var nextUpdate: Long = 0
    private var symbolsIDs = HashSet<String>()
    private val updaters = HashMap<Int, UpdateByTicksReceiver>()
    private val mutexSymbolsIDs = Any()
    private val mutexUpdaters = Any()

    private val tickReceiver = UpdateByTicksReceiver(27, object : UpdateByTicksRunnable() {
        override fun run() {
            // Inside this object, symbolsIDs is the runnable's own set, filled on a clone by
            // UpdateByTicksReceiver.receive, not the barrier's pending set. When the connection is
            // gone, the barrier clears itself.
            connectionO?.let { connectionO ->
                var anyShow = false
                synchronized(mutexSymbolsIDs) {
                    for (symbolID in symbolsIDs) {
                        val symbol = connectionO.cd.getSymbolByID(symbolID, false) ?: continue

                        if (!anyShow)
                            // Once any symbol is found shown by a widget, the lookups stop, but
                            // ticks are still refreshed for every symbol.
                            anyShow = WidgetSettingsManager.manager!!.quotesShowSymbol(connectionO, symbol.id) || WidgetSettingsManager.manager!!.quotesListShowSymbol(connectionO, symbol.id)

                        RefreshManager.getTick(connectionO.accountLogin, connectionO.serverAddress, symbol.id)
                    }
                }
                if(anyShow) {
                    FxAppWidgetProvider.sendMessageToTickable("quamelio.terminal.widget.ACTION_UPDATE")
                }
            } ?: run {
                clear()
            }
        }
    })

    init {
        registerTickReceiver(tickReceiver, true)
    }

    private fun getTimer() = timer
            ?: Timer("timer:${javaClass.simpleName}").apply { timer = this }

    fun receiveTick(tick: Tick) {
        var delay: Long = 0
        val curTime = System.currentTimeMillis()
        synchronized(mutexSymbolsIDs) {
            symbolsIDs.add(tick.symbolID)
            if (nextUpdate > curTime) return

            // With stepDelay 1000: if a batch ran at 10000 and a tick arrives at 10300, it waits
            // 700. A tick at 12000 is past 11000, so it waits firstDelay, 500.
            delay = if (nextUpdate + stepDelay > curTime) nextUpdate + stepDelay - curTime else firstDelay.toLong()
        }
        getTimer()?.schedule(object : TimerTask() {
            override fun run() {
                val recalcSymbolsIDs = synchronized(mutexSymbolsIDs) {
                    val result = this@TicksBarrier.symbolsIDs
                    // The set is swapped for a new one so ticks arriving during processing start
                    // the next batch; while the connection is terminating, the old set is kept.
                    if (connectionO?.isTerminating == false) {
                        this@TicksBarrier.symbolsIDs = HashSet()
                    }
                    result
                }
                for (symbolID in recalcSymbolsIDs) {
                    connectionOData?.crossRates?.updateRates(symbolID)
                    connectionOData?.tradeData?.refreshGroupsTotals(symbolID)
                }
                synchronized(mutexUpdaters) { for (updater in updaters.values) updater.receive(recalcSymbolsIDs) }
            }
        }, delay)
        nextUpdate = curTime + delay
    }

    fun registerTickReceiver(receiver: UpdateByTicksReceiver?, subscribe: Boolean) {
        receiver?.let {
            synchronized(mutexUpdaters) {
                if (subscribe) updaters[receiver.receiverId] = receiver else updaters.remove(receiver.receiverId)
            }
        }
    }

    fun clear() {
        synchronized(mutexSymbolsIDs) {
            // getTimer builds a timer if none exists, so this may create one only to cancel it.
            // timer is then nulled so the next tick gets a fresh one, since a cancelled Timer
            // rejects new tasks.
            getTimer()?.apply { cancel(); purge() }
            timer = null
            synchronized(mutexUpdaters) { updaters.clear() }
            symbolsIDs = HashSet()
            nextUpdate = 0
        }
    }

}
