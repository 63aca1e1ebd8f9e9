/*
 * Tablet variant of the multi-chart fragment that adds a secondary toolbar menu and ties
 * fullscreen mode to the tablet main activity. Whenever the fullscreen flag in fData changes here,
 * the activity is told through updateChartFullscreen and the resize button is refreshed. Clicking
 * a chart updates the title and refreshes whichever left-pane fragment is active. Starting the
 * fragment refreshes the market watch and the charts list if each of them is added.
 */
package quamelio.terminal.app.charts

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import fxopen.mobile.trader.R
import kotlinx.coroutines.ExperimentalCoroutinesApi
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.TTerminalTablet
import quamelio.terminal.app.charts.chart_list.FragChartsList
import quamelio.terminal.app.mw.FragMarketWatchTablet
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor

@ExperimentalCoroutinesApi
class FragMultiChartTablet : FragMultiChart() {

    private var toolbarSecondary: Toolbar? = null

    override fun hasOptionsMenuCompat(): Boolean =  false

    @SuppressLint("RestrictedApi")
    private fun initMenu() {

        // The menu is cleared before inflating so repeated calls do not duplicate items, and the
        // three menus are merged in the order they are inflated; toolbarSecondary must already
        // have been set by initHolder.
        toolbarSecondary!!.menu.clear()
        toolbarSecondary!!.inflateMenu(R.menu.chart_view_actions)
        toolbarSecondary!!.inflateMenu(R.menu.chart_view_count)
        toolbarSecondary!!.inflateMenu(R.menu.default_actions)
        var menuItem: MenuItem?
        for (i in 0 until toolbarSecondary!!.menu.size()) {
            menuItem = toolbarSecondary!!.menu.getItem(i)
            if (menuItem != null && menuItem.icon != null) {
                // Each icon is tinted with the tt0 color so the toolbar actions share one tint.
                menuItem.icon = TTerminalTablet.setTint(menuItem.icon, theColor(R.color.tt0))
            }

        }

        // Menu state is prepared and clicks are routed through the fragment's own option handlers,
        // because hasOptionsMenuCompat returns false and the toolbar carries the menu instead.
        onPrepareOptionsMenu(toolbarSecondary!!.menu)

        toolbarSecondary!!.setOnMenuItemClickListener { onOptionsItemSelected(it) }

    }

    override fun onViewCreatedEx(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(rootView, savedInstanceState)
        initMenu()
    }

    override fun setResizeButtonLogic() {

        resizeButton?.setOnSafeClickListener {
            fData.fullScreen = !fData.fullScreen
            fBinder.updateTitle()
            TTerminal.instanceTablet?.updateChartFullscreen(fData.fullScreen)
            updateResizeButton()
        }
    }

    override fun initHolder(rootView: View) {
        super.initHolder(rootView)
        toolbarSecondary = rootView.findViewById(R.id.toolbarSecondary)
    }

    override fun onBackPressed(): Boolean {
        // Back only leaves fullscreen and reports the press as handled; otherwise it returns false
        // so the caller handles the press.
        return if (fData.fullScreen) {
            fData.fullScreen = false
            TTerminal.instanceTablet?.updateChartFullscreen(fData.fullScreen)
            updateResizeButton()
            true
        } else {
            false
        }
    }

    override fun onChartClick(pos: Int) {
        super.onChartClick(pos)
        fBinder.updateTitle()
        updateLeftByClick()
    }

    private fun updateLeftByClick() {
        TTerminal.instanceTablet?.let { mainContext ->
            val chartsFullscreen = fData.fullScreen
            when (mainContext.activatedTypeLeft) {
                FragmentType.FRAG_CHART_COLORS_SETTINGS -> (FragmentProvider.getFragment(mainContext.activatedTypeLeft) as TTFragment<*, *>).onBackPressed()
                FragmentType.FRAG_MARKET_WATCH -> (FragmentProvider.getFragment(FragmentType.FRAG_MARKET_WATCH) as FragMarketWatchTablet).invalidateList()
                FragmentType.FRAG_CHARTS_LIST -> updateChartsList()
                else -> {
                }
            }
            if (chartsFullscreen) {
                fData.fullScreen = true
                TTerminal.instanceTablet?.updateChartFullscreen(fData.fullScreen)
                updateResizeButton()
            }

        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Applies fullscreen again on attach so the activity layout matches the stored flag;
        // nothing happens when there is no tablet instance.
        if (fData.fullScreen) {
            if (TTerminal.instanceTablet != null) {
                TTerminal.instanceTablet?.let {
                    it.updateChartFullscreen(fData.fullScreen)
                }
                updateResizeButton()
            }
        }

    }


    override fun onStart() {
        super.onStart()
        updateMarketWatch()
        updateChartsList()
    }

    fun updateMarketWatch() {
        (FragmentProvider.getFragment(FragmentType.FRAG_MARKET_WATCH) as FragMarketWatchTablet).apply {
            // Refreshes only while the market watch fragment is added to its host.
            if(this.isAdded) invalidateList()
        }
    }

    fun updateChartsList() {
        (FragmentProvider.getFragment(FragmentType.FRAG_CHARTS_LIST) as FragChartsList).apply {
            if(this.isAdded) fBinder.refreshList()
        }
    }


    override fun isMulti(): Boolean = true
}
