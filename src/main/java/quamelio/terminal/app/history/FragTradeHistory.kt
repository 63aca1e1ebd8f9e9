/*
 * Displays the trade history of the current connection in a RecyclerView and drives that
 * connection's report loader. onViewCreatedEx and onStart register this fragment as the loader's
 * listener and start either a fresh or an incremental request; the loader then calls back into
 * updateList, updateSpinner and soManyMessage as reports arrive. Message handlers registered in
 * onStart respond to execution reports, account info and load progress by requesting more reports
 * or refreshing the progress bar and totals. Sorting, filtering and range selection change state
 * in fData, and fBinder renders that state and owns the list adapter. On phones, a vertical drag
 * on the tongue or the open button opens or closes the totals panel; the drag positions are shared
 * between the touch listener and the layout setup.
 */
package quamelio.terminal.app.history

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import fxopen.mobile.trader.R

import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.history.loader.ReportLoaderListener
import quamelio.terminal.app.history.range.FDRangeSelect
import quamelio.terminal.app.history.range.RangeSelectionDialog
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import quamelio.terminal.app.history.total.FragHistoryTotal
import quamelio.terminal.app.history.transaction.TransactionDetailsManager
import quamelio.terminal.app.history.transaction.TransactionDialog
import quamelio.terminal.app.history.utils.TradeHistoryAdapterList
import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.AlertSpinner
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.AlertProgress
import quamelio.terminal.common.alert.dialogs.AlertSymbolStuff
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.enums.EExecutionType
import quamelio.terminal.connection.enums.EOrderStatus
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.EReportType
import quamelio.terminal5.common.dialog.sub.IOnCancelListener
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.logAnalyticsCustom
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theString
import quamelio.terminal5.manager.TTNotificationManager
import quamelio.terminal5.tts.data.history.TradeTReport

/**
 * Fragment whose state lives in FDTradeHistory and whose rendering goes through FBTradeHistory. It
 * receives report loader callbacks once it registers through setListener, which happens in both
 * onViewCreatedEx and onStart.
 */
open class FragTradeHistory : TTFragment<FDTradeHistory, FBTradeHistory>(), ReportLoaderListener {

    override val fragmentType: FragmentType get() {
        return FragmentType.FRAG_TRADE_HISTORY
    }

    /**
     * Bound to this fragment. showReport uses it to open the transaction details dialog, and the
     * MSG_LOGOUT handler uses it to dismiss that dialog.
     */
    private val manager = TransactionDetailsManager(this)

    /**
     * Views are looked up in initHolder. Most call sites dereference them with !!, so initHolder
     * must have run before they are used.
     */
    var rvList: RecyclerView? = null
    var scrollMessage: TextView? = null
    var noDataMessage: View? = null
    /**
     * Not found in the layout. initHolder takes it from the activity's toolbar spinner, so it
     * stays null when TTerminal.instance or its toolbarSpinner is null.
     */
    var symbolSpinner: AlertSpinner? = null
    var toDate: TextView? = null
    var fromDate: TextView? = null
    /**
     * Moves together with totalContainer while the panel is dragged; startY and startYb hold their
     * rest positions.
     */
    var tongueContainer: View? = null
    var totalContainer: View? = null
    var swipyRefreshLayout: SwipyRefreshLayout? = null
    /**
     * Shares the same drag listener as tongueContainer.
     */
    var buttonOpen: View? = null
    /**
     * Its minimumHeight grows with the drag distance and drops back to 0 when the containers
     * return to rest.
     */
    var back: View? = null
    var btnUp: FloatingActionButton? = null

    protected var progressBar: ProgressBar? = null
    /**
     * Hosts FragHistoryTotal through addTotalFragment. It is hidden when the view is created, and
     * updateFromTo shows it only while fData.isOpen is true.
     */
    var containerTotal: View? = null

    var menu: Menu? = null

    /**
     * Kept so that updateTouchListeners can remove the previous listener before adding a new one.
     * That method runs from onViewCreatedEx, from onResume and after every snap, so without the
     * removal listeners would pile up on rvList.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    override fun createBinder(): FBTradeHistory {
        return FBTradeHistory(this)
    }

    /**
     * Only inflates the layout; the views are bound in initHolder.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.trade_history, container, false)
    }

    override fun onViewCreatedEx(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(rootView, savedInstanceState)
        logAnalyticsCustom("OpenHistory", "simple mode on", GlobalPreferenceManager.isSimpleTradeMode.toString())

        // Local copy that the refresh lambda captures. The !! on the next line makes a null
        // connection throw here.
        val connection = connection
        connection!!.cd.reportLoader.setListener(this)
        symbolSpinner!!.setManager(getChildFragmentManager())

        swipyRefreshLayout!!.setColorSchemeResources(R.color.main)
        // A pull from the bottom edge calls historyRequestDown; every other direction calls
        // historyRequestUp.
        swipyRefreshLayout!!.setOnRefreshListener { direction ->
            if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                connection.cd.reportLoader.historyRequestDown()
            } else {
                connection.cd.reportLoader.historyRequestUp()
            }
        }
        // Renders whatever the loader has already cached before any new request completes.
        updateList()

        // Resets the drag state. A startY of 0 marks the rest positions as not yet captured.
        y = 0f
        startY = 0f
        startYb = 0f
        // Posted so that it runs after layout, when y and measuredHeight are valid. startYb is the
        // tongue's bottom edge, where totalContainer rests: a tongue at y=800 with height 60 gives
        // startY 800 and startYb 860.
        tongueContainer?.post {
            if (startY == 0f) {
                startY = tongueContainer!!.y
                startYb = tongueContainer!!.y + tongueContainer!!.measuredHeight
            }
        }

        // Stays hidden until updateFromTo applies fData.isOpen.
        containerTotal!!.visibility = View.GONE

        // The wait dialog stays up until the next updateList call, which closes all wait alerts
        // through hideProgressDialog.
        showProgressDialog()

        // Pixel threshold for the drag gestures. A drag beyond 2× this value snaps, a release
        // beyond 1× opens or closes the panel, and a release under 1/3 of it counts as a tap.
        swipeHeight = resources.getDimension(R.dimen.space_more3)

        updateTouchListeners()
    }

    /**
     * Does nothing on tablets, so tablets get neither the panel drag nor the scroll-to-top button
     * logic. The method can run again at any time, because each run replaces the previous
     * listeners.
     */
    fun updateTouchListeners() {
        if (FxAppHelper.isTablet()) return
        // One listener serves both tongueContainer and buttonOpen. y records rawY at ACTION_DOWN,
        // and each later event moves both containers by the finger's offset from that point.
        val listener = View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    y = event.rawY
                    // At ACTION_DOWN the offset is zero, so both containers sit at their rest
                    // positions.
                    tongueContainer!!.y = startY - y + event.rawY
                    totalContainer!!.y = startYb - y + event.rawY
                    back!!.minimumHeight = Math.abs(y - event.rawY).toInt()
                    return@OnTouchListener true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Dragged far enough: snap back and switch the totals panel state
                    if (y - event.rawY > swipeHeight * 2 || y - event.rawY < -swipeHeight * 2) {
                        // Detaching both listeners drops the remaining events of this gesture.
                        // updateTouchListeners below attaches fresh ones for the next gesture.
                        tongueContainer!!.setOnTouchListener(null)
                        buttonOpen!!.setOnTouchListener(null)
                        tongueContainer!!.y = startY
                        totalContainer!!.y = startYb
                        back!!.minimumHeight = 0

                        // A positive difference means the finger moved up, which opens the panel.
                        fData.isOpen = y - event.rawY > 0
                        fBinder.updateTotalsLine()
                        // The totals fragment comes from FragmentProvider, and its binder is
                        // refreshed so it reflects the new open state.
                        val fragment = FragmentProvider.getFragment(FragmentType.FRAG_HISTORY_TOTAL)
                        (fragment as FragHistoryTotal).fBinder.update()
                        updateTouchListeners()
                        return@OnTouchListener true
                    }
                    // Below the snap distance, both containers simply follow the finger.
                    tongueContainer!!.y = startY - y + event.rawY
                    totalContainer!!.y = startYb - y + event.rawY
                    back!!.minimumHeight = Math.abs(y - event.rawY).toInt()
                }
                // On release or cancel, the containers always return to rest first; only then is
                // the gesture classified.
                MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    tongueContainer!!.y = startY
                    totalContainer!!.y = startYb
                    back!!.minimumHeight = 0
                    // With swipeHeight 40, a movement under about 13.3 px counts as a tap and
                    // toggles the panel.
                    if (Math.abs(y - event.rawY)  < swipeHeight/3) {
                        fData.toggleOpen()
                        if (fData.isOpen)
                            btnUp!!.hide()
                        fBinder.updateTotalsLine()
                        val fragment = FragmentProvider.getFragment(FragmentType.FRAG_HISTORY_TOTAL)
                        (fragment as FragHistoryTotal).fBinder.update()
                    } else {
                        // A release between 1/3 and 1× swipeHeight changes nothing. With
                        // swipeHeight 40, releasing 50 px above the start opens the panel, and
                        // releasing 50 px below it closes the panel.
                        if (y - event.rawY > swipeHeight) {
                            fData.isOpen = true
                            if (fData.isOpen)
                                btnUp!!.hide()
                            fBinder.updateTotalsLine()
                            val fragment = FragmentProvider.getFragment(FragmentType.FRAG_HISTORY_TOTAL)
                            (fragment as FragHistoryTotal).fBinder.update()
                        }
                        if (y - event.rawY < -swipeHeight) {
                            fData.isOpen = false
                            fBinder.updateTotalsLine()
                            val fragment = FragmentProvider.getFragment(FragmentType.FRAG_HISTORY_TOTAL)
                            (fragment as FragHistoryTotal).fBinder.update()
                        }
                    }
                }
                else -> return@OnTouchListener false
            }
            true
        }
        if (tongueContainer != null) tongueContainer!!.setOnTouchListener(listener)
        if (buttonOpen != null) buttonOpen!!.setOnTouchListener(listener)

        // Removes the listener from the previous call before creating a new one.
        scrollListener?.let { rvList!!.removeOnScrollListener(it) }
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The up button is managed only when there are more than 10 items and the panel is
                // closed. It is hidden at the top of the list and shown everywhere else, including
                // at the bottom.
                if (fBinder.adapterHList!!.itemCount > 10 && !fData.isOpen) {
                    if (!recyclerView.canScrollVertically(1))  {
                        btnUp!!.show()
                    } else if (!recyclerView.canScrollVertically(-1)) {
                        btnUp!!.hide()
                    } else btnUp!!.show()
                }
            }
        }
        rvList!!.addOnScrollListener(scrollListener!!)
        // Scrolls smoothly back to the first item and hides the button.
        btnUp!!.setOnSafeClickListener {
            rvList!!.smoothScrollToPosition(0)
            btnUp!!.visibility = View.GONE
        }
    }

    override fun initHolder(view: View) {
        rvList = view.findViewById(R.id.rv_list)
        scrollMessage = view.findViewById(R.id.scroll_message)
        noDataMessage = view.findViewById(R.id.no_data_message)
        toDate = view.findViewById(R.id.toDate)
        fromDate = view.findViewById(R.id.fromDate)
        tongueContainer = view.findViewById(R.id.tongue_container)
        containerTotal = view.findViewById(R.id.containerTotal)
        totalContainer = view.findViewById(R.id.total_container)
        swipyRefreshLayout = view.findViewById(R.id.swipyrefreshlayout)
        buttonOpen = view.findViewById(R.id.buttonOpen)
        back = view.findViewById(R.id.back)
        btnUp = view.findViewById(R.id.btn_up)
        progressBar = view.findViewById(R.id.progress)
        // Takes the toolbar spinner only when one exists; otherwise symbolSpinner keeps its
        // previous value.
        TTerminal.instance?.toolbarSpinner?.let { symbolSpinner = it }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Saves the first fully visible position into fData before the configuration change.
        // LinearLayoutManager returns NO_POSITION (-1) when no item is fully visible.
        fData.scroll = (rvList!!.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        super.onConfigurationChanged(newConfig)
    }

    override fun onStart() {
        super.onStart()

        // Returns early when isCorrectData is false, so none of the handlers below are registered
        // and no request is made.
        if (!isCorrectData()) return

        // Runs before any request is made.
        fData.updateNewDay()

        // Re-registers this fragment with the loader reached through fData.connectionOData.
        val connection = fData.connectionOData
        connection!!.reportLoader.setListener(this)
        TTNotificationManager.clearEventCounter(FragmentType.FRAG_TRADE_HISTORY)

        // An empty cache starts a full request; otherwise only an incremental historyRequestUp is
        // made.
        if (connection.reportLoader.totalCacheSize == 0) {
            connection.reportLoader.initHistoryRequest()
        } else {
            connection.reportLoader.historyRequestUp()
        }

        // On logout, any open transaction details dialog is dismissed.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_LOGOUT) {
            manager.dismissDetailsDialog()
        }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_LOGON) {
        }

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED) {

            // New reports are requested in either of two cases. The first is when the report
            // cannot be resolved but the bundle carries a nonzero id. The second is when the
            // report has changes, does not belong to a mass status request (massStatusReqID is
            // null), and has one of the listed statuses or execution types.
            val connection = fData.connectionOData
            val execReport = connection?.tradeData?.getReportFrom(it)
            val orderId = it.getLong("quamelio.terminal.execution_report_id_long")
            if (execReport == null && orderId != 0L
                || execReport != null &&
                (execReport.hasChanges && execReport.massStatusReqID == null) &&
                (execReport.ordStatus == EOrderStatus.FILLED
                        || execReport.ordStatus == EOrderStatus.PARTIALLY_FILLED
                        || execReport.execType == EExecutionType.CALCULATED
                        || execReport.execType == EExecutionType.CANCELED
                        || execReport.execType == EExecutionType.REJECTED
                        || execReport.execType == EExecutionType.EXPIRED
                        || execReport.execType == EExecutionType.PENDING_REPLACE
                        || execReport.ordStatus == EOrderStatus.CALCULATED)
            ) {

                askForTradeReports(false)
            }
        }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_HISTORY_LOAD_PROGRESS, true) {
            // Acts only when the bundle carries the flag. The visibility change is posted to the
            // progress bar's UI thread.
            if (it.containsKey("quamelio.terminal.progress_loading")) {
                val isLoading = it.getBoolean("quamelio.terminal.progress_loading")
                progressBar?.post {
                    if (isLoading) {
                        progressBar?.visibility = View.VISIBLE
                    } else {
                        progressBar?.visibility = View.GONE
                    }
                }
            }
        }
        // The listener is installed only when a current selection exists. A null selection, or one
        // equal to the current selection, is ignored; any other selection applies the filter,
        // re-renders the list and hides the up button.
        if (fData.currentSelectionListable != null) {
            symbolSpinner!!.setItemSelectedListener(object : AlertList.OnListObjectClickListener {
                override fun done(`object`: Any?, id: Int) {
                    val listable = `object` as IListable?
                    if (listable != null && listable != fData.currentSelectionListable) {
                        fData.applyNewFilter(listable)
                        updateList()
                        btnUp!!.hide()
                        logAnalyticsSelect("history_spinner", listable.listableTitle)
                    }
                }

                override fun cancel() {}
            })
        }
        // When account info arrives, new reports are requested and both the totals line and the
        // totals fragment are refreshed.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) {
            askForTradeReports(false)
            fBinder.updateTotalsLine()
            val fragment = FragmentProvider.getFragment(FragmentType.FRAG_HISTORY_TOTAL)
            (fragment as FragHistoryTotal).fBinder.update()
        }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADE_REPORT_RECEIVED) {
        }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADE_REPORT_ACK_RECEIVED) {
        }
        // At the end of a report batch, the progress bar is hidden and the list is re-rendered.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADE_REPORT_RECEIVED_END) {
            val lastTradeId = it.getString("LastTradeId")
            val isEndOfStream = it.getBoolean("EndOfStream", false)
            progressBar?.post { progressBar?.visibility = View.GONE }
            updateList()
        }

        // When the account info arrives, the MSG_ACCOUNT_INFO_RECEIVED handler registered above
        // requests reports and refreshes the totals.
        this.connection!!.requestAccountInfo()
        updateList()
        TransactionDialog.enable = true
    }

    override fun onResume() {
        super.onResume()

        // Refreshes the totals fragment each time the fragment resumes, then reattaches the drag
        // and scroll listeners.
        val fragment = FragmentProvider.getFragment(FragmentType.FRAG_HISTORY_TOTAL)
        (fragment as FragHistoryTotal).fBinder.update()

        updateTouchListeners()
    }

    override fun isHandlerMngrDaemon(): Boolean
        = true

    override fun hasOptionsMenuCompat(): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // isCorrectData is checked first, so connection!! is evaluated only when the data is
        // correct. Cash accounts get their own menu.
        val menuID = if (isCorrectData() && connection!!.isCashAccountType) {
            R.menu.history_actions_cash
        } else {
            R.menu.history_actions
        }
        inflater.inflate(menuID, menu)
        this.menu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    public override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Reapplies the current sort whenever the menu is prepared, but only when a connection
        // exists.
        if (connection != null) fBinder.updateSort(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base result is returned unchanged. Each sort item passes a fixed code to changeSort
        // and then reapplies the sort.
        val rval = super.onOptionsItemSelected(item)
        when (item.itemId) {
            R.id.set_range -> {
                // The range dialog opens only when isSafeClick(1000) allows it.
                if (SafeClickListener.isSafeClick(1000)) {
                    openRange()
                    logAnalyticsSelect("history_menu_range")
                }
            }
            R.id.sort_by_asset_amount -> {
                fData.changeSort(27)
                fBinder.updateSort(true)
            }
            R.id.sort_by_close_price -> {
                fData.changeSort(24)
                fBinder.updateSort(true)
            }
            R.id.sort_by_commission -> {
                fData.changeSort(30)
                fBinder.updateSort(true)
            }
            R.id.sort_by_fill_time -> {
                fData.changeSort(33)
                fBinder.updateSort(true)
            }
            R.id.sort_by_modify_time -> {
                fData.changeSort(31)
                fBinder.updateSort(true)
            }
            R.id.sort_by_name -> {
                fData.changeSort(1)
                fBinder.updateSort(true)
            }
            R.id.sort_by_open_price -> {
                fData.changeSort(23)
                fBinder.updateSort(true)
            }
            R.id.sort_by_open_time -> {
                fData.changeSort(37)
                fBinder.updateSort(true)
            }
            R.id.sort_by_order_id -> {
                fData.changeSort(28)
                fBinder.updateSort(true)
            }
            R.id.sort_by_pl -> {
                fData.changeSort(19)
                fBinder.updateSort(true)
            }
            R.id.sort_by_rate_filled -> {
                fData.changeSort(25)
                fBinder.updateSort(true)
            }
            R.id.sort_by_side -> {
                fData.changeSort(7)
                fBinder.updateSort(true)
            }
            R.id.sort_by_swap -> {
                fData.changeSort(21)
                fBinder.updateSort(true)
            }
            R.id.sort_by_transact_amount -> {
                fData.changeSort(26)
                fBinder.updateSort(true)
            }
            R.id.sort_by_trx_type -> {
                fData.changeSort(32)
                fBinder.updateSort(true)
            }
            R.id.sort_by_type -> {
                fData.changeSort(8)
                fBinder.updateSort(true)
            }
            R.id.sort_by_volume -> {
                fData.changeSort(5)
                fBinder.updateSort(true)
            }
            R.id.sort_by_volume_filled -> {
                fData.changeSort(29)
                fBinder.updateSort(true)
            }
        }
        // Runs for every menu item, including set_range and ids not listed above, so the current
        // sort is logged each time.
        logAnalyticsCustom("HistorySort", "value", FDPortfolio.getSortTypeLogString(fData.sort))
        return rval
    }


    /**
     * Hands the range-select state the current skip-cancel setting, load-at-once flag, type and
     * range, together with a callback, and then shows the dialog.
     */
    protected open fun openRange() {
        val connection = connection

        val fd = connection!!.getData(FragmentType.FRAG_HISTORY_PERIOD) as FDRangeSelect
        fd.setInfo(
            connection.connectionSettings.isHistorySkipCancel.value!!,
            fData.isLoadAtOnce,
            fData.type,
            fData.hstFrom,
            fData.hstTo
        ) { newType: Long, newFrom: Long, newTo: Int, loadAtOnce: Boolean, skipCancelled: Boolean ->
            fData.update(newType, newFrom, newTo)
            // In load-at-once mode, wait alerts are closed because updateList shows
            // fData.alertProgress instead.
            if (loadAtOnce) {
                fData.isLoadAtOnce = true
                AlertManager.closeAllWaitAlert()
            } else {
                fData.isLoadAtOnce = false
            }
            // Any range change restarts the history from scratch; updateSpinner then rebuilds the
            // spinner list and the adapter.
            connection.cd.reportLoader.initHistoryRequest()
            updateSpinner()
        }


        RangeSelectionDialog().show(fragMgr!!, "RangeSelectDlg")
    }

    /**
     * Builds the progress alert and stores it in fData.alertProgress. Cancelling it turns off
     * load-at-once, which stops updateList from driving it. If building or showing throws, the
     * assignment is skipped and the exception is dropped.
     */
    protected fun createAndShow() {
        try {
            fData.alertProgress = (AlertProgress().setOnSetMeListener(fData).setTitle(R.string.app_name).setMessage(R.string.msg_processing)
                    .setOnCancelListener(object : IOnCancelListener {
                        override fun onCancel(dialog: DialogInterface) {
                            fData.isLoadAtOnce = false
                        }

                    }).show(TTerminal.instance!!.supportFragmentManager))
        } catch (ignore: Exception) {
        }
    }

    /**
     * Closes existing wait alerts first so that only one is shown. Failures are logged and
     * reported instead of thrown.
     */
    fun showProgressDialog() {
        try {
            AlertManager.closeAllWaitAlert()
            AlertManager.showWaitDialog(R.string.msg_processing, null).show(fragMgr)
        } catch (e: Exception) {
            Log.w("FragTradeHistory", "showWaitDialog(): " + e.message)
            AnalyticsTracker.logProcessedException(e, activity)
        }
    }

    fun hideProgressDialog() {
        try {
            AlertManager.closeAllWaitAlert()
        } catch (e: Exception) {
            AnalyticsTracker.logProcessedException(e, activity)
        }
    }

    /**
     * Does nothing without a connection. Under cacheMutex, the wait dialog is shown only while the
     * history list is empty, and then an up or down request is made.
     */
    private fun askForTradeReports(isDown: Boolean) {
        connection?.cd?.reportLoader?.let {
            synchronized(it.cacheMutex) {
                if (it.historyList.isEmpty()) showProgressDialog()
                if (isDown) it.historyRequestDown() else it.historyRequestUp()
            }
        }
    }

    override fun updateSpinner() {
        fBinder.updateSpinnerList()
        fBinder.recreateAdapter()
    }

    /**
     * Always hides the wait dialog and re-renders through fBinder. In load-at-once mode it also
     * drives the progress alert. Example: with 500 reports needed and 200 loaded, the alert is
     * created if missing and set to max 500 and progress 200. Once 500 are loaded, it is
     * dismissed.
     */
    override fun updateList() {
        val t_total = connection?.cd?.reportLoader?.totalNeedToDownload
        val t_amount = connection?.cd?.reportLoader?.totalLoaded
        debugWarn("TH TTR need: $t_total; loaded: $t_amount")

        hideProgressDialog()

        fBinder.update()

        if (fData.isLoadAtOnce) {
            // The progress alert is driven only when totalNeedToDownload is neither -1 nor equal
            // to totalLoaded.
            if (connection!!.cd.reportLoader.totalNeedToDownload!=-1&&connection!!.cd.reportLoader.totalNeedToDownload !=
                connection!!.cd.reportLoader.totalLoaded
            ) {
                if (fData.alertProgress == null) {
                    createAndShow()
                }
                fData.updateAlertMax(connection!!.cd.reportLoader.totalNeedToDownload)
                fData.updateAlertProgress(connection!!.cd.reportLoader.totalLoaded)
            } else {
                fData.alertProgress?.apply {
                    if (isVisible)
                        try {
                            fData.alertProgress?.dismiss()
                        } catch (e: IllegalStateException) {
                            e.printStackTraceDebug()
                        }
                }
                if (connection!!.cd.reportLoader.totalNeedToDownload == connection!!.cd.reportLoader.totalLoaded) {
                    fData.alertProgress?.dismiss()
                }
            }
        }
    }

    /**
     * Single-button alert whose message shows the loaded count and the fixed value 10000.
     */
    override fun soManyMessage() {
        Alert()
                .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.ui_so_many_message, "" + connection!!.cd.reportLoader.totalLoaded, "10000"))
                .setOneButton()
                .show(fragMgr)
    }

    /**
     * A tap casts the adapter item at that position to TradeTReport and opens its details.
     */
    fun setAdapterClickListener(adapterHList: TradeHistoryAdapterList) {
        adapterHList.onItemClickListener = (object : TradeHistoryAdapterList.OnItemClickListener {
            override fun onItemClicked(position: Int) {
                showReport(adapterHList.list[position] as TradeTReport)
                logAnalyticsSelect("history_item")
            }
        })
    }

    /**
     * Ignored when the fragment is not added. For a cancelled order, it offers to recreate the
     * order; for any other report with a symbol, it opens the symbol actions dialog.
     */
    fun setAdapterLongClickListener(adapterHList: TradeHistoryAdapterList) {
        adapterHList.onItemLongClickListener = (object : TradeHistoryAdapterList.OnItemLongClickListener {
            override fun onItemLongClicked(position: Int) {
                if (!isAdded) return
                val report = adapterHList.list[position] as TradeTReport

                if (report.reportType === EReportType.ORDER_CANCELED) {
                    Alert()
                        .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                            override fun done() {
                                connection?.let { connection ->
                                        val report = adapterHList.list[position] as TradeTReport
                                        // Stores the report id in tradeReportReInit and remembers
                                        // the symbol before pre-filling the new order form.
                                        connection.connectionSettings.tradeReportReInit.value = report.reportId
                                        connection.storeLastTradeSymbolID(report.symbolID)
                                        val newOrderFragData = connection.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder
                                        newOrderFragData.setSymbol(report.symbol)
                                        // In advanced mode, the tab is chosen from the order type:
                                        // LIMIT 1, STOP 2, STOP_LIMIT 3, any other type 1.
                                        // Otherwise an alert offers to open the trade settings
                                        // instead.
                                        if (GlobalPreferenceManager.isAdvancedTradeMode.value) {
                                            when (report.orderType) {
                                                EOrderType.LIMIT -> newOrderFragData.currentTabID = 1
                                                EOrderType.STOP -> newOrderFragData.currentTabID = 2
                                                EOrderType.STOP_LIMIT -> newOrderFragData.currentTabID = 3
                                                else -> newOrderFragData.currentTabID = 1
                                            }
                                            // The third argument is true only on phones.
                                            activateFragment(FragmentType.FRAG_NEW_ORDER, FragmentType.FRAG_TRADE_HISTORY, !FxAppHelper.isTablet())
                                        } else {
                                            Alert().setButtons(R.string.ui_close_btn, R.string.app_pref_trader)
                                                    .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                                        override fun done() {
                                                            activateFragment(FragmentType.FRAG_TRADE_SETTINGS, FragmentType.FRAG_TRADE_HISTORY, !FxAppHelper.isTablet())
                                                        }

                                                        override fun cancel() {}
                                                    })
                                                    .setTitle(R.string.app_order_new)
                                                    .setMessage(R.string.msg_stop_limit_order_unavailable_at_simple_trade_mode)
                                                    .show(fragMgr)
                                        }
                                    }
                            }

                            override fun cancel() {}
                        })
                        .setTitle(R.string.ui_trade_new_order)
                        .setMessage(R.string.ui_trade_recreate_order)
                        .show(fragMgr)

                } else {
                    val symbol = report.symbol
                    if (symbol!=null) {
                        AlertSymbolStuff()
                            .setSymbol(symbol)
                            .setFragment(this@FragTradeHistory)
                            .setFragmentType(FragmentType.FRAG_TRADE_HISTORY)
                            .show(TTerminal.ttFragmentManager)
                    }
                }
            }
        })
    }

    /**
     * A null report is ignored.
     */
    open fun showReport(report: TradeTReport?) {
        report?.let {
            manager.showTransactionDetailsDlg(connection!!, it)
        }
    }


    /**
     * Only runs while the fragment is added. replace keeps a single totals fragment in
     * containerTotal however often it is called, and failures are only printed.
     */
    open fun addTotalFragment() {
        if (isAdded) {
            try {
                childFragmentManager.beginTransaction()
                        .replace(R.id.containerTotal, FragmentProvider.getFragment(FragmentType.FRAG_HISTORY_TOTAL))
                        .commit()
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }

        }
    }

    /**
     * The label and the date are joined with a non-breaking space so they do not wrap apart. The
     * totals container is also shown or hidden to match fData.isOpen.
     */
    open fun updateFromTo(fromString: String, toString: String) {
        fromDate?.let {
            it.text = String.format("%s\u00A0%s", theString(R.string.ui_from_date_label), fromString)
        }
        toDate?.let {
            it.text = String.format("%s\u00A0%s", theString(R.string.ui_to_date_label), toString)
        }
        containerTotal?.let {
            it.visibility = if (fData.isOpen) View.VISIBLE else View.GONE
        }
    }

    /**
     * startY and startYb are the rest positions of the tongue and total containers, captured after
     * the first layout. y is rawY at touch down, and swipeHeight is the pixel threshold set in
     * onViewCreatedEx.
     */
    private var startY: Float = 0f
    private var startYb: Float = 0f
    private var y: Float = 0f
    private var swipeHeight: Float = 0f
}
