/*
 * Tablet variant of the reorder screen. After saving it refreshes market watch, and on start it
 * invalidates the market watch list if that fragment is added. Back closes the right section
 * instead of switching fragments, first returning to market watch when the left pane shows symbol
 * properties, and it has no options menu.
 */
package quamelio.terminal.app.mw.reorder

import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.mw.FragMarketWatchTablet
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType

class FragReorderSymbolsTablet : FragReorderSymbols() {
    override fun saveList() {
        super.saveList()
        FragmentProvider.fragmentBinderUpdate(FragmentType.FRAG_MARKET_WATCH, true)
    }

    override fun onStart() {
        super.onStart()
        if(FragmentProvider.isFragmentAdded(FragmentType.FRAG_MARKET_WATCH)) (FragmentProvider.getFragment(FragmentType.FRAG_MARKET_WATCH) as FragMarketWatchTablet).let {
            if (it.isAdded())
                it.invalidateList()
        }
    }

    override fun onBackPressed(): Boolean {
        if (TTerminal.instanceTablet?.activatedTypeLeft == FragmentType.FRAG_SYMBOL_PROPERTY)
            activateFragment(FragmentType.FRAG_MARKET_WATCH, true)
        closeRightSection();
        return true;
    }

    override fun hasOptionsMenuCompat(): Boolean {
        return false;
    }

}
