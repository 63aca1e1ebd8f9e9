/*
 * Keeps the pending widget refreshes and retires them as data arrives. A connected event asks each
 * matching entry to send its refresh request. Account info completes balance entries (type 2), and
 * ticks complete quote entries (types 1 and 3) once their last symbol is gone. When an entry
 * finishes, its connection is removed for initial status 1 or 2, or sent offline for 8. If an
 * entry of another type for the same account and server still waits, the connection is kept and
 * that entry takes the stronger status. Finished entries are dropped, and the widget classes are
 * told to update.
 */
package quamelio.terminal.widget.manager

import kotlin.jvm.JvmStatic

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.widget.FxAppWidgetProvider
import quamelio.terminal.widget.balance.FxBalance
import quamelio.terminal.widget.manager.settings.WidgetSettings
import quamelio.terminal.widget.quote.FxQuote3x1
import quamelio.terminal.widget.quote.FxQuotesList

object RefreshManager {

    /**
     * Shared list of pending entries; connected, add and has lock on it.
     */
    private val refreshes = ArrayList<RefreshObject>()

    fun connected(connection: ConnectionObject) {
        connected(connection.accountLogin, connection.serverAddress)
    }

    @JvmStatic
    fun connected(account: String?, server: String?) {
        synchronized(refreshes) {
            for (refresh in refreshes) {
                // Entries stay in the list here; they leave only once their account info or last
                // tick arrives.
                if (refresh.isYour(account, server))
                    refresh.refreshRequest()
            }
        }
    }

    fun getAccountInfo(connection: ConnectionObject) {
        getAccountInfo(connection.accountLogin, connection.serverAddress)
    }

    fun getAccountInfo(ttsLogin: String?, ttsAddress: String?) {
        val list = ArrayList<RefreshObject>()

        // Finished entries are collected and removed after the loop, because removing from the
        // ArrayList while iterating it would throw ConcurrentModificationException.
        for (refresh in refreshes) {
            if (refresh.isYour(ttsLogin, ttsAddress) && refresh.type == 2) {
                list.add(refresh)

                // Status 1 or 2 drops the connection, status 8 sends it back offline
                when(refresh.initialStatus) {
                    1, 2 -> {
                        // Example: a balance entry with status 1 finishes while a type 1 quote
                        // entry with status 8 for the same account still waits. The quote entry's
                        // status becomes 1 and the connection is kept, so it is removed later,
                        // when that quote entry finishes.
                        if (!isWaitAnotherRefresh(ttsLogin, ttsAddress, 2, 1))
                            MultiConnectionManager.removeConnection(refresh.settings, true)
                    }
                    8 -> {
                        if (!isWaitAnotherRefresh(ttsLogin, ttsAddress, 2, 8))
                            MultiConnectionManager.getConnection(refresh.settings)?.goToOffline()
                    }
                }
            }
        }

        refreshes.removeAll(list)

        if(!list.isEmpty()) {
            FxAppWidgetProvider.sendMessage("quamelio.terminal.widget.ACTION_UPDATE", FxBalance::class.java)
        }
    }


    @JvmStatic
    fun getTick(account: String?, server: String?, symbolID: String?) {
        val list = ArrayList<RefreshObject>()

        for (refresh in refreshes) {
            // removeLast returns true only when no symbols remain, so a quote entry finishes on
            // the tick for its last outstanding symbol; an entry whose list is already empty
            // finishes on any tick for its account.
            if (refresh.isYour(account, server) && refresh.type == 1 && refresh.removeLast(symbolID)) {
                list.add(refresh)

                when(refresh.initialStatus) {
                    1, 2 -> {
                        // Passing list stops entries already finished in this call from counting
                        // as waiting. Example: a type 1 entry with status 8 and a type 3 entry
                        // with status 1 both finish on one tick. Type 1 sees type 3 still waiting,
                        // and getMoreImportant(1, 8) keeps it at 1. Type 3 then skips type 1 in
                        // list and removes the connection.
                        if (!isWaitAnotherPending(account, server, 1, 1, list))
                            MultiConnectionManager.removeConnection(refresh.settings, true)
                    }
                    8 -> {
                        if (!isWaitAnotherPending(account, server, 1, 8, list))
                            MultiConnectionManager.getConnection(refresh.settings)?.goToOffline()
                    }
                }
            }
            if (refresh.isYour(account, server) && refresh.type == 3 && refresh.removeLast(symbolID)) {
                list.add(refresh)

                when(refresh.initialStatus) {
                    1, 2 -> {
                        if (!isWaitAnotherPending(account, server, 3, 1, list))
                            MultiConnectionManager.removeConnection(refresh.settings, true)
                    }
                    8 -> {
                        if (!isWaitAnotherPending(account, server, 3, 8, list))
                            MultiConnectionManager.getConnection(refresh.settings)?.offlineProvider?.goToOffline()
                    }
                }
            }
        }

        refreshes.removeAll(list)

        // Both quote widget classes are updated, because list may mix type 1 and type 3 entries.
        if(!list.isEmpty()) {
            FxAppWidgetProvider.sendMessage("quamelio.terminal.widget.ACTION_UPDATE", FxQuote3x1::class.java)
            FxAppWidgetProvider.sendMessage("quamelio.terminal.widget.ACTION_UPDATE", FxQuotesList::class.java)
        }
    }

    private fun isWaitAnotherRefresh(ttsLogin: String?, ttsAddress: String?, type: Int, initialStatus: Int): Boolean {
        for (refresh in refreshes) {
            if (refresh.isYour(ttsLogin, ttsAddress) && refresh.type != type) {
                // Only the first matching entry inherits the status, so the entry that finishes
                // last applies the stronger cleanup.
                refresh.initialStatus = getMoreImportant(refresh.initialStatus, initialStatus)
                return true
            }
        }

        return false
    }

    /**
     * Same as isWaitAnotherRefresh, but entries already completed in [done] do not count as waiting.
     */
    private fun isWaitAnotherPending(ttsLogin: String?, ttsAddress: String?, type: Int, initialStatus: Int,
                                     done: List<RefreshObject>): Boolean {
        for (refresh in refreshes) {
            if (refresh.isYour(ttsLogin, ttsAddress) && refresh.type != type && refresh !in done) {
                refresh.initialStatus = getMoreImportant(refresh.initialStatus, initialStatus)
                return true
            }
        }

        return false
    }

    @JvmStatic
    fun add(refreshObject: RefreshObject) {
        synchronized(refreshes) {
            refreshes.add(refreshObject)
        }
    }

    @JvmStatic
    fun has(settings: WidgetSettings?, type: Int): Boolean {
        synchronized(refreshes) {
            for (refresh in refreshes) {
                // Matches on type and widget id only; settings must not be null.
                if (refresh.isEqual(settings!!, type))
                    return true
            }
            return false
        }
    }

    // Status 1 or 2 on either side wins over status 8
    private fun getMoreImportant(current: Int, other: Int): Int {
        // Example: (8, 2) gives 1 and (8, 8) gives 8; any pair without a 1 or 2, such as (0, 8),
        // also gives 8.
        return if (current == 1 || other == 1
                || current == 2 || other == 2)
            1
        else
            8
    }
}
