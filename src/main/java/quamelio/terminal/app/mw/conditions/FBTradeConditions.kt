/*
 * Builds the trade conditions screen for its fragment. init makes an adapter over the connection's
 * visible non-sales symbols, attaches it to the fragment's ExpandableListView and registers it as
 * the expand and collapse listener. It then restores which groups were open. The expanded set in
 * fData is handed to the adapter as the same HashSet reference, so toggles the adapter records
 * last as long as fData does.
 */
package quamelio.terminal.app.mw.conditions

import android.os.Bundle
import quamelio.terminal.app.mw.conditions.utils.SymbolWithConditions
import quamelio.terminal.app.mw.conditions.utils.TradeConditionsAdapter
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal5.helper.theContext

internal class FBTradeConditions(windowParent: FragTradeConditions):WindowBinder<FragTradeConditions, FDTradeConditions>(windowParent) {
    private var adapter: TradeConditionsAdapter? = null

    override fun init(savedInstanceState: Bundle?) {
        val list = fragment.list
        // getGroups must run after the fragment's list exists. fData.expanded is passed by
        // reference, so the adapter's listener writes straight into fData.
        adapter = TradeConditionsAdapter(theContext, getGroups(), fData.expanded)

        list?.let {list->
            list.setAdapter(adapter)
            // The restore runs in a posted runnable, so the listeners below are already attached
            // when it executes; its expand and collapse calls re-add or remove ids that are
            // already in that state.
            expandSymbols()
            list.setOnGroupCollapseListener(adapter)
            list.setOnGroupExpandListener(adapter)
        }
    }

    private fun getGroups(): ArrayList<SymbolWithConditions> {
        val result = arrayListOf<SymbolWithConditions>()
        val cm = connection

        // With no connection the result stays empty and the adapter shows no groups.
        cm?.let {cm->
            cm.cd.symbolsProvider.visibleSymbolsArray.forEach {symbol->
                if(!symbol.isSalesSymbol){
                    result.add(SymbolWithConditions(symbol, cm.isCashAccountType ))
                }
            }
        }

        return result
    }

    // Restores the expanded/collapsed state of each group after the list has been laid out
    private fun expandSymbols() {
        fragment.list?.let { list->
            list.post{
                if(fData.isCorrectData()) {
                    // The list is rebuilt rather than read from the adapter. Indexes match the
                    // adapter's groups only while the visible symbol order is unchanged since
                    // init.
                    val groups: ArrayList<SymbolWithConditions> = getGroups()
                    groups.forEachIndexed { index, symbol ->
                        if (fData.expanded.contains(symbol.symbol.id))  list.expandGroup(index)
                        else list.collapseGroup(index)
                    }

                    // adapter is assigned in init before expandSymbols is called, so the non-null
                    // assertion holds here.
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Nothing refreshes after init; the rows stay as they were first built.
     */
    override fun update() {}
}
