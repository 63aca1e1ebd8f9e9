/*
 * Helpers for chart screens. One applies a chosen colour scheme to a chart's style bridge and, for
 * "custom", opens the colour editor. The other shows a popup list of visible symbols that switches
 * the chart's symbol.
 */
package quamelio.terminal.app.charts

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import quamelio.terminal.app.charts.settings.color_scheme.FDChartColorSettings
import quamelio.terminal.app.charts.trading_view.FragTvChartItem
import quamelio.terminal.app.charts.trading_view.common.ColorModificationBridge
import quamelio.terminal.app.settings.theme.ColorsSelectDialog
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.tts.data.symbols.SymProp

object ChartDialogUtils {


    /**
     * The scheme type is stored first, so any scheme other than "custom" takes effect with no
     * editor. For "custom", the editor's data object gets the current colours and the bridge
     * before it is shown. The method returns silently if there is no app connection or no data of
     * that type.
     */
    fun chooseColorsDialog(bridge: ColorModificationBridge, newSchemeType: String) {
        bridge.style.schemeType.value = newSchemeType
        if (newSchemeType != "custom") return
        val ret = MultiConnectionManager.getAppConnection()?.dataProvider?.getData(FragmentType.FRAG_CHART_COLORS_SETTINGS) as? FDChartColorSettings ?: return
        ret.colorsStored = bridge.style.schemeColorsArray
        ret.bridge = bridge
        if (FxAppHelper.isTablet()) {
            // On tablets the editor opens as a fragment whose back target is market watch; phones
            // get a ColorsSelectDialog instead.
            ret.onBackFragment = FragmentType.FRAG_MARKET_WATCH
            bridge.activateFragment(FragmentType.FRAG_CHART_COLORS_SETTINGS, true)
        } else bridge.getFragmentManager()?.let { fM -> ColorsSelectDialog().show(fM, FDChartColorSettings.TAG) }
    }

    /**
     * Each item's id is the symbol's index in symbolsList, so the click handler can look it up
     * directly. Skipping the current symbol leaves gaps in the ids, but they still match the
     * indices.
     */
    fun openSymbolsMenu(frag: FragTvChartItem, item: MenuItem) {
        val symbolsList: ArrayList<SymProp>? = (frag.connection?.cd?.symbolsProvider ?: null)?.copyVisible

        val menu = PopupMenu(frag.requireContext(), frag.activity?.findViewById<View>(item.itemId))

        val currentSymbolID = frag.fData.selectedSymbol.id

        // The menu item id is the index of the symbol in symbolsList
        symbolsList?.forEachIndexed { index, it ->
            if (it.symbolID != currentSymbolID) menu.menu.add(0, index, 0, it.title)
        }

        // Returns true on every path, including a null item, so the click always counts as
        // handled.
        menu.setOnMenuItemClickListener { it: MenuItem? ->
            symbolsList?.get(it?.itemId ?: return@setOnMenuItemClickListener true)?.symbol?.let { frag.changeSymbol(it) }
            true
        }

        menu.setOnDismissListener { }
        menu.show()
    }


}
