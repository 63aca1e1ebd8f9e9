/*
 * Shows the symbol list for manual reordering, with an options menu that switches the sort kind
 * and a long press that opens a symbol's properties. Menu picks change the shared FDReorderSymbols
 * state and then ask the binder to re-sort. Save renumbers the list, passes it to the symbols
 * provider and the widget settings, stores the sort in the mwSort preference and leaves the
 * screen. Back returns to the symbols list when this screen was reached from there, and otherwise
 * goes to market watch.
 */
package quamelio.terminal.app.mw.reorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import fxopen.mobile.trader.R
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.mw.property.FDSymbolProperties
import quamelio.terminal.app.mw.property.SymbolPropertiesDialog
import quamelio.terminal.app.mw.reorder.utils.DynamicListView
import quamelio.terminal.app.mw.reorder.utils.StableArrayAdapter
import quamelio.terminal.app.mw.security.FDSymbolsSecurity
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal5.helper.logAnalyticsCustom
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.tts.data.symbols.SymProp

open class FragReorderSymbols : TTFragment<FDReorderSymbols, FBReorderSymbols>() {
    override val fragmentType: FragmentType
        get() = FragmentType.FRAG_SYMBOLS_REORDER

    var listView: DynamicListView? = null
    var save: Button? = null
    var cancel: Button? = null
    public override fun createBinder(): FBReorderSymbols {
        return FBReorderSymbols(this)
    }

    override fun initHolder(v: View) {
        listView = v.findViewById<View?>(R.id.list) as DynamicListView
        save = v.findViewById<View?>(R.id.save) as Button
        cancel = v.findViewById<View?>(R.id.cancel) as Button
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.symbols_reorder, container, false)
    }

    override fun onViewCreatedEx(v: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(v, savedInstanceState)

        // A long press opens properties only for an item that has a symbol. Tablets show the
        // property fragment in the left pane and remember the current left fragment for back,
        // while phones get a dialog. Returning false leaves the event unconsumed.
        listView!!.setOnItemLongClickListener(AdapterView.OnItemLongClickListener { parent, view, position, id ->
            val adapter = parent.adapter as StableArrayAdapter
            val prop: SymProp? = adapter.getItem(position)
            val symbol = prop?.symbol
            if (symbol != null) {
                val fProp = connection!!.getData(FragmentType.FRAG_SYMBOL_PROPERTY) as FDSymbolProperties
                fProp.symbol = symbol
                if (FxAppHelper.isTablet()) {
                    fProp.isLeftBack = true
                    fProp.onBackFragment = TTerminal.instanceTablet?.activatedTypeLeft
                    activateFragment(FragmentType.FRAG_SYMBOL_PROPERTY, true)
                } else {
                    val dlg = SymbolPropertiesDialog()
                    dlg.show(fragMgr!!, "symbol_prop_dlg")
                }
            }
            false
        })
        save?.setOnSafeClickListener {
            saveList()
            // Logs the asset names in list order, or "empty" when there is no adapter or no data.
            logAnalyticsSelect("reorder_symbols_save", fBinder.adapter?.data?.joinToString { it.assetsName  } ?: "empty")
            if (fData.isCustomOrderType) {
                logAnalyticsCustom("SymbolOrderCustom", "value", fBinder.adapter?.data?.joinToString { it.assetsName  } ?: "empty")
            } else
                logAnalyticsCustom("SymbolOrder", "value", fData.getSortTypeLogString())
        }

        cancel?.setOnSafeClickListener {
            logAnalyticsSelect("reorder_symbols_cancel")
            onBackPressed()
        }
    }

    open fun saveList() {
        fData.sortType = FDReorderSymbols.TYPE_CUSTOM //Set mw sort to Custom
        if (fData.isCustomOrderType) {
            // Each item's index becomes its position in the adapter, counting from 0, so the third
            // row gets index 2.
            var pos = 0
            for (p in fBinder.adapter?.data!!) {
                p.index = pos++
            }
        }

        // Without a connection nothing is pushed to the provider or the widgets, but the
        // preference is still saved and the screen still closes.
        connection?.let {
            it.cd.symbolsProvider.update(fBinder.adapter!!.data, fData.isCustomOrderType)
            WidgetSettingsManager.manager?.updateSymbolsSort(it)
        }
        GlobalPreferenceManager.mwSort.value = fData.sortType
        onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fBinder.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        fBinder.updateSort(false)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs before onResume, so the binder's default sort is set before
        // updateSort(false) is applied.
        fBinder.setDefaultSort()
    }

    override fun onBackPressed(): Boolean {
        // The flag is cleared when it is used, so a later back goes to market watch.
        return if (fData.isComplexBack) {
            fData.isComplexBack = false
            activateFragment(FragmentType.FRAG_SYMBOLS_LIST, true)
        } else
            activateFragment(FragmentType.FRAG_MARKET_WATCH, true)
    }

    @JvmField
    var menu: Menu? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.symbols_reorder_actions, menu)
        this.menu = menu
        fBinder.updateSort(true)
        // Volume sort is hidden when there is no connection or on cash accounts, and its title is
        // replaced with the positions-volume label.
        menu.findItem(R.id.sort_by_volume).isVisible = connection != null && !connection!!.isCashAccountType
        menu.findItem(R.id.sort_by_volume).setTitle(R.string.pref_sort_by_positions_volume)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base handler always runs first. Its result is returned for the symbols item and for
        // unknown items, while every sort item reports the event as handled.
        val hr = super.onOptionsItemSelected(item)
        when (item.itemId) {
            R.id.security -> {
                logAnalyticsSelect("reorder_symbols_menu_select_symbols")
                // Marks the symbols list to return here on back, and clears this screen's own flag
                // before switching.
                val fSec = connection!!.getData(FragmentType.FRAG_SYMBOLS_LIST) as FDSymbolsSecurity
                fSec.isComplexBack = true
                fData.isComplexBack = false
                activateFragment(FragmentType.FRAG_SYMBOLS_LIST, true)
                return hr
            }

            R.id.sort_by_symbol -> {
                // Sort items pass a negative kind, so the first pick of a kind gives the negative
                // value and picking it again flips the sign. Custom passes a positive 1.
                fData.changeSort(-FDReorderSymbols.TYPE_SYMBOL_TITLE)
                fBinder.updateSort(true)
            }

            R.id.sort_by_volume -> {
                fData.changeSort(-FDReorderSymbols.TYPE_VOLUME)
                fBinder.updateSort(true)
            }

            R.id.sort_custom -> {
                fData.changeSort(FDReorderSymbols.TYPE_CUSTOM)
                fBinder.updateSort(true)
            }

            R.id.sort_by_daily_change -> {
                fData.changeSort(-FDReorderSymbols.TYPE_DAILY_CHANGE)
                fBinder.updateSort(true)
            }

            R.id.sort_by_asset -> {
                fData.changeSort(-FDReorderSymbols.TYPE_ASSET_NAME)
                fBinder.updateSort(true)
            }

            else -> return hr;
        }

        return true
    }

    override fun hasOptionsMenuCompat(): Boolean {
        return true
    }
}
