/*
 * Tablet variant of the transaction-details fragment: closing activates the history-total fragment
 * rather than dismissing a dialog. It adds a secondary toolbar whose close and send items match
 * the buttons. Whenever this pane resumes, pauses or detaches, it refreshes the trade history
 * list's adapter.
 */
package quamelio.terminal.app.history.transaction

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import fxopen.mobile.trader.R
import quamelio.terminal.app.TTerminalTablet
import quamelio.terminal.app.charts.colors.ColorPickerData
import quamelio.terminal.app.history.FragTradeHistory
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.helper.theColor

class FragTransactionDetailsTablet : FragTransactionDetails() {

    private var toolbarSecondary : Toolbar? = null

    /**
     * Overwrites any listener set elsewhere, so the close button goes through onBackPressed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (data!! as FDTransactionDetails).listener = ColorPickerData.CloseListener { this.onBackPressed() }
    }

    override fun onBackPressed(): Boolean {
        // Returning true reports the back action as handled.
        activateFragment(FragmentType.FRAG_HISTORY_TOTAL, false)
        return true
    }

    override fun initHolder(view: View) {
        super.initHolder(view)
        toolbarSecondary = view.findViewById(R.id.toolbarSecondary)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        initMenu()
    }

    private fun initMenu() {
        toolbarSecondary!!.apply {
            inflateMenu(R.menu.symbol_properties)
            // Tints each menu item that has an icon with the theme colour tt0; items without an
            // icon are left unchanged.
            for (i in 0 until menu.size()) {
                menu.getItem(i)?.run {
                    if (icon != null)
                        icon = TTerminalTablet.setTint(icon, theColor(R.color.tt0))
                }
            }
            // Lets the base class prepare the toolbar's menu, since hasOptionsMenuCompat returns
            // false for this fragment.
            super.onPrepareOptionsMenu(menu)
            setOnMenuItemClickListener { onOptionsItemSelected(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        updateLeft()
    }

    override fun onPause() {
        super.onPause()
        updateLeft()
    }

    override fun onDetach() {
        super.onDetach()
        updateLeft()
    }

    /**
     * The cast throws if the provider returns another fragment type; the adapter is only notified
     * while the history fragment is added.
     */
    private fun updateLeft() {
        FragmentProvider.getFragment(FragmentType.FRAG_TRADE_HISTORY).apply {
            with(this as FragTradeHistory) {
                if (isAdded)
                    fBinder.notifyAdapter()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.close -> onBackPressed()
            R.id.send -> sendMail()
        }
        // Consumes every item click, including ids that match neither close nor send.
        return true
    }

    override fun hasOptionsMenuCompat() = false
}
