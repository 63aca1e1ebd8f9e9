/*
 * Base class for the terminal's screens. It runs subclass setup only when an activity and a
 * connection are both present, and otherwise starts the log-on flow. An events handler manager is
 * tied to the start, resume, pause and stop callbacks. Fragment data is fetched lazily from the
 * app connection, or from the no-auth provider, and the connection is read from that data.
 * Navigation helpers forward to the phone or tablet terminal and record on the target's data where
 * Back should return. Toolbar visibility and menu titles are set per fragment type, device kind
 * and orientation.
 */
package quamelio.terminal.common

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import fxopen.mobile.trader.R.string.app_help
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.charts.FDMultiChart
import quamelio.terminal.app.charts.FragMultiChart
import quamelio.terminal.app.webpage.FDWebPage
import quamelio.terminal.common.dialog.ProgressDialog
import quamelio.terminal.common.handler.EventsHandlerManager
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.HtmlArticles
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.FragmentType.FRAG_BALANCE
import quamelio.terminal.common.provider.type.FragmentType.FRAG_BALANCE_CHART
import quamelio.terminal.common.provider.type.FragmentType.FRAG_BALANCE_CHART_LINE
import quamelio.terminal.common.provider.type.FragmentType.FRAG_BALANCE_CONTAINER
import quamelio.terminal.common.provider.type.FragmentType.FRAG_MULTI_CHART_VIEW
import quamelio.terminal.common.provider.type.FragmentType.FRAG_WEB_PAGE
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.startLogOn
import quamelio.terminal5.helper.theContext
import quamelio.terminal5.helper.printStackTraceDebug

abstract class TTFragment<FD : FragmentData, BIND : WindowBinder<*, *>> : TTFragmentArchitect<FD, BIND>(), Serializable {
    /**
     * Built only by setUpDialogs; until then handleProgress has no dialog to show or dismiss.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Created anew in every onStart, so it is null before the first start and setDaemon does
     * nothing until then.
     */
    @JvmField protected var handlerMgr4Frag: EventsHandlerManager? = null
    /**
     * Holds the first context found and is never refreshed afterwards.
     */
    private var cachedContext: Context? = null
    /**
     * Reading this after it was cancelled or completed swaps in a fresh SupervisorJob, so
     * coroutines can be launched again after onDestroy cancelled the old job.
     */
    var ttCoroutineSupFrag = SupervisorJob()
        get() {
            if (!field.isActive)
                field = SupervisorJob()

            return field
        }
    /**
     * An inactive scope is rebuilt on the main dispatcher using the getter above, so the new scope
     * also gets a live supervisor job.
     */
    var ttCoroutineScopeFrag = CoroutineScope(Dispatchers.Main + ttCoroutineSupFrag)
        get() {
            if (!field.isActive)
                field = CoroutineScope(Dispatchers.Main + ttCoroutineSupFrag)

            return field
        }

    /**
     * Must run before handleProgress. The dialog is cancelable and runs cancelEvent when the user
     * cancels it.
     */
    open fun setUpDialogs(cancelEvent: () -> Unit) { progressDialog = ProgressDialog(cancelEvent).apply { isCancelable = true } }

    /**
     * Shows the dialog only if it isn't already added and dismisses it only if it is, so repeated
     * calls with the same flag are harmless. Without setUpDialogs the !! throws and the catch
     * turns the call into a no-op.
     */
    fun handleProgress(fragmentManager: FragmentManager = parentFragmentManager, progress: Boolean) {
        try {
            if (progress) { if (!progressDialog!!.isAdded) progressDialog?.show(fragmentManager, ProgressDialog::class.java.canonicalName) }
            else {
                if (progressDialog!!.isAdded)
                    progressDialog?.dismiss()
            }
        } catch (ex: Exception) { }
    }

    /**
     * Both must be non-null. Lifecycle steps, the toolbar and chart navigation all check this
     * before touching connection data.
     */
    override fun isCorrectData(): Boolean = activity != null && connection != null

    /**
     * Uses the activity while attached, else the app-wide context. Whichever is found first is
     * kept for the rest of the fragment's life.
     */
    override fun getContext(): Context {
        if (cachedContext == null) cachedContext = activity ?: theContext
        return cachedContext!!
    }

    /**
     * Requires fData to implement ParentConnectionO; any other data type fails here with a
     * ClassCastException.
     */
    val connection: ConnectionObject?
        get() = (this.fData as ParentConnectionO).connectionO

    /**
     * On first access with no data, loads it from the app connection for this fragment type. If
     * hasData is still false after that, a per-type instance from the no-auth provider is returned
     * instead of being stored.
     */
    override val fData: FD get() {
        if (!hasData && MultiConnectionManager.hasAppConnection()) {
            this.data = MultiConnectionManager.getAppConnection()!!.getData(this.fragmentType) as FD
        }
        return if (hasData) this.data else FragmentDataProvider.noAuthInstance.getData(this.fragmentType) as FD
    }

    /**
     * Starts log-on from the attached activity when there is one, or through the overload that
     * needs no activity.
     */
    override fun noCorrectDataProceed() {
        if(activity != null) startLogOn(activity as Activity, true, null)
        else startLogOn(true)
    }

    /**
     * Writes nothing and skips super, so neither this class nor the base saves any state.
     */
    override fun onSaveInstanceState (outState: Bundle) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses put their setup in onCreateEx, which is skipped entirely when data is
        // missing.
        if (this.isCorrectData()) this.onCreateEx(savedInstanceState)
        else this.noCorrectDataProceed()
    }

    protected open fun isHandlerMngrDaemon(): Boolean { return false }
    protected open fun onCreateEx(savedInstanceState: Bundle?) { }
    open fun onPauseOk() { }

    override fun onStart() {
        super.onStart()
        // A new manager is built for the current connection, named after the concrete subclass,
        // and the subclass's daemon choice is applied right away.
        handlerMgr4Frag = EventsHandlerManager(this.connection, this.javaClass.simpleName)
        setDaemon(isHandlerMngrDaemon())
    }

    override fun onResume() {
        super.onResume()
        this.updateToolbar()
        // The toolbar and the binder are refreshed on every resume, but the handler is activated
        // only with valid data.
        this.fBinder.update()
        if (isCorrectData()) {
            handlerMgr4Frag?.activate()
        }
    }

    override fun onPause() {
        // Deactivated before the data check, so events stop even when onPauseOk is skipped.
        handlerMgr4Frag?.deactivate(false)
        if (isCorrectData()) {
            onPauseOk()
        }
        super.onPause()
    }

    override fun onStop() {
        // Passes true here, unlike the false passed in onPause.
        handlerMgr4Frag?.deactivate(true)
        super.onStop()
    }

    override fun onDestroy() {
        // Each cancel sits in its own try so a failure in one still lets the rest, _vb = null
        // and super.onDestroy() run.
        try {ttCoroutineSupFrag.cancel()}catch (e: Exception){}
        try {ttCoroutineScopeFrag.cancel()}catch (e: Exception){}
        try {fBinder.ttCoroutineSupFB.cancel()}catch (e: Exception){}
        try {fBinder.ttCoroutineScopeFB.cancel()}catch (e: Exception){}
        _vb = null
        super.onDestroy()
    }

    open fun updateToolbar() {
        // No terminal instance means no toolbar to change. With invalid data the toolbar also
        // keeps its current state.
        val terminal = TTerminal.instance ?: return
        if (this.isCorrectData()) {
            when (fragmentType) {
                FragmentType.FRAG_NUMERIC_INPUT, FragmentType.FRAG_DATE_TIME_INPUT, FragmentType.FRAG_SYMBOL_PROPERTY, FragmentType.FRAG_HISTORY_TOTAL, FragmentType.FRAG_NEWS_CALENDAR_EVENTS,
                FragmentType.FRAG_HISTORY_PERIOD, FragmentType.FRAG_HISTORY_DETAILS ->  {
                    // Only on tablets, and only when this type is the one active in the left pane.
                    // Otherwise the toolbar stays as the previous screen left it.
                    if (FxAppHelper.isTablet() && TTerminal.instanceTablet?.activatedTypeLeft == fragmentType) {
                        terminal.toolbarTitle?.visibility = View.VISIBLE
                        terminal.toolbarSpinner?.visibility = View.GONE
                        terminal.portfolioLayout?.visibility = View.GONE
                    }
                }
                FragmentType.FRAG_EDIT_ORDER, FragmentType.FRAG_EDIT_POSITION -> {
                    if (!FxAppHelper.isTablet()) {
                        terminal.toolbarTitle?.visibility = View.VISIBLE
                        terminal.toolbarSpinner?.visibility = View.GONE
                        terminal.portfolioLayout?.visibility = View.GONE
                    }
                }
                FragmentType.FRAG_TRADE_HISTORY, FragmentType.FRAG_TIME_AND_SALES, FragmentType.FRAG_NEW_ORDER, FragmentType.FRAG_MINI_CHART_VIEW_ITEM,
                FragmentType.FRAG_NEW_ORDER_LIMIT, FragmentType.FRAG_NEW_ORDER_STOP, FragmentType.FRAG_NEW_ORDER_MARKET, FragmentType.FRAG_NEW_ORDER_MARKET_SIMPLE,
                FragmentType.FRAG_NEW_ORDER_PENDING_SIMPLE, FragmentType.FRAG_NEW_ORDER_STOP_LIMIT, FragmentType.FRAG_NEW_STRATEGIES, FragmentType.FRAG_NEW_STRATEGY_LADDER,
                FragmentType.FRAG_NEW_STRATEGY_OCO, FragmentType.FRAG_NEW_STRATEGY_OTA, FragmentType.FRAG_NEW_STRATEGY_OBD, FragmentType.FRAG_MY_PORTFOLIO -> {
                    if (!FxAppHelper.isTablet()) {
                        terminal.toolbarTitle?.visibility = View.GONE
                        terminal.toolbarSpinner?.visibility = View.VISIBLE
                        terminal.portfolioLayout?.visibility = View.GONE
                    } else {
                        terminal.toolbarTitle?.visibility = View.VISIBLE
                        terminal.toolbarSpinner?.visibility = View.GONE
                        terminal.portfolioLayout?.visibility = View.GONE
                    }
                }
                // Uses isLandscape(), which is true in portrait or on tablets. For example, a
                // phone in landscape gets false, so the spinner is hidden and the portfolio layout
                // is shown.
                FragmentType.FRAG_PORTFOLIO -> {
                    terminal.toolbarTitle?.visibility = View.GONE
                    terminal.toolbarSpinner?.visibility = if (isLandscape()) View.VISIBLE else View.GONE
                    terminal.portfolioLayout?.visibility = if (isLandscape()) View.GONE else View.VISIBLE
                }
                // This branch and the next two set toolbarPortfolioSpinner and leave
                // portfolioLayout unchanged.
                FragmentType.FRAG_PORTFOLIO_ASSETS -> {
                    terminal.toolbarTitle?.visibility = if (isLandscape()) View.VISIBLE else View.GONE
                    terminal.toolbarSpinner?.visibility = View.GONE
                    terminal.toolbarPortfolioSpinner?.visibility = View.GONE
                }
                FragmentType.FRAG_PORTFOLIO_ORDERS_LIST, FragmentType.FRAG_PORTFOLIO_POSITIONS_LIST,
                FragmentType.FRAG_PORTFOLIO_STRATEGIES_ASSET_LIST, FragmentType.FRAG_PORTFOLIO_ASSET_ORDERS,
                FragmentType.FRAG_PORTFOLIO_STRATEGIES_SYMBOL_LIST -> {
                    terminal.toolbarTitle?.visibility = View.GONE
                    terminal.toolbarSpinner?.visibility = if (isLandscape()) View.VISIBLE else View.GONE
                    terminal.toolbarPortfolioSpinner?.visibility = if (isLandscape()) View.GONE else View.VISIBLE
                }
                FragmentType.FRAG_PORTFOLIO_ORDERS_BRIEF, FragmentType.FRAG_PORTFOLIO_POSITIONS_BRIEF,
                FragmentType.FRAG_PORTFOLIO_STRATEGIES_BRIEF, FragmentType.FRAG_PORTFOLIO_STRATEGIES_BRIEF_N,
                FragmentType.FRAG_PORTFOLIO_POSITIONS_LIST_NET -> {
                    terminal.toolbarTitle?.visibility = if (isLandscape()) View.VISIBLE else View.GONE
                    terminal.toolbarSpinner?.visibility = View.GONE
                    terminal.toolbarPortfolioSpinner?.visibility = View.GONE
                }
                else -> {
                    terminal.toolbarTitle?.visibility = View.VISIBLE
                    terminal.toolbarSpinner?.visibility = View.GONE
                    terminal.portfolioLayout?.visibility = View.GONE
                }
            }
        }
    }

    // True in portrait orientation or on tablets.
    private fun isLandscape(): Boolean {
        return !FxAppHelper.isLandscape() || FxAppHelper.isTablet()
    }

    /**
     * Forwards to the manager, so before onStart it has no effect.
     */
    protected fun setDaemon(isDaemon: Boolean) { handlerMgr4Frag?.setDaemon(isDaemon) }

    /**
     * Returns this so the call can be chained after creating the fragment.
     */
    fun setData(data: FD): TTFragment<FD, BIND> {
        this.data = data
        return this
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.default_actions, menu)
        val terminal = TTerminal.instance
        // Re-measures the toolbar 100 ms later, after the inflated items have been laid out.
        terminal?.toolbar?.postDelayed({ terminal.toolbar!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED) }, 100)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val hasHelp = HtmlArticles.hasHelpArticle(context, fragmentType.article)
        // Hides and disables Help when no article exists for this fragment type.
        if (!hasHelp) menu.findItem(R.id.help)?.setVisible(false)?.setEnabled(false)

        if (!FxAppHelper.isTablet()) {
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (item is MenuItemImpl)  {
                    try {
                        if (item.title != null)
                            // Items that require an action button get six spaces on each side, and
                            // others are trimmed. Trimming first keeps repeated calls from
                            // stacking padding, so " Help " always becomes "      Help      ".
                            if (item.requiresActionButton()) item.title = "      ${item.title?.trim()}      "
                            else item.title = item.title?.trim()

                    } catch (ex: Exception) { ex.printStackTraceDebug() }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        logw("onOptionsItemSelected(): ${fragmentType.article}")
        when {
            // Help is handled here only when an article exists; any other item goes to super.
            // False is returned only when super also declines.
            item.itemId == R.id.help && HtmlArticles.hasHelpArticle(context, fragmentType.article) -> {
                openHelp(fragmentType.article)
                logAnalyticsSelect("all_menu_help", fragmentType.article)
            }
            else -> if (!super.onOptionsItemSelected(item)) return false
        }
        return true
    }

    protected open fun openHelp(article: String?, onBackFragment: FragmentType = fragmentType) {
        // Without an article or a connection, nothing opens.
        article ?: return
        connection ?: return
        val data = connection!!.getData(FRAG_WEB_PAGE) as FDWebPage
        // A titleResID of -1 means no title resource, so the terminal's current title is used
        // instead. With no terminal, the title is the help label alone.
        val title = if (fragmentType.titleResID != -1) getString(app_help) + " -> " + getString(fragmentType.titleResID)
        else if (TTerminal.instance != null) getString(app_help) + " -> " + TTerminal.instance?.mTitle.toString()
        else getString(app_help)

        data.setValues(HtmlArticles.getArticleFilePath(activity, article), false, title)
        if (FxAppHelper.isTablet()) {
            val activity = TTerminal.instanceTablet ?: return
            // On tablets the help page normally opens in the right pane, with Back returning to
            // whatever was there. Accounts, or a fragment already shown on the right, open it in
            // the left pane instead.
            if (fragmentType != FragmentType.FRAG_ACCOUNTS && activity.activatedTypeRight !== fragmentType) {
                data.isLeftBack = false
                activateFragment(FRAG_WEB_PAGE, activity.activatedTypeRight, false)
            } else {
                data.isLeftBack = true
                activateFragment(FRAG_WEB_PAGE, activity.activatedTypeLeft, true)
            }
        } else {
            var fragType = onBackFragment
            when (fragType) {
                // On phones, Back from a balance view or balance chart leads to the balance
                // container rather than to the single view.
                FRAG_BALANCE, FRAG_BALANCE_CHART, FRAG_BALANCE_CHART_LINE -> fragType = FRAG_BALANCE_CONTAINER
                else -> {}
            }
            activateFragment(FRAG_WEB_PAGE, fragType, true)
        }
    }

    open fun onBackPressed(): Boolean {
        loge("onBackPressed()")
        // Back is handled only when a different back target is recorded. The target is cleared
        // before switching, so it is used once. A false return means Back was not handled here.
        val type = fData.onBackFragment
        if (type != null && type != fragmentType) {
            fData.resetOnBackFragment()
            return activateFragment(type, fData.isLeftBack)
        }
        return false
    }

    fun activateChartView(): Boolean {
        // The chart fragment is removed from FragmentProvider before activation. It opens in the
        // left pane on phones and the right pane on tablets.
        FragmentProvider.removeFragment(FragmentType.FRAG_MULTI_CHART_VIEW)
        return activateFragment(FragmentType.FRAG_MULTI_CHART_VIEW, !FxAppHelper.isTablet())
    }

    @JvmOverloads
    fun activateChartView(symbol: Symbol?, backFragment: FragmentType = fragmentType): Boolean {
        // Returns false for a null symbol, for invalid data, and also when the symbol is swapped
        // into a chart that is already showing, so false does not always mean failure.
        symbol ?: return false
        if (!isCorrectData()) return false
        val chart = (connection!!.getData(FRAG_MULTI_CHART_VIEW) as FDMultiChart)
        chart.selectedSymbolAtCurrent = symbol

        if (FxAppHelper.isTablet()) {
            // On tablets the back target is recorded unless it is the chart itself, and it is
            // recorded before the in-place check. On phones it is recorded only when a new chart
            // is activated.
            if (backFragment != FragmentType.FRAG_MULTI_CHART_VIEW) chart.onBackFragment = backFragment
            if (TTerminal.instanceTablet?.activatedTypeRight == FragmentType.FRAG_MULTI_CHART_VIEW) {
                replaceChartFrag(chart)
                return false
            }
        } else {
            if(TTerminal.instance?.activatedType == FragmentType.FRAG_MULTI_CHART_VIEW) {
                replaceChartFrag(chart)
                return false
            } else chart.onBackFragment = backFragment
        }
        return activateChartView()
    }

    /**
     * Puts the current chart item into the selected slot of the visible multi-chart, clicks that
     * slot, then calls regTick. If the host has already saved its state, the commit throws
     * IllegalStateException, which is caught and the swap is dropped.
     */
    private fun replaceChartFrag(fdChart: FDMultiChart) {
        try {
            FragmentProvider.getFragment(FragmentType.FRAG_MULTI_CHART_VIEW).childFragmentManager.beginTransaction()
                .replace((fdChart.frameLayouts[fdChart.selectedId] as FrameLayout).id , fdChart.chartItemAtCurrent!!)
                .commit()

            (fdChart.frameLayouts[fdChart.selectedId] as FrameLayout).callOnClick()
            (FragmentProvider.getFragment(FRAG_MULTI_CHART_VIEW) as FragMultiChart).regTick()
        } catch (e: IllegalStateException) {}
    }

    /**
     * Same as activateChartView() but without returning the result.
     */
    fun reactivateChartView() {
        FragmentProvider.removeFragment(FragmentType.FRAG_MULTI_CHART_VIEW)
        activateFragment(FragmentType.FRAG_MULTI_CHART_VIEW, !FxAppHelper.isTablet())
    }

    /**
     * Routes to the tablet terminal on tablets and to the phone terminal otherwise, returning
     * false when that instance is absent.
     */
    fun activateFragment(type: FragmentType, isLeft: Boolean): Boolean {
        return (if (FxAppHelper.isTablet()) TTerminal.instanceTablet else TTerminal.instance)?.activateFragment(type, isLeft) ?: false
    }

    /**
     * Clears the tablet's right pane; does nothing on phones.
     */
    fun closeRightSection() {  TTerminal.instanceTablet?.setActivatedType(null, false) }

    fun activateFragment(type: FragmentType, onBackFragment: FragmentType?, isLeft: Boolean): Boolean {
        // Records the back target on the destination's data unless it points to itself. Without a
        // connection nothing is recorded, but activation still goes ahead.
        if (type !== onBackFragment) connection?.getData(type)?.onBackFragment = onBackFragment
        return activateFragment(type, isLeft)
    }

    /**
     * Exposes the deprecated fragmentManager, which is null while the fragment is not attached.
     */
    val fragMgr: FragmentManager? get() { return fragmentManager }
}
