/*
 * Lets the user pick which symbols are visible: they can filter the list by typed text and by a
 * chip chosen from a popup (all, favorites, portfolio), check whole groups on tabs, and save the
 * result. The fragment wires views to fBinder, an FBSymbolsSecurity, and keeps screen state in
 * fData: the filter text, current tab, group type and groups map. Typed text is lowercased, stored
 * in fData.filter and applied through fBinder.pageAdapter. Saving numbers newly visible symbols
 * after those that already have indices, then hands the list to the connection's symbolsProvider
 * and navigates back. popupMenu is lateinit, so initHolder must run before onViewCreatedEx or any
 * click handler touches it.
 */
package quamelio.terminal.app.mw.security

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import fxopen.mobile.trader.R

import java.util.Locale

import kotlin.math.absoluteValue

import dradanex.quamelio.terminal.databinding.SymbolsSecurityBinding

import quamelio.terminal.app.mw.reorder.FDReorderSymbols
import quamelio.terminal.app.mw.security.utils.ChangeStateListener
import quamelio.terminal.app.mw.security.utils.ChipsAdapter
import quamelio.terminal.app.mw.security.utils.MTextWatcher
import quamelio.terminal.app.mw.security.utils.ShouldHideListener
import quamelio.terminal.app.mw.security.utils.UpdateStates
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.OnItemClickListener
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.logAnalyticsCustom
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theString

/**
 * Implements ShouldHideListener through hideSoftInput and UpdateStates through updateData and
 * updateVisibility, and receives chip clicks through onItemClick.
 */
open class FragSymbolsSecurity : TTFragment<FDSymbolsSecurity, FBSymbolsSecurity>(),
    ShouldHideListener,
    UpdateStates, OnItemClickListener<ChipsAdapter.Chip> {

    override val fragmentType = FragmentType.FRAG_SYMBOLS_LIST

    override fun createBinder() = FBSymbolsSecurity(this)

    /**
     * Casts _vb on every access, so it is only usable while the binding exists; hideSoftInput
     * checks _vb for null first.
     */
    val vb: SymbolsSecurityBinding get() = _vb as SymbolsSecurityBinding
    lateinit var popupMenu: PopupMenu

    /**
     * These stay null until onCreateOptionsMenu looks them up in the inflated menu.
     */
    var groupSecure: MenuItem? = null
    var groupAssetType: MenuItem? = null
    var iShowLastTrades: MenuItem? = null

    override fun initHolder(view: View) {
        // Anchors the popup to the search field, so the binding must already be inflated here.
        popupMenu = PopupMenu(context, vb.search)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _vb = SymbolsSecurityBinding.inflate(inflater, container, false)
        return vb.root
    }

    /**
     * A click on any chip, whichever it is, reopens the filter popup so the user can change it.
     */
    override fun onItemClick(item: ChipsAdapter.Chip) {
        popupMenu.show()
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        // Tapping the frame focuses the field and opens the keyboard, but shows the popup only
        // when no chip is set yet.
        vb.searchFrame.setOnSafeClickListener {
            vb.search.requestFocus()
            FxAppHelper.showSoftInputDialog(vb.search)
            if (!fBinder.chipsAdapter.hasChip())
                popupMenu.show()
        }

        // Does nothing while data is null; otherwise it applies the tabs' select action to the
        // current tab, then refreshes.
        vb.selectAll.setOnSafeClickListener {
            data?.let { fData ->
                vb.tabs.updateSelected(fData.currentTab, fBinder.pageAdapter)
                fBinder.update()
            }
        }

        // Item ids: 0 - favorites, 1 - portfolio, 2 - all symbols
        popupMenu.menu.add(
            Menu.FIRST,
            2,
            Menu.FIRST,
            theString(R.string.ui_all_symbols)
        )
        // The ids differ from the display order: "All" has id 2 but order Menu.FIRST, so it is
        // listed first.
        popupMenu.menu.add(
            Menu.FIRST,
            0,
            Menu.FIRST + 1,
            theString(R.string.ui_favorites_symbols)
        )
        popupMenu.menu.add(
            Menu.FIRST,
            1,
            Menu.FIRST + 2,
            theString(R.string.app_portfolio_title)
        )

        // Closing the popup without a choice leaves ALL set, so a chip is present whenever the
        // popup is gone.
        popupMenu.setOnDismissListener {
            if (!fBinder.chipsAdapter.hasChip()) fBinder.chipsAdapter.update(ChipsAdapter.Chip.ALL)
        }

        // Returns true only for the three known ids, but fBinder.update() runs for every click,
        // even an unknown id.
        popupMenu.setOnMenuItemClickListener {
            val handled = when (it.itemId) {
                2 -> {
                    fBinder.chipsAdapter.update(ChipsAdapter.Chip.ALL)
                    logAnalyticsSelect("select_symbols_filter_type", "ALL")
                    true
                }

                1 -> {
                    fBinder.chipsAdapter.update(ChipsAdapter.Chip.PORTFOLIO)
                    logAnalyticsSelect("select_symbols_filter_type", "PORTFOLIO")
                    true
                }

                0 -> {
                    fBinder.chipsAdapter.update(ChipsAdapter.Chip.SELECTED)
                    logAnalyticsSelect("select_symbols_filter_type", "SELECTED")
                    true
                }

                else -> false
            }
            fBinder.update()
            handled
        }

        vb.tabs.setHider(this)

        // setup search widget
        vb.searchClearBtn.setOnSafeClickListener {
            vb.search.setText("")
            logAnalyticsSelect("select_symbols_filter_input_clear")
        }

        // Stores the text in lowercase with the default locale, e.g. "EURusd" becomes "eurusd", so
        // the page adapter filters without regard to case.
        vb.search.addTextChangedListener(object : MTextWatcher() {
            override fun filter(string: String) {
                fData.filter = string.lowercase(Locale.getDefault())
                fBinder.pageAdapter?.filter(fData.filter)
                fBinder.updateTabCountState()
                // The clear button shows only while there is text; clearing sets "" and fires this
                // filter again, which hides it.
                vb.searchClearBtn.visibility = if (string.isNotEmpty()) View.VISIBLE else View.GONE
                logAnalyticsSelect("select_symbols_filter_input", string)
            }

            // Any edit closes the popup so it does not cover the filtered results.
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                popupMenu.dismiss()
                super.beforeTextChanged(charSequence, start, count, after)
            }
        })

        // Starts with the ALL chip so the first field tap does not open the popup.
        fBinder.chipsAdapter.update(ChipsAdapter.Chip.ALL)

        vb.search.setOnSafeClickListener {
            if (!fBinder.chipsAdapter.hasChip()) {
                popupMenu.show()
            }
        }

        // Toggles the reversible mode in the binder, then reapplies the unchanged filter; the log
        // reads fData.isReversibleFilter after the toggle, so it reports the new state.
        vb.reversibleBtnSearch.setOnSafeClickListener {
            fBinder.updateFullReversible()
            fBinder.pageAdapter?.filter(fData.filter)
            fBinder.updateTabCountState()
            logAnalyticsSelect("select_symbols_filter_inversions", if (fData.isReversibleFilter) "on" else "off")
        }

        // A tab checkbox changes every symbol in that tab's group at once, then the tab counts are
        // refreshed.
        vb.tabs.changeListener = (object : ChangeStateListener {
            override fun changeState(position: Int, isChecked: Boolean) {
                fBinder.forAll(position, isChecked)
                fBinder.updateTabCountState()
                // No analytics event is sent when the position has no matching group key.
                getGroupTitle(position)?.let {
                    logAnalyticsSelect("select_symbols_group_checkbox", "$it ${if (isChecked) "check" else "uncheck"}")
                }
            }
        })

        vb.cancel.setOnSafeClickListener {
            logAnalyticsSelect("select_symbols_cancel")
            onBackPressed()
        }

        vb.save.setOnSafeClickListener {
            saveList()
            // saveList() runs first and has already navigated back. If the limit check failed,
            // nothing was updated, so these logs report the unchanged ids. With no connection
            // they report "null".
            logAnalyticsSelect("select_symbols_save", connection?.cd?.symbolsProvider?.getSymbolsIDs(true).contentToString())
            logAnalyticsCustom("SymbolSelected", "value", connection?.cd?.symbolsProvider?.getSymbolsIDs(true).contentToString())
        }
    }

    /**
     * Copies the groupsMap keys into a list, so position follows the map's key iteration order; a
     * negative or too large position returns null.
     */
    private fun getGroupTitle(position: Int) : String? {
        val keys = ArrayList(fData.groupsMap.keys)
        if (position >= 0 && position < keys.size) {
            return keys[position]
        }
        return null
    }

    /**
     * Counts visible entries in the "all" tab; any exception, such as a null pageAdapter, is
     * swallowed and the count reached so far is returned, 0 if the loop never started.
     */
    fun getVisibleCount(): Int {
        var count = 0
        try {
            for (prop in fBinder.pageAdapter!!.getTab(fBinder.getAllIndex()).symbolsPropertiesList) {
                if (prop.isVisible()) count++
            }
        }
        catch (e: Exception) {
        }
        return count
    }

    /**
     * If more symbols are visible than FxAppHelper.getSymbolMWLimit() allows (e.g. limit 100, 120
     * visible), it shows an alert with both numbers and returns without going back. If the list or
     * connection is null, nothing is saved but it still navigates back.
     */
    open fun saveList() {
        if (isDebugBuild()) Log.e("FragSymbolSecurity", "saveList(): ")
        val symList = fBinder.pageAdapter?.getTab(fBinder.getAllIndex())?.symbolsPropertiesList
        symList?.let {
            if (getVisibleCount() > FxAppHelper.getSymbolMWLimit()) {
                Alert().setOneButton().setTitle(R.string.app_name)
                    .setMessage(getString(R.string.ui_symbol_display_limit_exceeded, FxAppHelper.getSymbolMWLimit(), getVisibleCount()))
                    .show(fragMgr)
                return
            }
            connection?.let { conn ->
                var i = 0

                // All visible symbols should have their own indices
                // Do not change their order now.
                with(it.filter { item -> item.isVisible() && item.index < Int.MAX_VALUE }) {
                    // i now equals the number of visible symbols that already have an index.
                    // Example: 3 indexed plus new USDJPY and EURUSD gives EURUSD index 3 and
                    // USDJPY index 4.
                    i += size
                }

                // Select visible symbols only that don't have index
                with(it.filter { item -> item.isVisible() && item.index == Int.MAX_VALUE }) {

                    // ..sort them by alphabet
                    sortedBy { item -> item.symbol.title }
                        // now, after sorting, we can assign proper indices
                        .forEach { item -> item.index = i++ }
                }

                // The flag is true for mwSort values 1 and -1 alike, because the sign is dropped.
                conn.cd.symbolsProvider.update(it, GlobalPreferenceManager.mwSort.value.absoluteValue == 1)
                // When no widget manager exists, the widget sort update is skipped.
                WidgetSettingsManager.manager?.updateSymbolsSort(conn)
            }
        }
        onBackPressed()
    }

    override fun hideSoftInput() {
        if (_vb != null)
            FxAppHelper.closeSoftInputDialog(vb.search)
    }

    /**
     * Clears groupsMap and closes the keyboard before leaving. With isComplexBack set, it goes to
     * the reorder screen and turns a sortType of -1 into 1 (connection!! throws if there is no
     * connection). Otherwise it goes to the charts list once if that was the origin, and to market
     * watch in every other case.
     */
    override fun onBackPressed(): Boolean {
        fData.groupsMap.clear()
        hideSoftInput()
        return if (fData.isComplexBack) {
            fData.isComplexBack = false
            val reorderSymbolsDS = connection!!.dataProvider.getData(FragmentType.FRAG_SYMBOLS_REORDER) as FDReorderSymbols

            if (reorderSymbolsDS.sortType == -1) {
                reorderSymbolsDS.sortType = 1
            }

            activateFragment(FragmentType.FRAG_SYMBOLS_REORDER, true)

        }
        else if (fData.onBackFragment == FragmentType.FRAG_CHARTS_LIST) {
            fData.onBackFragment = null
            activateFragment(FragmentType.FRAG_CHARTS_LIST, true)
        } else
            activateFragment(FragmentType.FRAG_MARKET_WATCH, true)
    }

    override fun onStart() {
        super.onStart()

        // Registered in onStart; only a message whose modified flag is true rebuilds the groups
        // map and then the list; a missing flag counts as false and is just logged.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_SECURITY_LIST_RECEIVED) {
            val mod = it.getBoolean("quamelio.terminal.security_list_modified", false)
            logw("FxAppHelper.MSG_SECURITY_LIST_RECEIVED. Modified: $mod")
            if (mod) {
                fData.createGroupsMap()
                fBinder.createList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the buttons on each resume, so their state matches any data changed while the
        // fragment was paused.
        fBinder.updateButtonsState()
    }

    override fun onPauseOk() {
        hideSoftInput()
    }

    override fun hasOptionsMenuCompat() = true

    /**
     * The three item fields are set before fBinder.updateMenu() runs.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.symbols_security_actions, menu)
        groupSecure = menu.findItem(R.id.groupSecure)
        groupAssetType = menu.findItem(R.id.groupAssetType)
        iShowLastTrades = menu.findItem(R.id.iShowLastTrades)
        fBinder.updateMenu()
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * super runs first and its result is returned unchanged; the actions below run only when
     * SafeClickListener.isSafeClick() returns true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = super.onOptionsItemSelected(item)

        if (SafeClickListener.isSafeClick()) {
            when (item.itemId) {
                R.id.changeGroup -> {
                    fBinder.updateMenu()
                }

                R.id.groupAssetType -> {
                    fData.groupType = FDSymbolsSecurity.GROUP_ASSET_TYPE
                    setTabs()
                    logAnalyticsSelect("select_symbols_menu_group_by", "asset type")
                }

                R.id.groupSecure -> {
                    fData.groupType = FDSymbolsSecurity.GROUP_SECURITY
                    setTabs()
                    logAnalyticsSelect("select_symbols_menu_group_by", "security")
                }

                R.id.iShowLastTrades -> {
                    // Toggles the stored preference, then rebuilds the groups map and tabs from
                    // the new value.
                    LevelTwoGlobalPreferenceManager.l2ShowLastTrades.value =
                            !LevelTwoGlobalPreferenceManager.l2ShowLastTrades.value
                    logAnalyticsSelect("select_symbols_menu_group_by", "is show last trades")
                    fData.createGroupsMap()
                    setTabs()
                }

                R.id.reset -> {
                    // Nothing changes unless OK is pressed; done() rebuilds the groups map with
                    // true, then the list, then refreshes.
                    Alert()
                        .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.ui_reset_to_default_symbols)
                        .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                            override fun done() {
                                fData.createGroupsMap(true)
                                fBinder.createList()
                                fBinder.update()
                                logAnalyticsSelect("select_symbols_menu_reset")
                            }

                            override fun cancel() {}
                        })
                        .show(fragMgr)
                }
            }
        }
        return result
    }

    /**
     * Resets to the first tab and drops the tabs' remembered position before rebuilding, so the
     * selection does not point past the new group count.
     */
    private fun setTabs() {
        fData.currentTab = 0
        vb.tabs.dropCurrentPosition()
        fBinder.createList()
        fBinder.update()
    }

    override fun updateData() {
        fBinder.updateData()
    }

    /**
     * The chips argument is not used; only the tab counts are refreshed.
     */
    override fun updateVisibility(chips: ArrayList<ChipsAdapter.Chip>) {
        fBinder.updateTabCountState()
    }
}
