/*
 * Tablet form of the symbol properties screen, with two layouts chosen by fData.isLeftBack. When
 * it is true, send and close come from the host's options menu and the apply container is hidden.
 * Otherwise a secondary toolbar gets the same menu with tinted icons, and the container is shown.
 * Either way, clicks end in onOptionsItemSelected, and close goes through onBackPressed to
 * activate fData.onBackFragment. On start, it also asks the market watch tablet fragment to
 * refresh its list if that fragment is attached.
 */
package quamelio.terminal.app.mw.property

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar

import fxopen.mobile.trader.R

import quamelio.terminal.app.TTerminalTablet
import quamelio.terminal.app.charts.colors.ColorPickerData
import quamelio.terminal.app.mw.FragMarketWatchTablet
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.helper.theColor

class FragSymbolPropertiesTablet : FragSymbolProperties(), ColorPickerData.CloseListener {
    private var container: View? = null
    private var toolbarSecondary: Toolbar? = null

    /**
     * The host menu gets send and close only in left-back mode, matching hasOptionsMenuCompat. The
     * other mode uses the secondary toolbar.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (fData != null && fData.isLeftBack) {
            inflater.inflate(R.menu.symbol_properties, menu)
        }
    }

    /**
     * Every item counts as handled and returns true, including ids other than send and close.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.send -> sendMail()
            R.id.close -> close()
        }
        return true
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        // This replaces any listener set elsewhere, so the inherited close button goes back
        // through onBackPressed instead of dismissing a dialog.
        this.fData.listener = this
        if (fData.isLeftBack) {
            // container is set in initHolder, which must run before this point, or the !! throws.
            container!!.visibility = View.GONE
        } else {
            initMenu()
            container!!.visibility = View.VISIBLE
        }
    }

    /**
     * Icons are tinted before the menu is used so they get the tt0 theme color.
     */
    private fun initMenu() {
        toolbarSecondary!!.inflateMenu(R.menu.symbol_properties)
        val menu = toolbarSecondary!!.menu
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item != null && item.icon != null) {
                item.icon = TTerminalTablet.setTint(item.icon, theColor(R.color.tt0))
            }
        }
        // The toolbar menu is passed to the base onPrepareOptionsMenu so it is prepared like a
        // host options menu.
        super.onPrepareOptionsMenu(menu)
        toolbarSecondary!!.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                return this@FragSymbolPropertiesTablet.onOptionsItemSelected(item)
            }
        })
    }

    override fun initHolder(view: View) {
        super.initHolder(view)
        this.container = view.findViewById<View?>(R.id.containerApply)
        this.toolbarSecondary = view.findViewById<Toolbar?>(R.id.toolbarSecondary)
    }

    /**
     * Also asks for fData being null, as onCreateOptionsMenu does.
     */
    override fun hasOptionsMenuCompat(): Boolean {
        return this.fData != null && fData.isLeftBack
    }

    /**
     * A multi-chart origin is restored through activateChartView. Any other origin is reactivated
     * by type, and onBackFragment must then be non-null. The press is always reported as consumed.
     */
    override fun onBackPressed(): Boolean {
        if (this.fData.onBackFragment == FragmentType.FRAG_MULTI_CHART_VIEW) {
            activateChartView()
        } else {
            activateFragment(this.fData.onBackFragment!!, fData.isLeftBack)
        }
        return true
    }

    override fun close() {
        onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        // The cast assumes the provider returns the tablet market watch type for this key. The
        // list is refreshed only while that fragment is added.
        val fragment = FragmentProvider.getFragment(FragmentType.FRAG_MARKET_WATCH) as FragMarketWatchTablet
        if (fragment.isAdded) {
            fragment.invalidateList()
        }
    }
}
