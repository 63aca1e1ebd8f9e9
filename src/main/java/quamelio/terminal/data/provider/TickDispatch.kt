/*
 * Counts tick subscriptions per symbol ID and passes subscribe and unsubscribe requests on to the
 * connection. A call for one symbol sends its request at once. A call for several symbols only
 * changes the counters, and updateSubscription then sends one batched request per kind and drops
 * symbols whose count is 0. A depth other than 1 marks an extended subscription, and the symbol's
 * Subscription stores it. mutexSub guards the map, while each Subscription guards its own counter.
 */
package quamelio.terminal.data.provider

import java.io.Serializable
import java.util.Locale
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn

class TickDispatch(private val connection: ConnectionObject) : Serializable {

    @Volatile private var isUpdating = false
    private val subscriptionBySymbolID = HashMap<String, Subscription>() //map of Subscription, [key = symbol ID]
    private val mutexSub = Any()
    private val enableDebugLogs = true

    /**
     * Returns the IDs from symbolIDs that have no entry in the map yet, in input order; an ID
     * repeated in the input is returned each time it appears.
     */
    fun getUniqueSymbolIDs(symbolIDs: Array<String>) = ArrayList<String>().apply {
        synchronized(mutexSub) {
            if (subscriptionBySymbolID.isNullOrEmpty()) {
                addAll(symbolIDs)
            } else {
                for (sym in symbolIDs) {
                    if (!subscriptionBySymbolID.containsKey(sym)) add(sym)
                }
            }
        }
    }

    fun subscribe(symbolID: String?, depth: Int) {
        symbolID?.let {
            subscribeSymbolID(it, depth, true)
            if (enableDebugLogs) {
                subscriptionBySymbolID[symbolID]?.let { subscription ->
                    debugInfo("subscribe single: %s(%d)%s".format(it, subscription.getCounter(), if (subscription.depth != 1) "(!); " else "; "))
                }
            }
        }
    }

    fun subscribe(symbolsIDs: Collection<String>?, depth: Int) {
        symbolsIDs?.let { symbols ->
            val single = symbols.size <= 1
            symbols.forEach {
                it?.let { subscribeSymbolID(it, depth, single) }
            }
            if (!single) {
                updateSubscription()
            }
            if (enableDebugLogs) {
                val prefferDepth = if (depth != 1) "(!) " else " "
                debugInfo(symbols.joinToString(prefferDepth, "subscribe to SYMBOLS[]: "))
            }
        }
    }

    /**
     * Example: a first call with depth 5 creates Subscription(5) with counter 1. A later call with
     * depth 1 keeps 5 and, if single, resubscribes at depth 5. A call with depth 3 overwrites the
     * stored depth with 3. The connection is called outside the lock.
     */
    fun subscribeSymbolID(symbolID: String?, depth: Int, single: Boolean) {
        symbolID?.let { symID ->
            var resultDepth = depth
            synchronized(mutexSub) {
                var subscription = subscriptionBySymbolID[symID]
                if (subscription == null) {
                    subscription = Subscription(resultDepth)
                    subscriptionBySymbolID[symID] = subscription
                } else {
                    if (depth != 1) subscription.depth = resultDepth
                    else resultDepth = subscription.depth
                }
                subscription.increase()
            }
            if (single)
                connection.subscribeTicks(arrayOf(symID), resultDepth)
        }
    }

    fun unsubscribe(symbolID: String?, depth: Int) {
        symbolID?.let {
            unsubscribeSymbolID(it, depth, true)
            if (enableDebugLogs) {
                subscriptionBySymbolID[symbolID]?.let { subscription ->
                    debugInfo("UNsubscribe single: %s(%d)%s".format(it, subscription.getCounter(), if (subscription.depth != 1) "(!); " else "; "))
                }
            }
        }

    }

    fun unsubscribe(symbolIDs: Collection<String>?, depth: Int) {
        symbolIDs?.let { symbols ->
            val single = symbols.size <= 1
            symbols.forEach {
                it?.let { unsubscribeSymbolID(it, depth, single) }
            }
            if (!single) {
                updateSubscription()
            }
            if (enableDebugLogs) {
                val prefferDepth = if (depth != 1) "(!) " else " "
                debugInfo(symbols.joinToString(prefferDepth, "UNsubscribe from SYMBOLS[]: "))
            }
        }

    }

    /**
     * Each call lowers the counter, and any depth other than 1 resets the stored depth to 1
     * whatever count remains. Only a single call unsubscribes at the connection and removes the
     * entry, and only when the count is exactly 0. A batched call leaves zero-count entries for
     * updateSubscription to remove.
     */
    fun unsubscribeSymbolID(symbolID: String?, depth: Int, single: Boolean) {
        symbolID?.let { symID ->
            synchronized(mutexSub) {
                val subscribtion = subscriptionBySymbolID[symID]
                if (subscribtion != null) {
                    subscribtion.decrease()
                    if (depth != 1) subscribtion.depth = 1
                    if (subscribtion.getCounter() < 0)
                        debugWarn("Subscription counter less than Zero for SymbolName: %s".format(symID))
                    if (single) {
                        if (subscribtion.getCounter() == 0) {
                            connection.unsubscribeTicks(arrayOf(symID))
                            subscriptionBySymbolID.remove(symID)
                        }
                    }
                } else {
                    // An ID with no entry is logged, and a single call still asks the connection
                    // to unsubscribe it.
                    debugErr("Unsubscribtion occurs before subscription! SymbolName: %s".format(symID))
                    if (single)
                        connection.unsubscribeTicks(arrayOf(symID))
                }
            }
        }
    }

    /**
     * Because the subscribe comes first, an ID passed as both arguments that was already held goes
     * from n to n+1 and back to n, and it is never unsubscribed.
     */
    fun switchSubscription(symbolIDToSubscribe: String?, symbolIDToUnsubscribe: String?, depth: Int) {
        subscribeSymbolID(symbolIDToSubscribe, depth, true)
        unsubscribeSymbolID(symbolIDToUnsubscribe, depth, true)
    }

    fun updateSubscription() {
        if (enableDebugLogs) {
            debugInfo("updateSubscription()")
        }
        // The flag is read before the lock is taken, so a call made while another update holds the
        // lock returns without waiting and sends nothing.
        if (isUpdating) return
        synchronized(mutexSub) {
            isUpdating = true
            try {
            val messageDspSubscribe = StringBuilder("UPD subscribe to SYMBOLS[]: ")
            val messageDspUnSubscribe = StringBuilder("UPD UNsubscribe from SYMBOLS[]: ")
            val subscribe = mutableListOf<String>()
            val subscribeExtended = mutableListOf<String>()
            val unSubscribe = mutableListOf<String>()
            var depth = 1
            // Each entry goes into exactly one list: count 0 means unsubscribe, a depth other than
            // 1 means extended, and anything else means plain. A negative count is not 0, so that
            // symbol is subscribed again.
            subscriptionBySymbolID.forEach {
                val symName = it.key
                val subscription = it.value
                subscription?.let {
                    if (subscription.getCounter() == 0) {
                        unSubscribe.add(symName)
                        if (enableDebugLogs) {
                            messageDspUnSubscribe.append(String.format(Locale.CANADA, "%s(%d); ", symName, subscription.getCounter()))
                        }
                    } else if (subscription.depth != 1) {
                        // All extended symbols are sent with a single depth, the last non-1 depth
                        // met in map iteration order. Example: with A at depth 5 and B at depth
                        // 10, both go out at whichever depth came last.
                        depth = subscription.depth
                        subscribeExtended.add(symName)
                        if (enableDebugLogs) {
                            messageDspSubscribe.append(String.format(Locale.CANADA, "%s(%d)(!); ", symName, subscription.getCounter()))
                        }
                    } else {
                        subscribe.add(symName)
                        if (enableDebugLogs) {
                            messageDspSubscribe.append(String.format(Locale.CANADA, "%s(%d); ", symName, subscription.getCounter()))
                        }
                    }
                }
            }
            if (subscribeExtended.size > 0) {
                if (enableDebugLogs) {
                    debugInfo(messageDspSubscribe.toString())
                }
                connection.subscribeTicks(subscribeExtended.toTypedArray(), depth)
            }
            if (subscribe.size > 0) {
                // Both subscribe lists share one message, so it is logged here only if the
                // extended branch did not log it already.
                if (enableDebugLogs && subscribeExtended.size == 0) {
                    debugInfo(messageDspSubscribe.toString())
                }
                connection.subscribeTicks(subscribe.toTypedArray(), 1)
            }
            if (unSubscribe.size > 0) {
                if (enableDebugLogs) {
                    debugInfo(messageDspUnSubscribe.toString())
                }
                connection.unsubscribeTicks(unSubscribe.toTypedArray())
                // Entries are removed only after the forEach over the map has finished, so the map
                // is not changed while it is being iterated.
                for (symName in unSubscribe) {
                    subscriptionBySymbolID.remove(symName)
                }
            }
            } finally {
                isUpdating = false
            }
        }
    }

    /**
     * Unsubscribes every symbol in the map, whatever its count. If clearSubscription is false the
     * counters stay, so a later updateSubscription sends every symbol with a non-zero count again.
     */
    fun unsubscribeAll(clearSubscription: Boolean) {
        synchronized(mutexSub) {
            if (subscriptionBySymbolID.size > 0)
                connection.unsubscribeTicks(subscriptionBySymbolID.keys.toTypedArray())
            if (clearSubscription)
                subscriptionBySymbolID.clear()
        }
    }

    fun clear() {
        synchronized(mutexSub) {
            subscriptionBySymbolID.clear()
        }
    }

    /**
     * increase and decrease change the counter under mutex, and their nested getCounter call takes
     * the same lock again, which is allowed. setCounter writes the volatile field without taking
     * the lock.
     */
    inner class Subscription(@Volatile var depth: Int) {
        @Volatile
        private var counter = 0
        private val mutex = Any()

        fun setCounter(value: Int) {
            counter = value
        }

        fun getCounter(): Int {
            synchronized(mutex) {
                return counter
            }
        }

        fun increase() {
            synchronized(mutex) {
                counter = getCounter() + 1
            }
        }

        fun decrease() {
            synchronized(mutex) {
                counter = getCounter() - 1
            }
        }
    }
}
