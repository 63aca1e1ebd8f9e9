/*
 * Tablet variant of the market watch. It opens the reorder, symbols list and new order screens
 * with activateFragment instead of using its own navigation. It does not handle back presses, and
 * list invalidation does nothing.
 */
package quamelio.terminal.app.mw

import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.mw.reorder.FDReorderSymbols
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.app.trading.container.FragNewOrderTablet
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.data.type.Symbol

class FragMarketWatchTablet : FragMarketWatch() {

    override fun onBackPressed() = false
    override fun openReorderSymbol() {
        // A sort type of -1 is replaced with the custom order before the reorder screen opens.
        val sd = connection!!.dataProvider.getData(FragmentType.FRAG_SYMBOLS_REORDER) as FDReorderSymbols
        if(sd.sortType == -1) sd.sortType = FDReorderSymbols.TYPE_CUSTOM
        activateFragment(FragmentType.FRAG_SYMBOLS_REORDER, false)
    }

    override fun openSymbolsSecurity() {
        activateFragment(FragmentType.FRAG_SYMBOLS_LIST, false)
    }

    override fun invalidateList() { }

    /**
     * If the right pane already shows a new order, that fragment is switched to this symbol.
     * Otherwise the symbol is stored as the last traded one and set on the order data, then the
     * order screen is opened.
     */
    override fun openMarket(symbol: Symbol, isBuyOrder: Boolean?) {
        if(TTerminal.instanceTablet?.activatedTypeRight == FragmentType.FRAG_NEW_ORDER) {
            val frag = FragmentProvider.getFragment(FragmentType.FRAG_NEW_ORDER) as FragNewOrderTablet
            frag.reopenSymbol(symbol)
        } else {
            connection!!.storeLastTradeSymbolID(symbol.id)
            val sd = connection!!.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder
            sd.setSymbol(symbol)
            activateFragment(FragmentType.FRAG_NEW_ORDER, TTerminal.instanceTablet?.activatedTypeRight, false)
        }
    }
}
