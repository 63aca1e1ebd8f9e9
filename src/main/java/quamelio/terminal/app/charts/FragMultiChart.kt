/*
 * Shows several trading-view chart items on one screen and routes the options menu, layout-preset
 * dialogs and trade shortcuts to the chart that is currently selected. Chart item fragments are
 * built in onCreateView from chartCount. Once the view exists they are placed into the frames in
 * fData.frameLayouts, and changeChartsCount then shows or hides those frames. fBinder saves,
 * rewrites and removes layouts and prepares the menu, and outcomes arrive through fData.uiAction,
 * which initObservers turns into snackbars and dialogs. The trade branch reads the menu kept by
 * onPrepareOptionsMenu, so menu preparation must run before that item is handled.
 */
package quamelio.terminal.app.charts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fxopen.mobile.trader.R
import kotlinx.coroutines.launch
import dradanex.quamelio.terminal.databinding.ChartContainerBinding
import quamelio.terminal.app.charts.chart_list.FragChartsList
import quamelio.terminal.app.charts.manage_charts.FDManageChart
import quamelio.terminal.app.charts.trading_view.Action
import quamelio.terminal.app.charts.trading_view.FragTvChartItem
import quamelio.terminal.app.charts.trading_view.common.ColorModificationBridge
import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.list.AlertListData
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertListAdapter
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.sfx.SfxHelper
import quamelio.terminal.dialogs.DeletePresetsBottomDialog
import quamelio.terminal.dialogs.SaveChartLayoutBottomDialog
import quamelio.terminal5.app.widgets.snackbar.UIKitSnackBar
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.setOnSafeClickListener

/**
 * The base class returns false from isMulti, so it behaves as a single-chart screen unless a
 * subclass overrides that check.
 */
open class FragMultiChart : TTFragment<FDMultiChart, FBMultiChart>() {
    override val fragmentType = FragmentType.FRAG_MULTI_CHART_VIEW

    /**
     * Set only in onPrepareOptionsMenu. The charts_menu_trade branch dereferences it with !!, so
     * that branch needs the menu to have been prepared first.
     */
    var menu: Menu? = null
    lateinit var binding: ChartContainerBinding
    var resizeButton: ImageView? = null
    /**
     * Evaluated when the fragment is constructed, before any view exists. In multi mode with a
     * connection it takes the stored chart count, and otherwise it is 1. createFragChartItems
     * builds this many items, and changeChartsCount overwrites the value later.
     */
    var chartCount = if (isMulti() && connection != null) connection!!.cda!!.mainChartsPreferenceManager.chartsCount.value else 1
    var toolbarTitle : TextView?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The chart items must exist before onViewCreatedEx, which attaches each of them to its
        // frame.
        fData.setChartItems(createFragChartItems())

        binding = ChartContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        // Each item goes into the frame at its own fData.index, not at its position in the list.
        // frameLayouts must already hold a frame at every such index, or the lookup throws.
        fData.chartItems.forEach { item ->
            childFragmentManager.beginTransaction().replace(
                fData.frameLayouts[item!!.fData.index].id,
                item
            ).commit()
        }
        // The frame visibility is applied again from the stored preference, not from chartCount. A
        // non-multi screen is always forced to one chart here.
        changeChartsCount(if (isMulti()) connection!!.cda!!.mainChartsPreferenceManager.chartsCount.value else 1)
        setResizeButtonLogic()
        initObservers()
    }



    private fun initObservers() {
        // The collection is tied to the view lifecycle. repeatOnLifecycle stops collecting below
        // STARTED and starts again on the next start, so no snackbar or dialog is shown while the
        // screen is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fData.uiAction.collect {
                    when (it) {
                        Action.ToastLayoutIsSaved -> {
                            UIKitSnackBar.make(
                                requireView(),
                                style = UIKitSnackBar.Style.PRIMARY,
                                messageString = getString(R.string.msg_a_new_layout_has_been_created_and_added_to_the_list),
                                duration = UIKitSnackBar.ShowDuration.SHORT
                            ).show()
                        }

                        Action.ToastLayoutNotSaved -> {
                            UIKitSnackBar.make(
                                requireView(),
                                style = UIKitSnackBar.Style.RED,
                                messageString = getString(R.string.ui_rejected),
                                duration = UIKitSnackBar.ShowDuration.SHORT
                            ).show()
                        }

                        Action.ShowDialogAddLayout -> {
                            // The existing preset names are passed as invalidValuesList so the
                            // dialog can refuse a duplicate name. This can be null when there is
                            // no connection.
                            val listLayouts = connection?.cda?.mainChartsPreferenceManager?.listNamesPresets

                            val saveChartLayoutBottomDialog = SaveChartLayoutBottomDialog(
                                title = R.string.ui_save_layout,
                                inputTitle = R.string.ui_name,
                                inputHint = getString(R.string.ui_chart_layout_enter_name),
                                btnText = R.string.ui_save,
                                invalidValuesList = listLayouts,
                                onSave = { name ->
                                    fBinder.saveStyleChartWithName(name)

                                },
                                onRewrite = { name ->
                                    fBinder.rewriteStyleChartWithName(name)

                                },
                                onDelete = { name ->
                                    fBinder.removeListLayouts(listOf(name))
                                }
                            )

                            // fragMgr is dereferenced with !!, so this dialog needs a fragment
                            // manager to be present when the action arrives.
                            saveChartLayoutBottomDialog.show(fragMgr!!, "")
                        }

                        Action.ErrorManyLayouts -> {
                            UIKitSnackBar.make(
                                requireView(),
                                style = UIKitSnackBar.Style.RED,
                                messageString = getString(R.string.msg_your_list_of_layouts_is_full_please_remove_some_layouts_to_create_a_new_one),
                                duration = UIKitSnackBar.ShowDuration.LONG
                            ).show()
                        }

                        Action.ShowDialogDeleteLayout -> {
                            val title = getString(R.string.ui_save_layout)
                            val msg =
                                getString(R.string.msg_remove_some_layouts_to_create_a_new_one)
                            // Unlike the save dialog, a missing connection here falls back to an
                            // empty list, so the delete dialog always receives a non-null list.
                            val listLayouts =
                                connection?.cda?.mainChartsPreferenceManager?.listNamesPresets
                                    ?: emptyList()

                            // The last argument receives every name the user picks and removes
                            // them all in one binder call.
                            DeletePresetsBottomDialog(
                                title,
                                msg,
                                listLayouts,
                                { names -> fBinder.removeListLayouts(names) }
                            ).show(childFragmentManager, null)
                        }

                        Action.ToastLayoutIsDelete -> {
                            UIKitSnackBar.make(
                                requireView(),
                                style = UIKitSnackBar.Style.PRIMARY,
                                messageString = getString(R.string.ui_successfully_deleted),
                                duration = UIKitSnackBar.ShowDuration.SHORT
                            ).show()
                        }

                        Action.ToastLayoutIsRewrite -> {
                            UIKitSnackBar.make(
                                requireView(),
                                style = UIKitSnackBar.Style.PRIMARY,
                                messageString = getString(R.string.msg_chart_layout_rewritten),
                                duration = UIKitSnackBar.ShowDuration.SHORT
                            ).show()
                        }

                        Action.Reject -> {
                            UIKitSnackBar.make(
                                view = requireView(),
                                style = UIKitSnackBar.Style.RED,
                                messageString = getString(R.string.ui_rejected),
                                duration = UIKitSnackBar.ShowDuration.SHORT
                            ).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * The list is filled from the highest index down. For chartCount = 4, selectedId is set to 3,
     * 2, 1 and 0 before each fragment is fetched, so it is left at 0 once the loop ends. A count
     * of 0 or less gives an empty list.
     */
    fun createFragChartItems(): ArrayList<FragTvChartItem> {
        val list = ArrayList<FragTvChartItem>()
        var i = chartCount - 1
        while (i >= 0) {
            this.fData.selectedId = i
            list.add(FragmentProvider.getFragment(FragmentType.FRAG_CHART_VIEW_ITEM_INNER) as FragTvChartItem)
            --i
        }
        return list
    }

    override fun initHolder(view: View) {
        // Only frame 0 is added here. Frames 1 to 3 are reached through visibleModeChart, which
        // checks the list size before touching a frame.
        fData.frameLayouts.add(0, view.findViewById(R.id.containerFrame_1))
        resizeButton = view.findViewById(R.id.chartResizeButton)
    }

    override fun createBinder(): FBMultiChart {
        return FBMultiChart(this)
    }

    override fun onStart() {
        super.onStart()
        // The icon is refreshed on every start so it matches fData.fullScreen even if that flag
        // changed while the screen was away.
        updateResizeButton()
        // The logon handler is registered only when the data check passes, and regTick offers a
        // way to register it later.
        if (isCorrectData()) {
            registerHandlers()
        }

    }

    private fun registerHandlers() {
        if(handlerMgr4Frag != null){
            handlerMgr4Frag!!.registerEventHandler(
                AppMessages.MSG_LOGON
            ) { msg ->
                if (msg.getInt("connection_peer_id") and SfxHelper.SFX_QUOTE_FEED != 0) {
                    // Each link from the connection down to tickDispatch is checked, so a logon
                    // that arrives before this data exists does nothing.
                    if (connection != null && connection!!.cd != null && connection!!.cd.tickDispatch != null) {
                        connection!!.cd.tickDispatch.updateSubscription()
                    }
                }
            }
        }

    }

    override fun onPauseOk() {
        // The chart view data is cleared only when the activity itself is finishing. An ordinary
        // pause keeps it.
        if (activity != null && activity!!.isFinishing) {
            fData.clearView()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        this.menu = menu
        fBinder.prepareOptionMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.chart_view_actions, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With no chart style selected, nothing is handled and not even the superclass sees the
        // item.
        if (fData.chartStyleAtCurrent == null) {
            return false
        }

        var result = super.onOptionsItemSelected(item)
        val list = ArrayList<IListable>()
        val chartItemAtCurrent = fData.chartItemAtCurrent
        // When the safe-click check fails, no branch runs and the superclass result is returned
        // unchanged. Items that a branch handles return true, and unknown ids return the
        // superclass result.
        if (SafeClickListener.isSafeClick()) {
            when (item.itemId) {

                // Each count change is followed by activateChartView so the chart view is shown
                // again with the new frame layout.
                R.id.two_charts -> {
                    changeChartsCount(2)
                    activateChartView()
                }

                R.id.four_charts -> {
                    changeChartsCount(4)
                    activateChartView()
                }

                R.id.one_chart -> {
                    changeChartsCount(1)
                    activateChartView()
                }

                R.id.charts_menu_is_ask_bid -> {
                    val titleAsk = getString(R.string.ui_ask)
                    list.add(ListableItem(titleAsk))
                    val titleBid = getString(R.string.ui_bid)
                    list.add(ListableItem(titleBid))
                    // The adapter's selected position maps isAsk to row 0 (Ask) and otherwise to
                    // row 1 (Bid). The same mapping is used in reverse when a row is picked.
                    val alertList = AlertList<IListable, AlertSpinnerListItemHolder>().setTypeButton(AlertListData.TYPE_NO_BUTTON)
                        .setTitle(item.title.toString()).setAdapter(
                            SimpleAlertListAdapter(
                                list,
                                (if (chartItemAtCurrent!!.fData.style.isAsk.value) 0 else 1),
                                false,
                                true,
                                true
                            )
                        )
                        .setShouldRestoreAlert(false)
                    alertList.setListener(object : AlertList.OnListItemClickListener<IListable> {
                        override fun done(item: IListable, index: Int) {
                            // Picking row 0 passes true and picking row 1 passes false. The binder
                            // update is then posted to the UI thread only if the fragment is still
                            // attached to an activity.
                            chartItemAtCurrent.setChartLineType(index == 0)
                            if (activity != null) {
                                activity!!.runOnUiThread(Runnable { fBinder.update() })
                            }
                        }

                        override fun cancel() {
                        }
                    })
                    alertList.show(childFragmentManager)
                }

                R.id.charts_menu_reset -> {
                    Alert()
                        .setButtons(R.string.ui_no, R.string.ui_yes)
                        .setTitle(R.string.ui_reset_settings)
                        .setMessage(R.string.ui_reset_to_default_chart_settings)
                        .setCanRestore(false)
                        .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                            override fun done() {
                                // The style is reset only after the user confirms. Choosing No
                                // does nothing.
                                chartItemAtCurrent!!.resetChartStyle()
                            }

                            override fun cancel() {
                            }
                        })
                        .show(fragMgr)
                }

                R.id.charts_menu_symbols -> ChartDialogUtils.openSymbolsMenu(
                    fData.chartItemAtCurrent!!,
                    item
                )
                R.id.show_positions -> {

                    // Each toggle is followed by reading the new flag back from the chart's style,
                    // so the checkbox shows the stored state rather than simply flipping.
                    chartItemAtCurrent!!.togglePositions()
                    item.isChecked = chartItemAtCurrent.fData.style.isShowPositions.value
                }

                R.id.show_orders -> {
                    chartItemAtCurrent!!.toggleOrders()
                    item.isChecked = chartItemAtCurrent.fData.style.isShowOrders.value
                }

                R.id.show_ask -> {
                    chartItemAtCurrent!!.toggleAskLine()
                    item.isChecked = chartItemAtCurrent.fData.style.isShowAsk.value
                }

                R.id.show_bid -> {
                    chartItemAtCurrent!!.toggleBidLine()
                    item.isChecked = chartItemAtCurrent.fData.style.isShowBid.value
                }

                R.id.show_histogram -> {
                    chartItemAtCurrent!!.toggleHistogram()
                    item.isChecked = chartItemAtCurrent.fData.style.isShowHistogram.value
                }

                R.id.charts_colors -> ChartDialogUtils.chooseColorsDialog(
                    fData.chartItemAtCurrent!! as ColorModificationBridge,
                    "custom"
                )
                R.id.charts_menu_trade -> {
                    val cd = connection!!
                    val symbol = fData.chartStyleAtCurrent!!.symbol
                    // The trade screen opens directly only when a symbol exists, the menu holds
                    // both the orders and positions items, and the symbol has no positions or
                    // orders. In every other case this item does nothing here.
                    if (symbol != null && menu!!.findItem(R.id.charts_menu_trade_orders) != null && menu!!.findItem(
                            R.id.charts_menu_trade_positions
                        ) != null
                    ) {
                        if (!cd.cd.tradeData.hasPositionsOrOrders(
                                symbol.id
                            )
                        ) {
                            runTrade()
                        }
                    }
                }

                R.id.charts_menu_trade_orders -> {
                    // The portfolio data is given the symbol and a sub-screen id before the
                    // portfolio is activated. The selected portfolio is then cleared on the app
                    // connection, not on this fragment's connection.
                    val pdt = connection!!.getData(FragmentType.FRAG_PORTFOLIO) as FDPortfolio
                    pdt.activeSymbol = fData.chartStyleAtCurrent!!.symbol
                    pdt.setActFragID(8)
                    activateFragment(FragmentType.FRAG_PORTFOLIO, fragmentType, true)
                    MultiConnectionManager.getAppConnection()!!.cd.tradeData.clearSelectedPortfolio()
                }

                R.id.charts_menu_trade_positions -> {
                    // This follows the same steps as the orders branch and differs only in the
                    // sub-screen id it passes.
                    val pdt2 = connection!!.getData(FragmentType.FRAG_PORTFOLIO) as FDPortfolio
                    pdt2.activeSymbol = fData.chartStyleAtCurrent!!.symbol
                    pdt2.setActFragID(2)
                    activateFragment(FragmentType.FRAG_PORTFOLIO, fragmentType, true)
                    MultiConnectionManager.getAppConnection()!!.cd.tradeData.clearSelectedPortfolio()
                }

                R.id.charts_menu_trade_new_order -> {
                    runTrade()
                }

                R.id.save_preset_style -> {
                    fBinder.addNewLayout()
                }

                R.id.manage_preset_style -> {
                    (connection!!.getData(FragmentType.FRAG_MANAGE_CHART_VIEW) as FDManageChart).currentSymbol =
                        fData.selectedSymbolAtCurrent
                    activateFragment(FragmentType.FRAG_MANAGE_CHART_VIEW, fragmentType, true)
                }

                else -> return result
            }
            result = true
        }
        return result
    }

    override fun onBackPressed(): Boolean {
        // A stored back target is used once and then reset, so the next back press goes to the
        // charts list.
        if (fData.onBackFragment != null) {
            val result = activateFragment(fData.onBackFragment!!, true)
            fData.resetOnBackFragment()
            return result
        }
        return activateFragment(FragmentType.FRAG_CHARTS_LIST, true)
    }

    open fun setResizeButtonLogic() {
        resizeButton?.setOnSafeClickListener {
            // The flag is flipped first so that both the toolbar and the icon read the new value.
            fData.fullScreen = !fData.fullScreen
            fBinder.updateToolbar()
            updateResizeButton()
        }
    }

    fun updateResizeButton() {
        resizeButton?.setImageResource(if (fData.fullScreen) R.drawable.ic_colapse else R.drawable.ic_expand)
    }

    open fun onChartClick(finalI: Int) {
        // The selected frame changes first, so prepareOptionMenu builds the menu for the newly
        // chosen chart.
        fData.setSelectedFrame(finalI)
        fBinder.prepareOptionMenu()
    }

    fun regTick() {
        registerHandlers()
    }


    protected fun changeChartsCount(count: Int) {
        // The count is saved to the preferences when a connection exists, and chartCount changes
        // either way.
        connection?.cda?.mainChartsPreferenceManager?.chartsCount?.value = count
        chartCount = count
        // Only 2 and 4 have their own branches. Any other count, such as 1 or 3, shows frame 0
        // alone. Example: going from four charts to two with selectedId 3 selects frame 0, keeps
        // frame 1 visible and hides frames 2 and 3.
        when (count) {
            2 -> {
                if (fData.selectedId == 2 || fData.selectedId == 3) {
                    fData.setSelectedFrame(0)
                }
                visibleModeChart(View.VISIBLE, 1)
                visibleModeChart(View.GONE, 2)
                visibleModeChart(View.GONE, 3)
            }
            4 -> {
                visibleModeChart(View.VISIBLE, 1)
                visibleModeChart(View.VISIBLE, 2)
                visibleModeChart(View.VISIBLE, 3)
            }
            else -> {
                fData.setSelectedFrame(0)
                visibleModeChart(View.GONE, 1)
                visibleModeChart(View.GONE, 2)
                visibleModeChart(View.GONE, 3)
            }
        }
        // In every mode, the selected frame ends equal to selectedId.
        fData.setSelectedFrame(fData.selectedId)
        (FragmentProvider.getFragment(FragmentType.FRAG_CHARTS_LIST) as FragChartsList).fBinder.refreshList()
    }

    private fun visibleModeChart(visibility: Int, number: Int) {
        // Frame numbers at or beyond the list size are skipped. With only frame 0 registered,
        // every call for 1 to 3 does nothing.
        if (fData.frameLayouts.size > number)
            fData.frameLayouts[number].visibility = visibility
    }

    fun runTrade() {
        // Without a selected symbol this does nothing. Otherwise the symbol is passed to the
        // new-order data before that screen is activated, with the last flag set only on non-multi
        // screens.
        if(fData.selectedSymbolAtCurrent!=null) {
            val pdt = connection!!.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder
            pdt.setSymbol(fData.selectedSymbolAtCurrent)
            activateFragment(FragmentType.FRAG_NEW_ORDER, fragmentType, !isMulti())


        }
    }

    /**
     * This always returns true, so the options menu is always requested for this screen.
     */
    override fun hasOptionsMenuCompat(): Boolean {
        return true
    }

    /**
     * The base class returns false. This value decides the starting chartCount, the count restored
     * in onViewCreatedEx and the flag passed by runTrade.
     */
    open fun isMulti(): Boolean {
        return false
    }



}
