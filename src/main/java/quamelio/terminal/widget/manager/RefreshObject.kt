/*
 * Describes one pending widget refresh: its type, its widget settings (or, for type 4, an
 * account), the initial connection status to restore, and the symbols still awaited. Account and
 * server come from the account for type 4 and from the settings otherwise, and fall back to an
 * empty string.
 */
package quamelio.terminal.widget.manager

import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.widget.manager.settings.WidgetSettings
import quamelio.terminal5.common.listable.IListable

class RefreshObject {

    var type: Int = 0
    @JvmField
    var settings: WidgetSettings? = null
    /**
     * Symbols whose ticks are still awaited; removeLast drops them one by one.
     */
    private val symbolIDs = ArrayList<IListable>()
    var initialStatus: Int = 0
    private var accountInfo: AccountInfo? = null

    constructor(type: Int, settings: WidgetSettings?, initialStatus: Int) {
        this.type = type
        this.settings = settings
        this.initialStatus = initialStatus
    }

    constructor(accountInfo: AccountInfo?) {
        this.accountInfo = accountInfo
        type = 4
    }

    val server: String
        get() = (if (isANY) accountInfo?.serverInfo?.address else settings?.ttsAddress) ?: ""

    val account: String
        get() = (if (isANY) accountInfo?.login else settings?.ttsLogin) ?: ""

    /**
     * Type 4 returns the stored account; every other type needs settings.
     */
    fun getAccountInfo(): AccountInfo? = if (isANY) accountInfo else settings!!.getAccountInfo()

    // Type 4 is built from an account instead of widget settings
    val isANY: Boolean
        get() = type == 4

    /**
     * Requires settings and non-null account and server, so it cannot be used on type 4 entries,
     * which have no settings.
     */
    fun isYour(account: String?, server: String?) = settings!!.isYour(account!!, server!!)

    fun refreshRequest() {
        settings!!.refreshRequest(this)
    }

    fun addSymbols(symbols: ArrayList<IListable>?) {
        // Replaces the list rather than appending; null leaves it empty.
        symbolIDs.clear()
        symbols?.let {
            symbolIDs.addAll(it)
        }
    }

    fun removeLast(symbolID: String?): Boolean {
        var item2Remove: IListable? = null

        // Case-insensitive match that keeps scanning, so when several entries share an id, only
        // the last one is removed.
        for (s in symbolIDs) {
            if (s.listableId.equals(symbolID, true))
                item2Remove = s
        }

        item2Remove?.let { symbolIDs.remove(it) }

        // True whenever nothing remains, including when the list was already empty before the
        // call.
        return symbolIDs.isEmpty()
    }

    fun isEqual(settings: WidgetSettings, type: Int): Boolean {
        return this.type == type && settings.widgetId == this.settings!!.widgetId
    }
}
