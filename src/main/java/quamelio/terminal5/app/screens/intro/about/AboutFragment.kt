/*
 * Shows the About section as a list. It loads the intro_about menu resource and passes its visible
 * items to a multi-binding recycler adapter. Taps are routed by item id to the app info, release
 * notes or license agreement screens.
 */
package quamelio.terminal5.app.screens.intro.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.BaseMvvmFragment
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.FAboutBinding
import quamelio.terminal5.app.dialogs.bottom_menu.loadMenu
import quamelio.terminal5.app.navgraph.AboutRoute
import quamelio.terminal5.app.screens.intro.adapters.menuAdapter

class AboutFragment : BaseMvvmFragment<AboutViewModel>() {

    override val viewModel: AboutViewModel by viewModel()
    private var binding: FAboutBinding? = null
    /**
     * Lazy, so the adapter is built once for this fragment instance. Its click lambda sends each
     * tapped item to observeClickItem.
     */
    private val adapter: MultiBindingAdapter by lazy { MultiBindingAdapter(menuAdapter { observeClickItem(it) }) }
    private var menu : Menu? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val bind = FAboutBinding.inflate(inflater, container, false)
        bind.recycler.adapter = adapter
        // The menu must be loaded before updateMenu runs. If it is still null, the list is empty.
        menu = loadMenu(requireContext(), R.menu.intro_about)
        updateMenu()
        binding = bind
        return bind.root
    }

    private fun updateMenu() {
        // Hidden items are dropped, and a null menu gives an empty list.
        adapter.setItems(menu?.children?.filter{ it.isVisible }?.toMutableList() ?: emptyList())
    }

    private fun observeClickItem(menuItem:MenuItem) {
        // Item ids other than these three are ignored.
        when(menuItem.itemId) {
            R.id.appInfo -> AboutRoute.routeToAppInfo(this)
            R.id.releaseNote -> AboutRoute.routeReleaseNotes(this)
            R.id.terminalLicenseAgreement -> AboutRoute.routeAboutLicenseAgreement(this)
        }
    }
}
