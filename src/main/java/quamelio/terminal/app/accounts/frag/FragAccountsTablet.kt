/*
 * Tablet variant of the accounts fragment. It hides the back view and opens the default actions as
 * a popup from the subMenu view. It also hides the activity's action bar while resumed and shows
 * it again on pause. The popup reuses the fragment's own onPrepareOptionsMenu and
 * onOptionsItemSelected, so its items behave like the options menu.
 */
package quamelio.terminal.app.accounts.frag

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import fxopen.mobile.trader.R
import quamelio.terminal5.helper.setOnSafeClickListener

class FragAccountsTablet : FragAccounts() {
    private var backMenu: View? = null
    private var subMenu:  View? = null

    override fun initHolder(view: View) {
        super.initHolder(view)
        // Both views stay null if the layout has no such id, which is why their uses below go
        // through safe calls.
        this.backMenu = view.findViewById<View>(R.id.back)
        this.subMenu = view.findViewById<View>(R.id.subMenu)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        backMenu?.visibility = View.GONE
        subMenu?.setOnSafeClickListener { openMenu(it) }
    }

    fun openMenu(view: View?) {
        val menu = PopupMenu(activity as Context, view)
        menu.inflate(R.menu.default_actions)
        val menuItems: Menu = menu.getMenu()
        // Items are prepared before the popup is shown, so the options menu's visibility rules
        // apply to them too.
        onPrepareOptionsMenu(menuItems)
        menu.setOnMenuItemClickListener(
            object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    return onOptionsItemSelected(item)
                }
            })
        menu.setOnDismissListener(object : PopupMenu.OnDismissListener {
            override fun onDismiss(popupMenu: PopupMenu?) {}
        })
        menu.show()
    }

    override fun onResume() {
        super.onResume()
        windowActivity?.supportActionBar?.hide()
    }

    override fun onPause() {
        super.onPause()
        windowActivity?.supportActionBar?.show()
    }
}
