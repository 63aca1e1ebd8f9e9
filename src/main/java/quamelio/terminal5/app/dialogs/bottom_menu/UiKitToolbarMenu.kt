/*
 * Adds a toolbar menu to a fragment's hosting activity and shows an optional overflow ("dots")
 * menu as a bottom sheet list, opening nested submenus as further sheets. setMenuToolbar loads the
 * overflow menu up front and builds a MenuProvider that inflates the toolbar menu. That provider
 * is tied to the view lifecycle's resume and pause. Selecting menu_dots routes to
 * showBottomMenuDialog, and other items go straight to the caller's callback. Two top-level
 * variables are shared by all callers: the last loaded overflow menu and the open sheet, whose
 * non-null value blocks another dots sheet.
 */
package quamelio.terminal5.app.dialogs.bottom_menu

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.PopupMenu
import androidx.annotation.MenuRes
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import fxopen.mobile.trader.R


private var dotsMenu: Menu? = null
private var currentDialog: BottomMenuDialog? = null

fun Fragment.setMenuToolbar(@MenuRes menuRes: Int? = null, @MenuRes innerDotsMenuRes: Int? = null, function: ((menuItemId: Int) -> Unit)? = null): Menu? {
    var host: MenuHost? = null

    val ownDotsMenu = if (innerDotsMenuRes != null) loadMenu(requireContext(), innerDotsMenuRes) else null
    dotsMenu = ownDotsMenu

    host = (requireActivity() as? MenuHost)

    host?.apply {
        val menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.clear()
                menuRes?.let { menuInflater.inflate(it, menu) }

                innerDotsMenuRes?.let {
                    // Only empty_menu is inflated into the toolbar, so the overflow entries stay
                    // in ownDotsMenu and appear in the sheet instead.
                    menuInflater.inflate(R.menu.empty_menu,menu)

                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

                when (menuItem.itemId) {
                    R.id.menu_dots -> {
                        // Open the dots menu only when no menu dialog is already shown
                        if (currentDialog == null)
                            ownDotsMenu?.let { menu ->
                                showBottomMenuDialog(this@setMenuToolbar, menu, function)
                            }
                    }

                    else -> function?.invoke(menuItem.itemId)
                }
                // Returning false reports the item as not handled, so other menu handlers may
                // still receive it.
                return false
            }
        }

        // The menu provider is attached only while the view is resumed
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->

            when (event) {
                Lifecycle.Event.ON_RESUME -> addMenuProvider(menuProvider, viewLifecycleOwner)
                Lifecycle.Event.ON_PAUSE -> removeMenuProvider(menuProvider)
                else -> {}
            }
        })
    }

    return dotsMenu
}


fun showBottomMenuDialog(fragment: Fragment, dotsMenuRes: Int, function: ((menuItemId: Int) -> Unit)?) {

    val menu = loadMenu(fragment.requireContext(), dotsMenuRes)

    showBottomMenuDialog(fragment, menu, function)
}


fun showBottomMenuDialog(fragment: Fragment, menu: Menu?, function: ((menuItemId: Int) -> Unit)?) {

    if (menu == null) return
    // Hidden items are left out, while entries that have submenus are kept.
    val items       = menu.children.filter { it.isVisible }.toList()
    currentDialog   = BottomMenuDialog(items) { selectedItem ->
        menu.findItem(selectedItem.itemId).subMenu?.let {
            showBottomMenuDialog(fragment, it, function)
        }
        function?.invoke(selectedItem.itemId)
    }.apply {
        show(fragment.parentFragmentManager, "Menu")
        setOnDismissListener { currentDialog = null }
    }
}


fun loadMenu(context: Context, menuRes: Int): Menu {
    // A PopupMenu with no anchor view serves only as a source of an empty Menu to inflate into.
    val menu        = PopupMenu(context, null).menu
    val inflater    = MenuInflater(context)

    inflater.inflate(menuRes, menu)

    return menu
}
