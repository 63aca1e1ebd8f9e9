/*
 * Shows the symbol security list on tablets, with its action menu placed in a secondary toolbar
 * instead of the options menu. It uses a tablet-specific binder. initHolder must find
 * toolbarSecondary before onViewCreatedEx calls initMenu, because every later use of the toolbar
 * is non-null asserted. Pressing back always closes the right section, and it first restores
 * market watch in the left pane if symbol properties are showing there. Starting the screen
 * refreshes the market watch list, and saving the list asks for a market watch binder update.
 */
package quamelio.terminal.app.mw.security

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import fxopen.mobile.trader.R
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.TTerminalTablet
import quamelio.terminal.app.mw.FragMarketWatchTablet
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.helper.theColor

class FragSymbolsSecurityTablet: FragSymbolsSecurity() {

    private var toolbarSecondary: Toolbar? = null

    override fun createBinder(): FBSymbolsSecurity {
        return FBSymbolsSecurityTablet(this)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        initMenu()
    }

    /**
     * Fills the secondary toolbar with the actions menu and keeps the groupSecure and
     * groupAssetType items in the superclass fields. It tints every item that has an icon, then
     * passes the toolbar menu to the superclass prepare step and sends toolbar clicks to
     * onOptionsItemSelected.
     */
    private fun initMenu() {
        toolbarSecondary!!.inflateMenu(R.menu.symbols_security_actions)
        groupSecure = toolbarSecondary!!.menu.findItem(R.id.groupSecure)
        groupAssetType = toolbarSecondary!!.menu.findItem(R.id.groupAssetType)
        for (i in 0..<toolbarSecondary!!.menu.size()) {
            val item: MenuItem? = toolbarSecondary!!.menu.getItem(i)
            if (item != null && item.icon != null) item.setIcon(TTerminalTablet.setTint(item.icon, theColor(R.color.tt0)))
        }

        super.onPrepareOptionsMenu(toolbarSecondary!!.menu)
        toolbarSecondary!!.setOnMenuItemClickListener { item: MenuItem -> onOptionsItemSelected(item) }
    }

    override fun initHolder(view: View) {
        super.initHolder(view)
        toolbarSecondary = view.findViewById<View>(R.id.toolbarSecondary) as Toolbar
    }

    /**
     * Returns false because the actions live in toolbarSecondary and not in the host's options
     * menu.
     */
    override fun hasOptionsMenuCompat(): Boolean {
        return false
    }

    /**
     * Returns true in every case, so the back press counts as handled here.
     */
    override fun onBackPressed(): Boolean {
        if (TTerminal.instanceTablet?.activatedTypeLeft === FragmentType.FRAG_SYMBOL_PROPERTY) {
            activateFragment(FragmentType.FRAG_MARKET_WATCH, true)
        }
        closeRightSection()
        return true
    }

    /**
     * Refreshes the market watch list only when that fragment is currently added.
     */
    override fun onStart() {
        super.onStart()
        (FragmentProvider.getFragment(FragmentType.FRAG_MARKET_WATCH) as FragMarketWatchTablet).takeIf { it.isAdded }?.invalidateList()
    }

    override fun saveList() {
        super.saveList()
        FragmentProvider.fragmentBinderUpdate(FragmentType.FRAG_MARKET_WATCH, true)
    }

}
