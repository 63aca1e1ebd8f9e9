/*
 * Tracks a fixed set of connection info units and drives their loading one request at a time. The
 * units sit in two arrays, obligatory first and secondary after, and initList joins them in that
 * order so they can be looked up by exact class. A caller flags units through the need methods,
 * then calls initNext repeatedly, which sends a request for the first pending unit until none is
 * left. received, reset and the isOk checks act on the same shared unit instances.
 */
package quamelio.terminal5.tts.data

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.InfoUnit
import quamelio.terminal.connection.SfxAccountInfo
import quamelio.terminal.connection.SfxCurrencyList
import quamelio.terminal.connection.SfxCurrencyTypeList
import quamelio.terminal.connection.SfxDividends
import quamelio.terminal.connection.SfxMergeAndAcquisition
import quamelio.terminal.connection.SfxOrdersAndPositions
import quamelio.terminal.connection.SfxSplits
import quamelio.terminal.connection.SfxSymbolList
import quamelio.terminal.connection.SfxTradeServerInfo
import quamelio.terminal.connection.SfxTradingSessionStatus
import quamelio.terminal5.common.ParentConnectionO

class ConnectionDataController(connection: ConnectionObject) : ParentConnectionO(connection) {

    /**
     * Units that must all be ok for isOkObligatory; initNext serves every one of these before any
     * secondary unit.
     */
    private val initListObligatory = arrayOf<InfoUnit>(
            SfxCurrencyTypeList(),
            SfxCurrencyList(),
            SfxTradingSessionStatus(),
            SfxSymbolList(),
            SfxAccountInfo(),
            SfxTradeServerInfo(),
            SfxOrdersAndPositions()
    )

    private val initListSecondary = arrayOf<InfoUnit>(
            SfxSplits(),
            SfxDividends(),
            SfxMergeAndAcquisition()
    )
    /**
     * Built lazily from the same instances, so state changed through either array is seen here.
     */
    private val initList by lazy {
        arrayOf(*initListObligatory, *initListSecondary)
    }

    /**
     * Returns the request result of the first unit that is flagged or not ok, checking obligatory
     * units before secondary ones; it returns true only when no unit is pending or that request
     * returned true.
     */
    fun initNext(): Boolean = initListObligatory
            .firstOrNull { it.needRequest || !it.isOk }
            ?.request(connectionO)
            ?: initListSecondary.firstOrNull { it.needRequest || !it.isOk }?.request(connectionO) ?: true

    // finds the unit whose class matches the given type
    private fun getInfoUnit(type: Class<out InfoUnit>) = initList.firstOrNull { it::class.java == type }

    fun received(type: Class<out InfoUnit>) {
        getInfoUnit(type)?.received()
    }

    /**
     * An unknown type gives false, and received, reset and need ignore it.
     */
    fun isOk(type: Class<out InfoUnit>) = getInfoUnit(type)?.isOk ?: false

    fun isOkAll() = initList.filter { !it.isOk }.isEmpty()

    fun isOkObligatory() = initListObligatory.filter { !it.isOk }.isEmpty()

    fun reset(type: Class<out InfoUnit>) {
        getInfoUnit(type)?.reset()
    }

    fun resetAll() {
        initList.forEach { it.reset() }
    }

    fun need(type: Class<out InfoUnit>) {
        getInfoUnit(type)?.need()
    }

    fun needAll() {
        initList.forEach { it.need() }
    }

    fun needObligatory() {
        initListObligatory.forEach { it.need() }
    }

    /**
     * The quote history and trade history steps add no flags, so only the quote feed and trading
     * units get marked.
     */
    fun needAllPeers() {
        needQuoteFeed()
        needTrading()
        needQuoteHistory()
        needTradeHistory()
    }

    fun needQuoteFeed() {
        need(SfxTradingSessionStatus::class.java)
        need(SfxCurrencyList::class.java)
        need(SfxSymbolList::class.java)
    }

    fun needTrading() {
        need(SfxTradeServerInfo::class.java)
        need(SfxAccountInfo::class.java)
        need(SfxOrdersAndPositions::class.java)
        need(SfxSplits::class.java)
        need(SfxDividends::class.java)
        need(SfxMergeAndAcquisition::class.java)
    }

    fun needQuoteHistory() {
    }

    fun needTradeHistory() {
    }

}
