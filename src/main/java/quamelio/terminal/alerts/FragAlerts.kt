/*
 * Lists the user's alerts, opens any of them for editing, asks for delete confirmation on swipe,
 * and starts creating a new alert or opening alert settings. A coroutine started in onCreate
 * collects alerts while the fragment is resumed. addAlertsToAdapter rebuilds the RecyclerView
 * adapter and the swipe handler from the connection's alert data. A row tap reaches onItemClick,
 * which maps the alert's condition string to one of the open* methods; each copies the alert into
 * the matching editor's data object from connection.dataProvider with isModify = true and then
 * calls activateFragment. The creation pickers take the same route with isModify = false, and
 * outside debug builds creation and settings first need a connection, its cda and a valid
 * alert-service token.
 */
package quamelio.terminal.alerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import fxopen.mobile.trader.R
import kotlinx.coroutines.launch
import quamelio.terminal.alerts.create_alert_frag.account_state.FDAccountState
import quamelio.terminal.alerts.create_alert_frag.economic_calendar.FDEconomicCalendar
import quamelio.terminal.alerts.create_alert_frag.order_status.FDOrderStatus
import quamelio.terminal.alerts.create_alert_frag.price_change.FDPriceChange
import quamelio.terminal.alerts.create_alert_frag.quotes.FDQuotes
import quamelio.terminal.alerts.create_alert_frag.time_condition.FDAlertTimeCondition
import quamelio.terminal.alerts.response.AlertModel
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertListAdapter
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.HtmlArticles
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

/**
 * Reports row taps from AllAlertsAdapter to onItemClick by adapter position; the adapter receives
 * this fragment as its listener in addAlertsToAdapter. The view fields below are null until
 * initHolder looks them up, so most code here reaches them through null-checked calls.
 */
class FragAlerts : TTFragment<FDAlerts, FBAlerts>(), AllAlertsAdapter.OnItemClickListener {
    /**
     * Empty-list panel looked up in initHolder and made visible in onViewCreatedEx; this class
     * itself never changes its visibility afterwards.
     */
    var llEmptyList: View? = null
    /**
     * Link inside the empty-list panel; its click goes through addAnAlert, with the same service
     * checks as the Add menu item.
     */
    var tvEmptyListCreateNew: TextView? = null
    /**
     * Pull-to-refresh container found in initHolder; its refresh listener is set in
     * onViewCreatedEx.
     */
    var srlAlertsLst: SwipeRefreshLayout? = null
    /**
     * Stays null until the first addAlertsToAdapter call and is replaced by a new instance on
     * every later call; onItemClick uses it to redraw only the tapped row.
     */
    var adapter: AllAlertsAdapter? = null
    /**
     * Gets a new LinearLayoutManager, adapter and swipe helper in each addAlertsToAdapter call.
     * That method dereferences it with !!, so initHolder must have run before the first rebuild.
     */
    var rvAlertsList: RecyclerView? = null
    /**
     * Holds the helper currently attached to rvAlertsList so that addAlertsToAdapter can detach it
     * before attaching the next one. Without this, each rebuild would add another swipe handler to
     * the same list.
     */
    private var touchHelper: ItemTouchHelper? = null

    /**
     * Entries of the settings picker in showAlertsSettingsDialog. Only the list position reaches
     * the done callback there, which maps 0 to communication settings and 1 to notification
     * settings; the "0"/"1" descriptions are copied along but do not choose the target. The titles
     * are resolved when the fragment object is constructed.
     */
    private val alertSettingsList = listOf(
        ListableItem(theString(R.string.ui_alerts_communication_settings), "0"),
        ListableItem(theString(R.string.ui_alerts_notifications_settings), "1")
    )

    /**
     * Picker entries for non-cash accounts. Positions 0 to 5 must stay in step with the when in
     * showNotificationsDialog: order status, quotes, price change, time condition, account state,
     * economic calendar. Reordering this list without the when would open the wrong editor for a
     * tapped row.
     */
    private val alertCreationTypeList = listOf(
        ListableItem(theString(R.string.ui_order_position_status), "0"),
        ListableItem(theString(R.string.ui_quotes), "1"),
        ListableItem(theString(R.string.ui_price_change), "2"),
        ListableItem(theString(R.string.ui_time_condition), "3"),
        ListableItem(theString(R.string.ui_account_state), "4"),
        ListableItem(theString(R.string.ui_alerts_economic_calendar_condition), "5")
    )

    /**
     * Picker entries for cash accounts. The account-state type is absent, so the economic-calendar
     * entry moves to position 4. showNotificationsDialogCash maps 4 to the economic-calendar
     * editor, while the same position in showNotificationsDialog opens account state, so the two
     * whens cannot be swapped.
     */
    private val alertCreationTypeListCash = listOf(
        ListableItem(theString(R.string.ui_order_position_status), "0"),
        ListableItem(theString(R.string.ui_quotes), "1"),
        ListableItem(theString(R.string.ui_price_change), "2"),
        ListableItem(theString(R.string.ui_time_condition), "3"),
        ListableItem(theString(R.string.ui_alerts_economic_calendar_condition), "4")
    )

    /**
     * Identifies this screen: onBackPressed removes it from FragmentProvider, every
     * activateFragment call here passes it as the second argument, and openHelp reads its article
     * and title from it.
     */
    override val fragmentType = FragmentType.FRAG_ALERTS
    /**
     * The binder is given this fragment; fBinder.update() runs from the refresh callback and
     * fBinder.getElementsInList() from onResume.
     */
    override fun createBinder() = FBAlerts(this)
    /**
     * Inflates alerts_menu, whose addAlert and manageAlert items are handled in
     * onOptionsItemSelected; hasOptionsMenuCompat at the end of the class returns true.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.alerts_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Looks up the views of the inflated alerts_list layout. The two explicit casts require
     * rvAlerts to be a RecyclerView and srl_alerts_list a SwipeRefreshLayout; a missing view or
     * another type makes the cast throw. The two untyped lookups just leave their fields null when
     * the view is missing.
     */
    override fun initHolder(view: View) {
        rvAlertsList = view.findViewById<View>(R.id.rvAlerts) as RecyclerView
        llEmptyList = view.findViewById(R.id.ll_empty_list)
        tvEmptyListCreateNew = view.findViewById(R.id.tv_empty_list_create)
        srlAlertsLst = view.findViewById<View>(R.id.srl_alerts_list) as SwipeRefreshLayout
    }

    /**
     * While RESUMED the alerts flow is collected (AlertsCollectorBlock fills the list and runs
     * fBinder.update() on each value). The block is cancelled when the fragment drops below
     * RESUMED and started again on the next resume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Fragment requires this super call; the framework throws if it is left out.
        super.onCreate(savedInstanceState)
        // Launched once per fragment instance rather than per view, so view recreation does not
        // start a second collector. repeatOnLifecycle keeps this coroutine suspended until the
        // lifecycle is destroyed, and the same AlertsCollectorBlock instance runs again on every
        // resume.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED, AlertsCollectorBlock(this@FragAlerts))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it twice.
        return inflater.inflate(R.layout.alerts_list, container, false)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        // The base setup runs before the listeners below are wired, so they attach to views it has
        // prepared.
        super.onViewCreatedEx(view, savedInstanceState)
        llEmptyList?.setVisibility(View.VISIBLE)
        // On a pull, refreshAlertsData only starts the request. The list is re-bound from the
        // adapter's current contents and the spinner stops right away, in that order; the fresh
        // data reaches the screen whenever the refresh callback calls fBinder.update().
        srlAlertsLst?.setOnRefreshListener {
            refreshAlertsData()
            rvAlertsList?.adapter?.notifyDataSetChanged()
            srlAlertsLst?.setRefreshing(false)
        }
        // isDebugBuild() is read at click time; in debug builds addAnAlert skips the connection
        // and token checks.
        tvEmptyListCreateNew?.setOnClickListener { addAnAlert(isDebugBuild()) }
    }

    /**
     * Asks the alerts object held by the connection's cda to refresh, and calls fBinder.update()
     * from its callback. If the connection, cda or alerts is null, nothing is requested and the
     * binder is not updated.
     */
    fun refreshAlertsData() {
        connection?.cda?.alerts?.refresh {
            fBinder.update()
        }
    }

    override fun onResume() {
        super.onResume()
        // The binder reloads the list on every resume; at the same RESUMED state the collector
        // started in onCreate runs again as well.
        fBinder.getElementsInList()
    }

    override fun onBackPressed(): Boolean {
        // FRAG_ALERTS is removed from FragmentProvider before the base class handles the back
        // press, and the base result is returned unchanged.
        FragmentProvider.removeFragment(FragmentType.FRAG_ALERTS)
        return super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base result is computed first and returned from every path, so the handling below
        // never changes what this method reports. Taps rejected by
        // SafeClickListener.isSafeClick(), and item ids other than addAlert and manageAlert, do
        // nothing here.
        val ret = super.onOptionsItemSelected(item)
        val fDebug = isDebugBuild()
        if (SafeClickListener.isSafeClick()) {
            when (item.itemId) {
                R.id.addAlert -> {
                    addAnAlert(fDebug)
                }
                R.id.manageAlert -> {
                    // Debug builds open the settings picker without checking the connection or the
                    // token.
                    if (fDebug) {
                        showAlertsSettingsDialog()
                    } else {
                        // A null connection, a null cda, or alerts missing or holding no valid
                        // token each end in the same unavailable toast; the early returns still
                        // hand back the base result.
                        if (connection == null) {
                            showToast(R.string.mgs_alert_service_unavailable, 0)
                            return ret
                        }
                        val cda = connection!!.cda
                        if (cda == null) {
                            showToast(R.string.mgs_alert_service_unavailable, 0)
                            return ret
                        }
                        // True only when alerts exists and reports a valid access token; a null
                        // alerts counts as invalid.
                        val serviceAccessTokenIsValidCheck =
                            cda.alerts != null && cda.alerts!!.alertServiceAccessTokenIsValid
                        if (serviceAccessTokenIsValidCheck) {
                            showAlertsSettingsDialog()
                        } else {
                            showToast(R.string.mgs_alert_service_unavailable, 0)
                        }
                    }
                }
            }
        }
        return ret
    }

    /**
     * Shared by the Add menu item and the empty-list link. Once the checks pass, the account type
     * picks which creation picker opens.
     */
    private fun addAnAlert(fDebug: Boolean) {
        // Outside debug builds the alert service must be reachable with a valid token
        if (!fDebug) {
            if (connection == null) {
                showToast(R.string.mgs_alert_service_unavailable, 0)
                return
            }
            val cda = connection!!.cda
            if (cda == null) {
                showToast(R.string.mgs_alert_service_unavailable, 0)
                return
            }
            val serviceAccessTokenIsValidCheck =
                cda.alerts != null && cda.alerts!!.alertServiceAccessTokenIsValid
            if (!serviceAccessTokenIsValidCheck) {
                showToast(R.string.mgs_alert_service_unavailable, 0)
                return
            }
        }
        // A null connection falls to the cash picker. Outside debug builds the checks above have
        // already returned in that case, so a null connection reaches this point only in debug
        // builds. A non-null, non-cash connection gets the full six-type list.
        if (connection != null && !connection!!.isCashAccountType) {
            showNotificationsDialog()
        } else {
            showNotificationsDialogCash()
        }
    }

    /**
     * Rebuilds the adapter from co's alert data and re-attaches swipe handling. Alerts come from
     * co, but symbol titles are looked up through this fragment's own connection. A null co, cda,
     * alerts or alertsData gives an empty list. The ArrayList holds the same AlertModel objects as
     * alertsData, so each symbolTitle written here stays on the shared models.
     */
    fun addAlertsToAdapter(co: ConnectionObject?) {
        adapter = AllAlertsAdapter(
            ArrayList(
                co?.cda?.alerts?.alertsData?.map {
                    // also writes symbolTitle on each model in place and passes that same model
                    // on. When the symbol lookup, or any link before it, yields null, symbolTitle
                    // is overwritten with null. Example: three alerts, one with an unknown
                    // symbolId, give three rows, one of them with a null title.
                    it.also {
                        it.symbolTitle =
                            connection?.cd?.getSymbolByID(
                                it.symbolId,
                                false
                            )?.title
                    }
                }.orEmpty()),
            this, fData.map, co)
        // A fresh layout manager is set on each call, together with the rebuilt adapter.
        rvAlertsList?.layoutManager = LinearLayoutManager(context)
        rvAlertsList?.adapter = adapter
        // Needs rvAlertsList from initHolder, or the !! throws. The notify after setting the new
        // adapter makes every row bind again.
        rvAlertsList!!.adapter!!.notifyDataSetChanged()

        // A swipe only asks for confirmation. The dialog's buttons go to SwipeAlertClickListener along
        // with the swiped holder. With no fragment manager, no dialog is shown.
        val swipe: SwipeToDelete = object : SwipeToDelete(
            context
        ) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
                // The base SwipeToDelete handling runs before the confirmation dialog is built.
                super.onSwiped(viewHolder, i)

                // Reads the fragment's fragMgr, not a member of the anonymous SwipeToDelete, and
                // reads it again on every swipe.
                val fragMgr = this@FragAlerts.fragMgr
                if (fragMgr != null) {
                    // Cancel and OK are the two buttons; which one was pressed is decided in
                    // SwipeAlertClickListener, which also holds the swiped holder.
                    Alert()
                        .setTitle(R.string.app_alerts_title)
                        .setMessage(R.string.alert_are_you_sure_you_want_to_delete_alert)
                        .setCanRestore(false)
                        .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                        .setOnAlertClickListener(SwipeAlertClickListener(this@FragAlerts, viewHolder))
                        .show(fragMgr)
                }
            }
        }
        // The old helper is detached before the new one is stored and attached, so after each
        // rebuild only the newest helper handles swipes on this list.
        val itemTouchHelper = ItemTouchHelper(swipe)
        touchHelper?.attachToRecyclerView(null)
        touchHelper = itemTouchHelper
        itemTouchHelper.attachToRecyclerView(rvAlertsList)
    }

    /**
     * Opens the type picker for non-cash accounts. Every branch of done resets isModify to false
     * on that editor's data object before navigating, so the editor starts as a new alert even if
     * an open* method last filled the same object with isModify = true. Each cast requires
     * dataProvider to return the matching FD type for that FragmentType.
     */
    fun showNotificationsDialog() {
        val alertList = AlertList<IListable, AlertSpinnerListItemHolder>()
            .setTypeButton(3)
            .setShouldRestoreAlert(false)
            .setTitle(R.string.ui_alert_type_label)
            .setAdapter(
                SimpleAlertListAdapter(
                    alertCreationTypeList,
                    0,
                    false,
                    false,
                    true
                )
            )
            .setListener(object : AlertList.OnListItemClickListener<IListable> {
                // index is the tapped row in alertCreationTypeList. Example: tapping the
                // price-change row gives index 2, so FDPriceChange is put in create mode and
                // FRAG_PRICE_CHANGE opens. Values outside 0 to 5 open nothing.
                override fun done(item: IListable, index: Int) {
                    when (index) {
                        0 -> {
                            (connection!!.dataProvider.getData(FragmentType.FRAG_ORDER_STATUS) as FDOrderStatus).isModify =
                                false
                            activateFragment(
                                FragmentType.FRAG_ORDER_STATUS,
                                FragmentType.FRAG_ALERTS,
                                true
                            )
                        }

                        1 -> {
                            (connection!!.dataProvider.getData(FragmentType.FRAG_QUOTES) as FDQuotes).isModify =
                                false
                            activateFragment(
                                FragmentType.FRAG_QUOTES,
                                FragmentType.FRAG_ALERTS,
                                true
                            )
                        }

                        2 -> {
                            (connection!!.dataProvider.getData(FragmentType.FRAG_PRICE_CHANGE) as FDPriceChange).isModify =
                                false
                            activateFragment(
                                FragmentType.FRAG_PRICE_CHANGE,
                                FragmentType.FRAG_ALERTS,
                                true
                            )
                        }

                        3 -> {
                            (connection!!.dataProvider.getData(FragmentType.FRAG_ALERT_TIME_CONDITION) as FDAlertTimeCondition).isModify =
                                false
                            activateFragment(
                                FragmentType.FRAG_ALERT_TIME_CONDITION,
                                FragmentType.FRAG_ALERTS,
                                true
                            )
                        }
                        // Account state exists only in this non-cash list; the cash picker has no
                        // branch for it.
                        4 -> {
                            (connection!!.dataProvider.getData(FragmentType.FRAG_ACCOUNT_STATE) as FDAccountState).isModify =
                                false
                            activateFragment(
                                FragmentType.FRAG_ACCOUNT_STATE,
                                FragmentType.FRAG_ALERTS,
                                true
                            )
                        }
                        5 -> {
                            (connection!!.dataProvider.getData(FragmentType.FRAG_ECONOMIC_CALENDAR_CONDITION) as FDEconomicCalendar).isModify =
                                false
                            activateFragment(
                                FragmentType.FRAG_ECONOMIC_CALENDAR_CONDITION,
                                FragmentType.FRAG_ALERTS,
                                true
                            )
                        }
                    }
                }

                // Dismissing the picker opens nothing and leaves every editor's data untouched.
                override fun cancel() {
                }
            })
        // The chosen editor opens only from done, after the user taps a row in this dialog.
        alertList.show(fragMgr)
    }

    /**
     * Cash-account variant of the type picker. It builds new ListableItem copies of
     * alertCreationTypeListCash each time it is shown, and its done maps indexes over the
     * five-entry cash order.
     */
    private fun showNotificationsDialogCash() {
        val alertList = AlertList<IListable, AlertSpinnerListItemHolder>()
            .setTypeButton(3)
            .setShouldRestoreAlert(false)
            .setTitle(R.string.ui_alert_type_label)
            .setAdapter(
                SimpleAlertListAdapter(
                    ArrayList(alertCreationTypeListCash.map {
                        ListableItem(
                            it.listableTitle,
                            it.listableDescription
                        )
                    }),
                    0,
                    false,
                    false,
                    true
                )
            )
            .setListener(object : AlertList.OnListItemClickListener<IListable> {
                // Positions follow alertCreationTypeListCash: 0 to 3 match the non-cash picker and
                // 4 is the economic calendar. Example: tapping the last row gives index 4, and
                // FRAG_ECONOMIC_CALENDAR_CONDITION opens in create mode.
                override fun done(item: IListable, index: Int) {
                    when (index) {
                        0 -> {
                            (connection!!.dataProvider.getData(FragmentType.FRAG_ORDER_STATUS) as FDOrderStatus).isModify =
                                false
                            activateFragment(
                                FragmentType.FRAG_ORDER_STATUS,
                                FragmentType.FRAG_ALERTS,
                                true
                            )
                        }

                        1 -> {
                            (connection!!.dataProvider.getData(FragmentType.FRAG_QUOTES) as FDQuotes).isModify =
                                false
                            activateFragment(
                                FragmentType.FRAG_QUOTES,
                                FragmentType.FRAG_ALERTS,
                                true
                            )
                        }

                        2 -> {
                            (connection!!.dataProvider.getData(FragmentType.FRAG_PRICE_CHANGE) as FDPriceChange).isModify =
                                false
                            activateFragment(
                                FragmentType.FRAG_PRICE_CHANGE,
                                FragmentType.FRAG_ALERTS,
                                true
                            )
                        }

                        3 -> {
                            (connection!!.dataProvider.getData(FragmentType.FRAG_ALERT_TIME_CONDITION) as FDAlertTimeCondition).isModify =
                                false
                            activateFragment(
                                FragmentType.FRAG_ALERT_TIME_CONDITION,
                                FragmentType.FRAG_ALERTS,
                                true
                            )
                        }
                        // With no account-state branch, this picker never prepares FDAccountState.
                        4 -> {
                            (connection!!.dataProvider.getData(FragmentType.FRAG_ECONOMIC_CALENDAR_CONDITION) as FDEconomicCalendar).isModify =
                                false
                            activateFragment(
                                FragmentType.FRAG_ECONOMIC_CALENDAR_CONDITION,
                                FragmentType.FRAG_ALERTS,
                                true
                            )
                        }
                    }
                }

                override fun cancel() {
                }
            })
        alertList.show(fragMgr)
    }


    /**
     * Offers the two alert-settings screens. In this class it is reached from the manageAlert menu
     * item, directly in debug builds and otherwise only after the token check passes.
     */
    fun showAlertsSettingsDialog() {
        val alertList = AlertList<IListable, AlertSpinnerListItemHolder>()
            .setTypeButton(3)
            .setShouldRestoreAlert(false)
            .setTitle(R.string.ui_alerts_title)
            .setAdapter(
                SimpleAlertListAdapter(
                    ArrayList(alertSettingsList.map {
                        ListableItem(
                            it.listableTitle,
                            it.listableDescription
                        )
                    }),
                    0,
                    false,
                    false,
                    true
                )
            )
            .setListener(object : AlertList.OnListItemClickListener<IListable> {
                // Unlike the creation pickers, no editor data is prepared before navigating; the
                // index alone picks the screen.
                override fun done(item: IListable, index: Int) {
                    when (index) {
                        0 -> activateFragment(
                            FragmentType.FRAG_COMMUNICATION_SETTINGS,
                            FragmentType.FRAG_ALERTS,
                            true
                        )

                        1 -> activateFragment(
                            FragmentType.FRAG_NOTIFICATIONS_SETTINGS,
                            FragmentType.FRAG_ALERTS,
                            true
                        )
                    }
                }

                override fun cancel() {
                }
            })
        alertList.show(fragMgr)
    }

    /**
     * Opens the editor for the tapped alert. It returns at once when there is no connection. Past
     * that point cda, alerts and alertsData must all be non-null, because the !! calls throw
     * otherwise.
     */
    override fun onItemClick(position: Int) {
        val co = connection ?: return
        val cnt = co.cda!!.alerts!!.alertsData!!.size
        // A position at or past the current size is ignored, so a tap on a row the data no longer
        // holds opens nothing. Example: with 4 alerts, position 4 is skipped and position 3 opens
        // the last one.
        if (position < cnt) {
            val clickedItem = co.cda!!.alerts!!.alertsData!![position]
            // The info request goes out with the alert id before the editor is prepared; its
            // answer is not awaited here.
            co.cda!!.alerts!!.requestAlertInfo(clickedItem.id.toString())
            // The condition string picks one of six editors. The five margin, equity and stop-out
            // keys open account state, the four order keys open order status, the nine
            // Ask/Bid/Spread LessThan, GreaterThan and Equals keys open quotes, and the three
            // *Change keys open price change. Time and EconomicCalendarCondition each open their
            // own editor. A null or unlisted condition opens nothing. These 23 keys are the same
            // set getParseCondition labels.
            clickedItem.condition?.let {
                when (it) {
                    "MarginCallRevocation" -> openAccountState(clickedItem)
                    "OrderClosed" -> openOrderPositionStatus(clickedItem)
                    "BidGreaterThan" -> openQuotes(clickedItem)
                    "SpreadLessThan" -> openQuotes(clickedItem)
                    "AnyOrderModification" -> openOrderPositionStatus(clickedItem)
                    "MarginLevelLessThan" -> openAccountState(clickedItem)
                    "AskChange" -> openPriceChange(clickedItem)
                    "AskEquals" -> openQuotes(clickedItem)
                    "MarginCall" -> openAccountState(clickedItem)
                    "SpreadGreaterThan" -> openQuotes(clickedItem)
                    "StopOut" -> openAccountState(clickedItem)
                    "OrderActivated" -> openOrderPositionStatus(clickedItem)
                    "BidChange" -> openPriceChange(clickedItem)
                    "BidEquals" -> openQuotes(clickedItem)
                    "Time" -> openTimeCondition(clickedItem)
                    "BidLessThan" -> openQuotes(clickedItem)
                    "AskLessThan" -> openQuotes(clickedItem)
                    "EquityLessThan" -> openAccountState(clickedItem)
                    "EconomicCalendarCondition" -> openEconomicCalendar(clickedItem)
                    "AskGreaterThan" -> openQuotes(clickedItem)
                    "SpreadChange" -> openPriceChange(clickedItem)
                    "SpreadEquals" -> openQuotes(clickedItem)
                    "OrderModified" -> openOrderPositionStatus(clickedItem)
                }
            }
            // Runs whether or not an editor was opened, and redraws only the tapped row.
            adapter?.notifyItemChanged(position)
        }
    }

    /**
     * Fills the shared FDOrderStatus object with the tapped alert and opens its editor in modify
     * mode. Nullable values pass through toString(), so a missing id or expiration becomes the
     * text "null". conditionParce holds the label from getParseCondition and condition the raw
     * key; for example "OrderClosed" gives conditionParce "Order/Position Closed".
     */
    fun openOrderPositionStatus(clickedItem: AlertModel) {
        val data = connection!!.dataProvider.getData(FragmentType.FRAG_ORDER_STATUS) as FDOrderStatus
        data.id = clickedItem.id.toString()
        data.isModify = true
        data.isEnable = clickedItem.isEnabled.toBoolean()
        data.conditionParce = getParseCondition(clickedItem.condition.toString())
        data.condition = clickedItem.condition.toString()
        // A missing orderId becomes 0; otherwise it is converted with toLong.
        data.orderId = if (clickedItem.orderId != null) clickedItem.orderId!!.toLong() else 0
        data.expiration = clickedItem.expiration.toString()
        // All six channel fields are cleared first because the data object from dataProvider is
        // reused each time an editor is opened. Without this, a channel left over from a
        // previously opened alert would remain when the current alert lacks it.
        data.notificationTypePush = ""
        data.notificationMessagePush = ""
        data.notificationTypeTelegram = ""
        data.notificationMessageTelegram = ""
        data.notificationTypeEmail = ""
        data.notificationMessageEmail = ""
        // The count is stored as is, so an entry with an unrecognised channel name still adds to
        // it while filling nothing: [Push, Sms] gives sizeNotifications = 2 with only the Push
        // fields set.
        data.sizeNotifications = clickedItem.notifications!!.size
        // The notifications list must be non-null. A size of 0, or more than 3, matches no branch
        // here, so every channel field stays empty. Each entry is sorted by its channel name, and
        // the type field gets that same name.
        // For [Email, Push] the result is notificationTypeEmail = "Email", notificationTypePush =
        // "Push", sizeNotifications = 2, and the Telegram fields are left empty.
        when (clickedItem.notifications!!.size) {
            1 -> {
                // With one entry, only the channel it names is filled, and the other two pairs
                // keep the empty strings set above. Example: [Telegram "hi"] sets the Telegram
                // type and message and leaves Push and Email as "".
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
            }

            2 -> {
                // Two entries are read as notifications[0] and then notifications[1]; the size
                // check guarantees both indexes exist.
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
                // Entry 1 goes through the same three-way match after entry 0, so it wins when
                // both name the same channel: [Push "a", Push "b"] ends with
                // notificationMessagePush = "b" and the other channels empty.
                when (clickedItem.notifications!![1].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![1].message.toString()
                    }
                }
            }

            3 -> {
                // Three entries are applied in the order 0, 1, 2; [Telegram, Email, Push] fills
                // each of the three channel pairs once.
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
                when (clickedItem.notifications!![1].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![1].message.toString()
                    }
                }
                // Entry 2 is the last write in this method; after it the data object is complete
                // and navigation follows.
                when (clickedItem.notifications!![2].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![2].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![2].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![2].message.toString()
                    }
                }
            }
        }

        // Every field is written before activateFragment runs. The call passes FRAG_ALERTS as the
        // second argument and true as the third, the same shape as every other editor path in this
        // class.
        activateFragment(FragmentType.FRAG_ORDER_STATUS, FragmentType.FRAG_ALERTS, true)

    }

    /**
     * Copies a quote alert, one of the Ask, Bid and Spread LessThan, GreaterThan and Equals keys,
     * into FDQuotes in modify mode. symbol gets symbolId as text and value the alert's value as
     * text; a null in either becomes "null". Example: condition "BidLessThan" gives conditionParce
     * "Bid <".
     */
    private fun openQuotes(clickedItem: AlertModel) {
        val data = connection!!.dataProvider.getData(FragmentType.FRAG_QUOTES) as FDQuotes
        data.id = clickedItem.id.toString()
        data.isModify = true
        data.isEnable = clickedItem.isEnabled.toBoolean()
        data.conditionParce = getParseCondition(clickedItem.condition.toString())
        data.condition = clickedItem.condition.toString()
        data.symbol = clickedItem.symbolId.toString()
        data.value = clickedItem.value.toString()
        data.expiration = clickedItem.expiration.toString()
        data.notificationTypePush = ""
        data.notificationMessagePush = ""
        data.notificationTypeTelegram = ""
        data.notificationMessageTelegram = ""
        data.notificationTypeEmail = ""
        data.notificationMessageEmail = ""
        data.sizeNotifications = clickedItem.notifications!!.size
        // Same channel dispatch as in openOrderPositionStatus: only sizes 1 to 3 fill anything,
        // with one when per entry and later entries overwriting earlier ones for the same channel.
        // Example: [Email "x"] fills only the Email pair.
        when (clickedItem.notifications!!.size) {
            1 -> {
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
            }

            2 -> {
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
                // Second entry of a two-entry list. Example: [Push "p1", Email "e1"] ends with the
                // Push and Email pairs set and Telegram empty.
                when (clickedItem.notifications!![1].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![1].message.toString()
                    }
                }
            }

            3 -> {
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
                when (clickedItem.notifications!![1].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![1].message.toString()
                    }
                }
                when (clickedItem.notifications!![2].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![2].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![2].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![2].message.toString()
                    }
                }
            }
        }

        // The quotes editor is opened only after the condition, symbol, value, expiration and
        // channel fields are all set.
        activateFragment(FragmentType.FRAG_QUOTES, FragmentType.FRAG_ALERTS, true)

    }

    /**
     * Copies a *Change alert into FDPriceChange. Here the raw condition goes to type and its label
     * to typeParse, and the range comes from minValue and maxValue as text. Example: condition
     * "SpreadChange" sets type "SpreadChange" and typeParse "Spread".
     */
    fun openPriceChange(clickedItem: AlertModel) {
        val data = connection!!.dataProvider.getData(FragmentType.FRAG_PRICE_CHANGE) as FDPriceChange
        data.id = clickedItem.id.toString()
        data.isModify = true
        data.isEnable = clickedItem.isEnabled.toBoolean()
        data.typeParse = getParseCondition(clickedItem.condition.toString())
        data.type = clickedItem.condition.toString()
        data.symbol = clickedItem.symbolId.toString()
        data.minPrice = clickedItem.minValue.toString()
        data.maxPrice = clickedItem.maxValue.toString()
        data.expiration = clickedItem.expiration.toString()
        data.notificationTypePush = ""
        data.notificationMessagePush = ""
        data.notificationTypeTelegram = ""
        data.notificationMessageTelegram = ""
        data.notificationTypeEmail = ""
        data.notificationMessageEmail = ""
        data.sizeNotifications = clickedItem.notifications!!.size
        // Two-entry example: [Telegram "t", Push "p"] sets notificationTypeTelegram "Telegram"
        // with message "t" and notificationTypePush "Push" with message "p", while Email stays
        // empty.
        when (clickedItem.notifications!!.size) {
            1 -> {
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
            }

            2 -> {
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
                when (clickedItem.notifications!![1].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![1].message.toString()
                    }
                }
            }

            // For distinct channels the entry order changes nothing: [Push, Email, Telegram] fills
            // the same three pairs as [Email, Telegram, Push].
            3 -> {
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
                when (clickedItem.notifications!![1].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![1].message.toString()
                    }
                }
                when (clickedItem.notifications!![2].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![2].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![2].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![2].message.toString()
                    }
                }
            }
        }

        activateFragment(FragmentType.FRAG_PRICE_CHANGE, FragmentType.FRAG_ALERTS, true)
    }

    /**
     * Copies a Time alert into FDAlertTimeCondition. Unlike the other editors, it writes no
     * condition, label or expiration. value takes timeValue as text, so a null timeValue becomes
     * "null".
     */
    fun openTimeCondition(clickedItem: AlertModel) {
        val data =
            connection!!.dataProvider.getData(FragmentType.FRAG_ALERT_TIME_CONDITION) as FDAlertTimeCondition
        data.id = clickedItem.id.toString()
        data.isModify = true
        data.isEnable = clickedItem.isEnabled.toBoolean()
        data.value = clickedItem.timeValue.toString()
        data.notificationTypePush = ""
        data.notificationMessagePush = ""
        data.notificationTypeTelegram = ""
        data.notificationMessageTelegram = ""
        data.notificationTypeEmail = ""
        data.notificationMessageEmail = ""
        data.sizeNotifications = clickedItem.notifications!!.size
        // Channel names are matched exactly, case included; "push" in lower case matches none of
        // the three branches and fills nothing, though it still counts in sizeNotifications.
        when (clickedItem.notifications!!.size) {
            1 -> {
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
            }

            2 -> {
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
                when (clickedItem.notifications!![1].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![1].message.toString()
                    }
                }
            }

            // Only the notification name and message of each entry are read; nothing else in an
            // entry affects the data object.
            3 -> {
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
                when (clickedItem.notifications!![1].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![1].message.toString()
                    }
                }
                when (clickedItem.notifications!![2].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![2].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![2].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![2].message.toString()
                    }
                }
            }
        }

        // Navigation uses the time-condition editor type; its data object is already complete at
        // this point.
        activateFragment(FragmentType.FRAG_ALERT_TIME_CONDITION, FragmentType.FRAG_ALERTS, true)
    }

    /**
     * Copies a margin, equity or stop-out alert into FDAccountState, with the raw key in state and
     * its label in stateParse. Example: "MarginLevelLessThan" sets state to that key and
     * stateParse to the localized ui_margin_level string, and value holds the alert's value as
     * text.
     */
    fun openAccountState(clickedItem: AlertModel) {
        val data = connection!!.dataProvider.getData(FragmentType.FRAG_ACCOUNT_STATE) as FDAccountState
        // isModify is set before id here, unlike the other editors. The order has no effect
        // because nothing is read back before navigation.
        data.isModify = true
        data.isEnable = clickedItem.isEnabled.toBoolean()
        data.id = clickedItem.id.toString()
        data.stateParse = getParseCondition(clickedItem.condition.toString())
        data.state = clickedItem.condition.toString()
        data.value = clickedItem.value.toString()
        data.expiration = clickedItem.expiration.toString()
        data.notificationTypePush = ""
        data.notificationMessagePush = ""
        data.notificationTypeTelegram = ""
        data.notificationMessageTelegram = ""
        data.notificationTypeEmail = ""
        data.notificationMessageEmail = ""
        data.sizeNotifications = clickedItem.notifications!!.size
        when (clickedItem.notifications!!.size) {
            1 -> {
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
            }

            // With two entries, index 1 is applied only after index 0; the size check guarantees
            // both exist.
            2 -> {
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
                when (clickedItem.notifications!![1].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![1].message.toString()
                    }
                }
            }

            3 -> {
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
                // The second of three entries. If it repeats entry 0's channel it replaces that
                // message, and entry 2 can still replace it in turn.
                when (clickedItem.notifications!![1].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![1].message.toString()
                    }
                }
                when (clickedItem.notifications!![2].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![2].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![2].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![2].message.toString()
                    }
                }
            }
        }

        activateFragment(FragmentType.FRAG_ACCOUNT_STATE, FragmentType.FRAG_ALERTS, true)

    }

    /**
     * Copies an economic-calendar alert into FDEconomicCalendar. calendarCondition must be
     * non-null, or the !! throws before volatility or any later field is set. volatility and
     * currency are stored as text, and no condition label is written for this editor.
     */
    private fun openEconomicCalendar(clickedItem: AlertModel) {
        val data =
            connection!!.dataProvider.getData(FragmentType.FRAG_ECONOMIC_CALENDAR_CONDITION) as FDEconomicCalendar
        data.id = clickedItem.id.toString()
        data.isModify = true
        data.isEnable = clickedItem.isEnabled.toBoolean()

        data.volatility = clickedItem.calendarCondition!!.volatility.toString()
        data.currency = clickedItem.calendarCondition!!.currency.toString()
        // expiration is written as text here, as in every editor except the time condition.
        data.expiration = clickedItem.expiration.toString()
        data.notificationTypePush = ""
        data.notificationMessagePush = ""
        data.notificationTypeTelegram = ""
        data.notificationMessageTelegram = ""
        data.notificationTypeEmail = ""
        data.notificationMessageEmail = ""
        data.sizeNotifications = clickedItem.notifications!!.size
        // As in the other editors, only sizes 1 to 3 fill channels. With a single "Email" entry,
        // notificationTypeEmail becomes "Email" and its message becomes the entry's message text,
        // or "null" if that message is null.
        when (clickedItem.notifications!!.size) {
            1 -> {
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
            }

            2 -> {
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
                when (clickedItem.notifications!![1].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![1].message.toString()
                    }
                }
            }

            3 -> {
                when (clickedItem.notifications!![0].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![0].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![0].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![0].message.toString()
                    }
                }
                when (clickedItem.notifications!![1].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![1].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![1].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![1].message.toString()
                    }
                }
                // The third entry is applied last; if it repeats a channel from entry 0 or 1, its
                // message replaces theirs.
                when (clickedItem.notifications!![2].notification.toString()) {
                    "Telegram" -> {
                        data.notificationTypeTelegram =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessageTelegram =
                            clickedItem.notifications!![2].message.toString()
                    }

                    "Push" -> {
                        data.notificationTypePush =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessagePush =
                            clickedItem.notifications!![2].message.toString()
                    }

                    "Email" -> {
                        data.notificationTypeEmail =
                            clickedItem.notifications!![2].notification.toString()
                        data.notificationMessageEmail =
                            clickedItem.notifications!![2].message.toString()
                    }
                }
            }
        }

        // Opens the calendar editor in modify mode with the fields prepared above.
        activateFragment(
            FragmentType.FRAG_ECONOMIC_CALENDAR_CONDITION,
            FragmentType.FRAG_ALERTS,
            true
        )
    }

    /**
     * Turns a condition key into the label stored in conditionParce, typeParse or stateParse.
     * Price and order keys get fixed English text, while account, time and calendar keys get
     * localized strings through theString. Any other key gives "unknown". Example:
     * "AskGreaterThan" becomes "Ask >", and a null condition, passed in as the text "null",
     * becomes "unknown".
     */
    private fun getParseCondition(key: String): String {
        val value = when (key) {
            "AskChange" -> "Ask"
            "BidChange" -> "Bid"
            "SpreadChange" -> "Spread"
            "OrderClosed" -> "Order/Position Closed"
            "OrderModified" -> "Order/Position Modified"
            "OrderActivated" -> "Order Activated"
            "AnyOrderModification" -> theString(R.string.ui_any_modification)
            "AskLessThan" -> "Ask <"
            "AskGreaterThan" -> "Ask >"
            "AskEquals" -> "Ask ="
            "BidLessThan" -> "Bid <"
            "BidGreaterThan" -> "Bid >"
            "BidEquals" -> "Bid ="
            "SpreadLessThan" -> "Spread <"
            "SpreadGreaterThan" -> "Spread >"
            "SpreadEquals" -> "Spread ="
            "EquityLessThan" -> theString(R.string.ui_equity)
            "MarginLevelLessThan" -> theString(R.string.ui_margin_level)
            "MarginCall" -> theString(R.string.ui_margin_call)
            "MarginCallRevocation" -> theString(R.string.ui_margin_call_revocation)
            "StopOut" -> theString(R.string.ui_stop_out_title)
            "Time" -> theString(R.string.ui_time_condition)
            "EconomicCalendarCondition" -> theString(R.string.ui_alerts_economic_calendar_condition)
            else -> "unknown"
        }
        // The label is returned as is; callers store it next to the raw key and never compare it
        // against it.
        return value
    }

    /**
     * Opens the help article attached to FRAG_ALERTS, titled with that type's title string, and
     * passes the fragment's activity property to HtmlArticles.
     */
    fun openHelp() {
        HtmlArticles.openHelp(
            activity,
            FragmentType.FRAG_ALERTS.article,
            getString(FragmentType.FRAG_ALERTS.titleResID)
        )
    }

    /**
     * Returns true unconditionally; onCreateOptionsMenu supplies the menu's items.
     */
    override fun hasOptionsMenuCompat(): Boolean {
        return true
    }
}
