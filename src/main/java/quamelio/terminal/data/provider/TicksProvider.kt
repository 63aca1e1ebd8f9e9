/*
 * Caches one SymbolTicks per Symbol, created on first request under the provider's own lock. Each
 * incoming tick is routed to its symbol's SymbolTicks, added there, and then service() runs.
 */
package quamelio.terminal.data.provider

import java.io.Serializable
import java.util.HashMap
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.SymbolTicks
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.tts.ConnectionDataTts

class TicksProvider(private val cd: ConnectionDataTts) : Serializable {

        private val ticksBySymbol = HashMap<Symbol, SymbolTicks>() //map of SymbolTicks, [key = symbol]

    fun clear() {
        synchronized(this) {
            ticksBySymbol.forEach {
                it.value.clear()
            }
            ticksBySymbol.clear()
        }
    }

    fun getSaleTicks(symbol: Symbol?) = symbol?.let {
        getTicks(it.getSalesSymbol(cd))
    }

    /**
     * Lookup and creation share one lock, so each Symbol gets at most one SymbolTicks until
     * clear() runs.
     */
    fun getTicks(symbol: Symbol?) = symbol?.let {
        synchronized(this) { ticksBySymbol[it] ?: SymbolTicks(it).apply { ticksBySymbol[it] = this } }
    }

    fun addTick(tick: Tick) {
        // If getSymbolByID returns null, getTicks returns null and the tick is dropped.
        getTicks(cd.symbolsProvider.getSymbolByID(cd, tick.symbolID))?.apply {
            add(tick)
            service()
        }
    }
}
