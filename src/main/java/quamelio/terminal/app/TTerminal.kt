/*
 * Runs the main trading screen: a navigation drawer, a toolbar with symbol and portfolio spinners,
 * and one content frame into which fragments from FragmentProvider are swapped by FragmentType.
 * Messages from the primary app connection reach the activity through a per-thread Handler that
 * onStart registers and onPause unregisters. These messages drive the margin border color, the
 * drawer account title, logout and the second-factor dialog. Push payloads, new intents and saved
 * state each end up as a FragmentType passed to activateFragment, which records activatedType and
 * commits the replacement. A Timer started in onResume and cancelled in onPause refreshes the
 * traffic counter and rechecks the theme at 22:00, while the static instance and colorTheme
 * outlive a recreated activity.
 */
package quamelio.terminal.app

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.TrafficStats
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.os.BundleCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fxopen.mobile.trader.R
import java.io.Serializable
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lv.dradanex.core.android.ui.launchOnLifecycle
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.analytics.SettingsProfileManager
import quamelio.terminal.app.accounts.frag.FBAccounts
import quamelio.terminal.app.charts.FDMultiChart
import quamelio.terminal.app.mw.FDMarketWatch
import quamelio.terminal.app.mw.property.FDSymbolProperties
import quamelio.terminal.app.mw.property.SymbolPropertiesDialog
import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.app.portfolio.order_edit.FDOrderEdit
import quamelio.terminal.app.portfolio.position_edit.FDPositionEdit
import quamelio.terminal.app.portfolio.strategies.edit.FDStrategyOcoEdit
import quamelio.terminal.app.rate.RateUsManager
import quamelio.terminal.app.settings.items.Theme
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.AlertSpinner
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.AlertLogo
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.SlideMenu
import quamelio.terminal.common.provider.VersionManager
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.SimpleChartImage
import quamelio.terminal.common.ui.TintableImageView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.SslErrorManager
import quamelio.terminal.connection.classes.LogonAuth
import quamelio.terminal.connection.classes.getDrawerServer
import quamelio.terminal.connection.enums.EExecutionType
import quamelio.terminal.connection.enums.ELogOutInReason
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Notification
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.notifications.push.PushEvents
import quamelio.terminal.notifications.push.PushMsgService
import quamelio.terminal.notifications.push.data.DataPushMessage
import quamelio.terminal.permission.PermissionActivity
import quamelio.terminal.widget.FxAppWidgetProvider
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal5.app.navgraph.AccountsRoute
import quamelio.terminal5.app.navgraph.TTSConnection2faByCodeRoute
import quamelio.terminal5.common.listable.ListableItemDoubleLogo
import quamelio.terminal5.helper.handleCoroutineExceptionPrint
import quamelio.terminal5.helper.hasInternetConnection
import quamelio.terminal5.helper.hideKeyboard
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.setAnalyticsScreen
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.startLogOn
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theDrawable
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.manager.TTAccounts
import quamelio.terminal5.manager.TTNotificationManager
import quamelio.terminal5.manager.TTServers
import timber.log.Timber

/**
 * The base activity draws the single-frame phone layout, and its open members let a tablet
 * subclass change container choice, activated-type tracking and menu handling. onCreate registers
 * it as the SSL error listener of the app connection.
 */
open class TTerminal : PermissionActivity(), SslErrorManager.SSLErrorListener {

    /**
     * onResume replaces this with a new Timer each time. A cancelled java.util.Timer rejects new
     * tasks, so it can't be rescheduled.
     */
    var timer: Timer? = null
    protected var mDrawerName: TextView? = null
    var mDrawerLayout: DrawerLayout? = null
    protected var mDrawerList: ListView? = null
    protected var mDrawerServer: TextView? = null
    protected var drawerStatus: ImageView? = null
    protected var drawerImage: TintableImageView? = null
    private var mDrawerAccounts: View? = null
    protected var trafficLayout: LinearLayout? = null
    protected var trafficValue: TextView? = null
    protected var trafficLabel: TextView? = null
    /**
     * This is the uptime deadline in milliseconds after which hideBorder(true) may clear the
     * border. 0 means no deadline is pending.
     */
    private var hideBorderTime: Long = 0
    var progressDlg: ProgressDialog? = null

    @JvmField
    var mTitle: CharSequence? = null
    var toolbar: androidx.appcompat.widget.Toolbar? = null

    @JvmField
    var toolbarSpinner: AlertSpinner? = null
    var toolbarTitle: TextView? = null

    var portfolioLayout: View? = null

    @JvmField
    var toolbarPortfolioSpinner: AlertSpinner? = null

    var toolbarPortfolioLeft: TextView? = null

    var toolbarPortfolioRight: TextView? = null

    var toolbarPortfolioRight2: TextView? = null

    @JvmField
    var root: ViewGroup? = null
    @JvmField
    var isMCP = false
    /**
     * Reset to false under the activity lock when MSG_LOGON arrives.
     */
    private var isShowMCP = false
    /**
     * Stops a second blocked-login dialog from stacking on the first. Either button of that dialog
     * resets it.
     */
    private var isShowError = false
    /**
     * onCreate captures this before it overwrites the preference, so checkVersion sees whether a
     * version was stored before this launch.
     */
    private var hadLastOpenVersion = true
    var lsJob: Job? = null
    /**
     * Real storage behind activatedType. It stays null until the first read or write, which is how
     * onResume tells that no screen has been chosen yet.
     */
    private var _activatedType: FragmentType? = null
    /**
     * A read with nothing stored falls back to initFragmentType and caches it, so reads do not
     * yield null. Assigning null makes the next read derive it again. The setter writes both the
     * property field and _activatedType, but the getter reads only _activatedType.
     */
    var activatedType: FragmentType? = null
        get() = _activatedType  ?: initFragmentType.also { _activatedType = it }
        set(value) {
            field = value
            _activatedType = value
        }
    /**
     * Each thread that calls get() receives its own Handler, built on that thread's Looper.
     * onStart and onPause both call get() on the main thread, so the Handler they unregister is
     * the one they registered.
     */
    var terminalHandler: ThreadLocal<Handler>? = null
    /**
     * The connection-status collector in onCreate reads this. While it is true, a non-empty status
     * list shows no alert, and only an empty list acts by hiding the connection state.
     */
    var needSubscribeState = false

    /**
     * Restores the type that saveActivatedType stored under FRAG_TYPE. onCreate calls it only when
     * it restores from a saved bundle.
     */
    open fun loadActivatedType(savedInstanceState: Bundle) {
        activatedType = savedInstanceState.getSerializable(FRAG_TYPE) as FragmentType?
        if (activatedType == null) {
            activatedType = FragmentType.FRAG_MARKET_WATCH
        }
    }

    /**
     * The phone layout has one slot, so "any" reduces to equality with activatedType.
     * activateFragment uses this to detect web-page and article screens.
     */
    open fun isAnyActivated(frag: FragmentType): Boolean {
        return activatedType != null && activatedType == frag
    }

    /**
     * Colors the border by margin level, which is 100 × equity ÷ margin. With equity 1500 and
     * margin 1000 the level is 150. If the account's stop-out level is 50 and its margin-call
     * level 100, no border shows. A level of 100 or less gives yellow, and 50 or less gives red. A
     * null info or a null margin clears the border.
     */
    fun updateBorderColor(info: AccountInfo?) {
        info?.margin?.let {
            if (info != null) {
                val margin = info.margin
                // A zero margin can't be divided by, so the level becomes ML_NOTIFICATION_LEVEL
                // plus 5, which is 305. That value colors the border only if an account level is
                // 305 or higher.
                val levelValue = if (margin?.toDouble() == 0.0) ML_NOTIFICATION_LEVEL.add(TTDecimal.valueOf(5)) else {
                    TTDecimal.D100.multiply(info.equity).divide(info.margin, 6)
                }
                // Stop-out is checked first, so a level that is at or below both thresholds turns
                // red, not yellow. Equality counts as the worse color.
                if (levelValue <= info.accStopOutLevel) {
                    setColorBorder(BORDER_RED)
                } else if (levelValue <= info.accMarginCallLevel) {
                    setColorBorder(BORDER_YELLOW)
                } else {
                    setColorBorder(BORDER_NO)
                }
            }
        } ?: setColorBorder(BORDER_NO)
    }

    /**
     * Does nothing once the activity is finishing, so a second trigger doesn't start a second
     * logon screen. The work runs on the main dispatcher from GlobalScope, so destroying this
     * activity's lifecycle does not cancel it. The connection is terminated before the logon
     * screen starts, and this activity finishes last.
     */
    fun logOut(clearConnection: Boolean) {
        if (!isFinishing) {
            Timber.i("logOut(clearConnection: $clearConnection) ")
            GlobalScope.launch(handleCoroutineExceptionPrint) {
                withContext(Dispatchers.Main) {
                    if (clearConnection) {
                        MultiConnectionManager.getAppConnection()?.terminate()
                    }
                    gotoLogOn()
                    finish()
                }
            }
        } else {
            Timber.w("logOut(clearConnection: $clearConnection) SKIPPED due to 'this activity is not current instance' ")
        }
    }

    /**
     * The base returns a new empty list on every call. Subclasses override it to report a
     * selection.
     */
    open val selectedSymbols: ArrayList<Symbol>
        get() = ArrayList()

    /**
     * Binds the drawer, the drawer list and the traffic views. onCreate calls it after
     * setContentView, because the lookups need the inflated layout.
     */
    open fun initializeMenu() {

        trafficLayout = findViewById(R.id.traffic)
        trafficValue = findViewById(R.id.traffic_values)
        trafficLabel = findViewById(R.id.traffic_label)

        try {
            mDrawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
            mDrawerLayout?.isFocusableInTouchMode = false
            mDrawerLayout?.run {
                addDrawerListener(object : DrawerLayout.DrawerListener {
                    override fun onDrawerClosed(drawerView: View) {
                    }

                    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                    }

                    override fun onDrawerOpened(drawerView: View) {
                        // When VersionManager reports a bad version, each opening of the drawer
                        // forces About to be the selected row and redraws the list. A null flag
                        // means the state is unknown and changes nothing.
                        if (VersionManager.isBadVersionOrNull != null) {
                            if (VersionManager.isBadVersionOrNull!!) {
                                SlideMenu.getMenu().selectInMenu(FragmentType.FRAG_ABOUT)
                                (this@TTerminal.mDrawerList?.adapter as SlideMenuAdapter).notifyDataSetChanged()
                            }
                        }
                        logAnalyticsSelect("all_global_menu")
                    }

                    override fun onDrawerStateChanged(newState: Int) {}
                })
            }
        } catch (ignored: Exception) {
        }

        mDrawerList = findViewById(R.id.left_drawer)
        mDrawerName = findViewById(R.id.drawerName)
        drawerStatus = findViewById(R.id.drawerStatus)
        drawerImage = findViewById(R.id.menu_item_icon)
        mDrawerServer = findViewById(R.id.drawerServer)
        // The accounts header is a separate view, not a list row, so its click goes to
        // openAccounts rather than selectItem.
        mDrawerAccounts = findViewById(R.id.menuAccounts)
        mDrawerAccounts?.setOnSafeClickListener {
            this@TTerminal.openAccounts()
            logAnalyticsSelect("all_global_menu_item", "accounts")
        }

        mDrawerList?.adapter =  SlideMenu.getMenu().getAdapter(this)
        mDrawerList?.setAnimationCacheEnabled(true)
        mDrawerList?.setDrawingCacheEnabled(true)
        // The item's new mark is cleared and the list redrawn before selection, so the badge
        // disappears on the tap itself. isMenuAction is true, which lets a re-tap of the active
        // row reset it instead of reopening it.
        mDrawerList?.onItemClickListener =  AdapterView.OnItemClickListener { parent, view, position, id ->
            SlideMenu.getMenu().clearNew(position)
            (this@TTerminal.mDrawerList?.adapter as SlideMenuAdapter?)?.notifyDataSetChanged()
            this@TTerminal.selectItem(position, true)
        }

        trafficLayout?.setOnSafeClickListener {
            MultiConnectionManager.getAppConnection()?.let {
                // The label is computed before toggleMode, so it names the mode being entered: a
                // connection that is offline now logs "go online".
                logAnalyticsSelect("all_traffic", if (MultiConnectionManager.offlineProvider.isOffline) "go online" else "go offline")
                it.toggleMode(this@TTerminal)
            }
        }
    }

    /**
     * The toolbar navigation icon opens the drawer and hides the keyboard through mDrawerName.
     * That view is asserted non-null, so initializeMenu must run first, as it does in onCreate.
     */
    open fun modifyHomeButton(toolbar: Toolbar?) {
        toolbar?.setNavigationOnClickListener {
            this@TTerminal.openMenu()
            this@TTerminal.mDrawerName!!.hideKeyboard()
        }
    }

    /**
     * Marks the type in the shared SlideMenu model and redraws the list. The cast expects
     * mDrawerList to be bound and to hold a SlideMenuAdapter.
     */
    fun selectInMenu(type: FragmentType) {
        SlideMenu.getMenu().selectInMenu(type)
        (this@TTerminal.mDrawerList?.adapter as SlideMenuAdapter).notifyDataSetChanged()
    }

    /**
     * Logs only in debug builds. The tag is the runtime class name, so output from a subclass
     * carries its own tag.
     */
    fun log(msg: String) {
        if (isDebugBuild()) Log.i(this::class.java.simpleName, "" + msg)
    }

    /**
     * The drawer row that was checked is unchecked, because accounts has no row of its own. The
     * title changes only when FragmentProvider supplied a fragment.
     */
    protected fun openAccounts() {
        mDrawerList?.setItemChecked(SlideMenu.getMenu().activatedMenuItemId, false)
        closeMenu()
        if (activateFragment(FragmentType.FRAG_ACCOUNTS, true)) {
            title = getString(R.string.app_accounts)
        }
    }

    open fun closeMenu() = mDrawerLayout?.closeDrawer(GravityCompat.START)

    open fun openMenu() = mDrawerLayout?.openDrawer(GravityCompat.START)

    /**
     * onCreate copies NOT_UPDATE back into the intent when it restores, and re-applies the title
     * saved under BAR_TITLE from there.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(NOT_UPDATE, true)
        saveActivatedType(outState)
        outState.putCharSequence(BAR_TITLE, mTitle)
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE")
        super.onSaveInstanceState(outState)
    }

    /**
     * Later lifecycle steps read the activity's original intent, so values from the new intent are
     * copied into getIntent() instead of replacing it. onStart then acts on OPEN_FRAG. A push
     * payload takes precedence and is handled immediately, and in that case nothing is copied.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        DataPushMessage.getPushDataFromExtras(intent.extras)?.also {
            handlePush(it)
        } ?: run {
            // When the new intent has no OPEN_FRAG, null is stored under that key, which clears
            // any earlier pending fragment.
            getIntent().putExtra(OPEN_FRAG, intent.extras?.let { BundleCompat.getSerializable(it, OPEN_FRAG, FragmentType::class.java) } as Serializable?)
            getIntent().putExtra("quamelio.terminal.close_app", intent.getIntExtra("quamelio.terminal.close_app", 0))
            getIntent().putExtra(BAR_TITLE, mTitle)
            saveActivatedType(getIntent())
        }
    }

    /**
     * Both overloads write under FRAG_TYPE. The Bundle form serves state saving, and the Intent
     * form lets proofTheme and onNewIntent carry the screen across.
     */
    open fun saveActivatedType(outState: Bundle) {
        outState.putSerializable(FRAG_TYPE, activatedType)
    }

    open fun saveActivatedType(intent: Intent) {
        intent.putExtra(FRAG_TYPE, activatedType)
    }

    /**
     * Without an app connection nothing below can work, so super.onCreate is still called, as
     * Android requires, before returning to the logon screen and finishing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (MultiConnectionManager.getAppConnection() == null) {
            Timber.e("AppConnection is NULL $this")
            super.onCreate(savedInstanceState)
            this.gotoLogOn()
            finish()
            return
        }

        // Day/night mode is applied before super.onCreate and before any layout is inflated.
        delegate.applyDayNight()
        Timber.w(" $this")
        super.onCreate(savedInstanceState)
        // No Handler exists yet. The first get() on a thread builds one, and its callback returns
        // the result of handleMessageData. When the app connection has gone, the callback returns
        // false.
        terminalHandler = object : ThreadLocal<Handler>() {
            override fun initialValue(): Handler {
                // Messages of the app connection are handled by the activity
                return Handler(Handler.Callback { msg ->
                    val appConnection = MultiConnectionManager.getAppConnection()
                    appConnection != null && this@TTerminal.handleMessageData(appConnection, msg)
                })
            }
        }

        // Existence is read before the value is written below, so the flag reflects earlier
        // launches. The write happens on every create.
        hadLastOpenVersion = GlobalPreferenceManager.lastOpenVersion.exists()
        GlobalPreferenceManager.lastOpenVersion.value = "4.12"
        // A non-blank stored profile shows the import-profile question.
        if (GlobalPreferenceManager.profile.value.isNotBlank()) {
            Alert().setButtons(R.string.ui_no, R.string.ui_yes)
                .setTitle(R.string.ui_import_profile)
                .setMessage(this.getString(R.string.ui_ask_import_profile))
                .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                    override fun done() {}

                    override fun cancel() {}
                })
                .show(supportFragmentManager)
        }

        theApp.analytics.logEvent(
            "user_settings_snapshot",
            SettingsProfileManager.getBundle(MultiConnectionManager.getAppConnection()!!)
        )

        // Drops fragments, chart images and the multi-chart view left by any earlier instance, so
        // this activity builds new ones. It relies on the app connection that was checked above.
        clearFully()
        MultiConnectionManager.getAppConnection()!!.sslErrorManager.listener = this
        // With checkTimer false, the deadline is reset to 0 regardless of any pending timer.
        hideBorder(false)

        // A close_app value of 1 asks this activity to shut the app. The extras are cleared first
        // so that a relaunch doesn't repeat the request. The task then goes to the background and
        // the app closes before any UI is built.
        if (intent != null && intent.extras != null && intent.extras!!
                .getInt("quamelio.terminal.close_app", 0) == 1
        ) {
            intent.extras!!.clear()
            this.moveTaskToBack(true)
            this.finish()
            theApp.closeApp()
            return
        }

        // instance is set only after the close-app check, so an activity that closes at once never
        // becomes the current one.
        instance = this
        setContentView(R.layout.tterminal)
        this.toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The toolbar's first child is cast to TextView and given the condensed Roboto font from
        // assets.
        if (toolbar?.childCount ?: 0 > 0) {
            (toolbar!!.getChildAt(0) as TextView).run {
                typeface = Typeface.createFromAsset(assets, "font/RobotoCondensedRegular.ttf")
            }
        }

        this.root = (findViewById<DrawerLayout>(R.id.drawer_layout).parent as ViewGroup)

        MultiConnectionManager.getAppConnection()?.offlineProvider?.setOffline(findViewById<View>(R.id.offline_line))

        AnalyticsTracker.sendWindowNameActivity(this::class.java.simpleName, false)

        // mTitle starts as the activity label. The assignment further down re-applies it through
        // the setTitle override.
        mTitle = this.getTitle()

        initializeMenu()
        // The built-in title is blanked because toolbarTitle shows the title instead. The
        // home-as-up slot carries the menu icon.
        this.supportActionBar?.run {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_action_menu)
            setHomeAsUpIndicator(R.drawable.ic_action_menu)
            this.setTitle("")
        }

        modifyHomeButton(toolbar)

        // On restore, the pending OPEN_FRAG and NOT_UPDATE return to the intent, where onStart and
        // onResume read them. toolbarTitle is still unbound at this point, so the restored title
        // only updates mTitle. A fresh start checks the logon state instead and discards the
        // result.
        if (savedInstanceState != null) {
            intent.putExtra(OPEN_FRAG, savedInstanceState.getSerializable(OPEN_FRAG))
            intent.putExtra(NOT_UPDATE, savedInstanceState.getBoolean(NOT_UPDATE, false))
            this.loadActivatedType(savedInstanceState)
            savedInstanceState.getCharSequence(BAR_TITLE)?.run {
                title = this
            }
        } else {
            verifyLogonState()
        }

        MultiConnectionManager.getAppConnection()!!.refreshAppNotificationIcon()
        // The deadline was reset to 0 above, so this clears the border now that the content frame
        // exists.
        hideBorder(true)

        toolbar?.setNavigationIcon(R.drawable.ic_action_menu)

        portfolioLayout = findViewById(R.id.portfolio_toolbar)
        toolbarPortfolioSpinner = findViewById(R.id.portfolio_spinner)
        toolbarPortfolioLeft = findViewById(R.id.portfolio_left)
        toolbarPortfolioRight = findViewById(R.id.portfolio_right)
        toolbarPortfolioRight2 = findViewById(R.id.portfolio_right2)

        toolbarTitle = findViewById(R.id.app_bar_title)
        // This runs after toolbarTitle is bound, so the override can display the title that was
        // stored earlier.
        title = mTitle!!
        toolbarSpinner = findViewById(R.id.toolbar_spinner)
        toolbarSpinner?.setManager(supportFragmentManager)
        // Phones only. A long press on the symbol spinner opens the symbol properties dialog.
        if (!FxAppHelper.isTablet()) {
            toolbarSpinner?.setOnViewLongClickListener {
                try {
                    val appConnection = MultiConnectionManager.getAppConnection() ?: return@setOnViewLongClickListener false

                    // A selected Symbol is used directly. Otherwise the lookup uses the item's
                    // listableId, or the spinner title when the item isn't a
                    // ListableItemDoubleLogo. An unknown id shows no dialog.
                    val someSymbol = when (val selectedItem = toolbarSpinner?.selectedItem) {
                        is Symbol -> selectedItem
                        else -> appConnection.cd.getSymbolByIDNull(
                            (selectedItem as? ListableItemDoubleLogo)?.listableId ?: toolbarSpinner?.title
                        )
                    }
                    someSymbol?.let {
                        (appConnection.getData(FragmentType.FRAG_SYMBOL_PROPERTY) as FDSymbolProperties).symbol = it
                        val dialog = SymbolPropertiesDialog()
                        dialog.show(this@TTerminal.supportFragmentManager, "symbol_prop_dlg")
                    }
                } catch (exc: Exception) {
                    Timber.e(exc)
                }
                // The listener returns false on every path, so the long click is never reported as
                // consumed.
                false
            }

        }

        // Started on every create. onPause clears it only when the activity finishes.
        VersionManager.checkEveryHour()

        // On Android 13 and later, the request waits until the stored next-request time has
        // passed. Earlier versions request on every create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (GlobalPreferenceManager.nextTimeToRequestPushPermission.value <= System.currentTimeMillis()) {
                PushMsgService.requestConnectReceiverApp(this, MultiConnectionManager.getAppConnection())
            }
        } else {
            PushMsgService.requestConnectReceiverApp(this, MultiConnectionManager.getAppConnection())
        }

        DataPushMessage.getPushDataFromExtras(this)?.also {
            handlePush(it)
        }

        needSubscribeState = true

        // repeatOnLifecycle starts collecting each time the activity reaches STARTED and cancels
        // below it, so server colors apply only while the activity is visible.
        this.lifecycleScope.launch {
            this@TTerminal.repeatOnLifecycle(Lifecycle.State.STARTED) {
                MultiConnectionManager.serverColorMessageListener.collect {
                    TTNotificationManager.setServerColor(it)
                }
            }
        }

        this.lifecycleScope.launch {
            this@TTerminal.repeatOnLifecycle(Lifecycle.State.STARTED) {
                MultiConnectionManager.connectionCollectStatusList.collect {
                    // Alerts for a non-empty status list appear only while needSubscribeState is
                    // false. onCreate has just set it to true, so at first only an empty list
                    // acts.
                    if (it.isNotEmpty() && !needSubscribeState) {
                        TTNotificationManager.showConnectionAlert(
                            it,
                            this@TTerminal,
                            theApp.getAppId(),
                            false
                        )
                    } else if (it.isEmpty() && needSubscribeState) {
                        TTNotificationManager.hideConnectionState(false)
                    }
                }
            }
        }

        this.subscribeOn2faResult()
        this.subscribeOnPrimaryTtsConnChanged()
    }

    /**
     * The listener key matches the one used when MSG_SECOND_FACTOR_LOGON shows the code dialog, so
     * the dialog's result comes back here. When the result asks to finish, the connection goes
     * offline rather than the activity closing. The activity finishes only when there is no
     * connection.
     */
    private fun subscribeOn2faResult() {
        TTSConnection2faByCodeRoute.listenerTtsLogInRequest2faDialogResultWithoutNavGraph(TTerminal::class.simpleName + "@2faRequest", supportFragmentManager, this) { needFinish, _, _ ->
            if (needFinish) {
                val appConnection = MultiConnectionManager.getAppConnection()
                if (appConnection != null) {
                    appConnection.goToOffline()
                } else {
                    this.finish()
                }
            }
        }
    }

    /**
     * Collects only while the activity is RESUMED, and onCreate ignores the returned Job. A switch
     * that passes through null is skipped: after A, then null, then B, lastAppConnection is null
     * when B arrives, so nothing refreshes.
     */
    private fun subscribeOnPrimaryTtsConnChanged(): Job {
        return this.lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            var lastAppConnection: ConnectionObject? = MultiConnectionManager.getAppConnection()
            MultiConnectionManager.appConnectionKey2State.collect {
                val currentAppConnection = MultiConnectionManager.getAppConnection()
                // Only a switch from one primary connection to another is handled here
                if (currentAppConnection != null
                    && lastAppConnection != null
                    && currentAppConnection !== lastAppConnection) {
                    updateBorderColor(currentAppConnection.ttsAccountInfo)
                    updateDrawerTitle(currentAppConnection.ttsAccountInfo)
                }
                lastAppConnection = currentAppConnection
            }
        }
    }

    /**
     * Returns true when the message was consumed and false to let the Handler fall through.
     * Second-factor logon, unchanged or unknown reports, every notification and unknown ids return
     * false. The method runs on the Handler's thread, which is the main thread when onStart
     * registered it.
     */
    fun handleMessageData(co: ConnectionObject, msg: Message): Boolean {
        val data = msg.data
        when (AppMessages.getById(msg.what)) {
            AppMessages.MSG_LOGON -> {
                synchronized(this@TTerminal) { isShowMCP = false }
            }

            // The connection is switched offline first. The reason code then picks the follow-up,
            // and -1 is used when no code is present.
            AppMessages.MSG_LOGOUT -> {
                co.setupOffline()
                when (ELogOutInReason.getById(data.getInt("quamelio.terminal.error_code", -1))) {
                    // A required password change ends this activity with the account's connect
                    // parameters as its result.
                    ELogOutInReason.TT_MUST_CHANGE_PASSWORD -> synchronized(this@TTerminal) {
                        finishForAutologin(co)
                    }

                    // The description falls back to the timeout text, and " (login@server)" is
                    // appended when an app connection exists. The dialog can't be dismissed
                    // without a button, and either button resets the flag and opens logon.
                    ELogOutInReason.TT_BLOCKED_LOGIN -> {
                        synchronized(this@TTerminal) {
                            if (!isShowError) {
                                isShowError = true
                                var msgErr =
                                    msg.data.getString("quamelio.terminal.description")
                                        ?: getText(R.string.ui_connection_timeout) as String
                                MultiConnectionManager.getAppConnection()?.run {
                                    msgErr += " ($accountLogin@${serverAddress})"
                                }

                                AlertManager.getAlert(AlertManager.ERROR_MESSAGE_DIALOG_ID)
                                    .setMessage(msgErr)
                                    .setOnAlertClickListener(object: Alert.OnAlertClickListener {
                                        override fun cancel() {
                                            isShowError = false
                                            gotoLogOn()
                                        }
                                        override fun done() {
                                            isShowError = false
                                            gotoLogOn()
                                        }
                                    })
                                    .setCancel(false)
                                    .show(this.supportFragmentManager)
                            }
                        }
                    }

                    else -> {
                    }
                }
            }

            // A second-factor reason of 0 shows the code dialog unless a dialog with that tag is
            // already visible. Every reason refreshes the offline indicators. The branch returns
            // false even when it shows the dialog.
            AppMessages.MSG_SECOND_FACTOR_LOGON -> {
                val shortedLogonData = data.getSerializable(LogonAuth::class.java.toString()) as LogonAuth
                if (shortedLogonData.secondFactorReason == 0) {
                    val dialogTag = "tts_connection_2fa_by_code_dialog"
                    val dialog = this@TTerminal.supportFragmentManager.findFragmentByTag(dialogTag)
                    if (dialog == null || !dialog.isVisible) {
                        TTSConnection2faByCodeRoute.showTtsLogInRequest2faDialogWithoutNavGraph(TTerminal::class.simpleName + "@2faRequest", this@TTerminal.supportFragmentManager, co.accountLogin?:"", co.address)
                    }
                }
                co.offlineProvider?.updateOfflineIndicators()
                return false
            }
            AppMessages.MSG_EXECUTION_REPORT_RECEIVED -> {
                // The report is looked up first by the specific lookup and then by the fallback.
                // fromAnyReport records that the fallback found it.
                var from = co.cd.tradeData.getReportFrom(data)
                var fromAnyReport = false
                if (from == null) {
                    from = co.cd.tradeData.getAnyReportFrom(data)
                    fromAnyReport = true
                }
                from?.let {
                    // Unchanged or missing reports return false. For a changed report without a
                    // mass-status request id, a FILL may prompt the rate dialog. A report found
                    // only by the fallback is then removed by its order id.
                    if (it.hasChanges) {
                        if (it.massStatusReqID == null) {
                            if (it.execType == EExecutionType.FILL) {
                                RateUsManager.showRate(co)
                            }
                            if (fromAnyReport) {
                                co.cd.tradeData.removeOut(it.orderId)
                            }
                        }
                    } else return false
                } ?: return false
            }

            // showBorder posts this at its deadline. hideBorder(true) ignores it if a later
            // showBorder has moved the deadline further out.
            AppMessages.MSG_TIMER_HIDE_BORDER -> {
                hideBorder(true)
            }

            AppMessages.MSG_ACCOUNT_INFO_RECEIVED -> {
                val info = data.getSerializable(AccountInfo::class.java.toString()) as AccountInfo?
                updateBorderColor(info)
                updateDrawerTitle(info)
            }

            AppMessages.MSG_TRADE_SERVER_INFO_RECEIVED -> {
                updateDrawerTitle(co.ttsAccountInfo)
            }

            // Each code only sets or clears the border, and every path returns false. Code 1 shows
            // yellow with no timer. Code 3 shows red with a 10-second auto-hide. Codes 2 and 7
            // clear the border once any deadline has passed. Other codes do nothing.
            AppMessages.MSG_NOTIFICATION_RECEIVED -> {
                val notification =
                    data.getSerializable(Notification::class.java.toString()) as Notification
                if (notification.Code != null) {
                    when (notification.Code) {
                        1 -> {
                            showBorder(BORDER_YELLOW, false)
                            return false
                        }

                        2 -> {
                            hideBorder(true)
                            return false
                        }

                        3 -> {
                            showBorder(BORDER_RED, true)
                            return false
                        }

                        7 -> {
                            hideBorder(true)
                            return false
                        }

                        else -> {
                            return false
                        }
                    }
                } else return false
            }

            else -> {
                return false
            }
        }
        return true
    }

    /**
     * A null type gives false and a blank type gives true. Notice, news and unknown events give
     * true, and every other recognised event gives false.
     */
    private fun isNeedShowAlert(pushEventType: String?): Boolean {
        pushEventType?.let {
            if (it.isNotBlank()) {
                when (PushEvents.getById(it)) {
                    PushEvents.PUSH_EVENT_NOTICE,
                    PushEvents.PUSH_EVENT_NEWS,
                    PushEvents.PUSH_EVENT_UNKNOWN -> {
                        return true
                    }
                    else -> {
                        return false
                    }
                }
            }

            return true
        }

        return false
    }
    /**
     * The alert has a single close button. The push's short description is the title and its
     * description is the message.
     */
    private fun showPushInfoAlert(data: DataPushMessage) {
        Alert(true).setOneButton().setButtons(-1, R.string.ui_close_btn)
            .setTitle(data.shortDesc)
            .setMessage(data.description)
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun done() {}

                override fun cancel() {}
            })
            .show(supportFragmentManager)
    }

    /**
     * The journal is the default screen. It is opened whenever the push's connection is not the
     * app connection. A push with no login and server may first show an info alert.
     */
    private fun handlePush(pushData: DataPushMessage) {
        var type = FragmentType.FRAG_JOURNAL
        val co = MultiConnectionManager.getConnection(pushData.login, pushData.server)

        if (pushData.isEmptyLoginAndServer()) {
            if (isNeedShowAlert(pushData.eventType)) showPushInfoAlert(pushData)
        }

        if (co != null && co.isAppConnection) {
            val pushEventType = PushEvents.getById(pushData.eventType)
            when (pushEventType) {
                // Opens one chart for the symbol named in eventData. On tablets, market watch is
                // activated first and the chart follows with isLeft false. On phones the chart
                // replaces the frame. The early return skips the final activation.
                PushEvents.PUSH_EVENT_QUOTES -> {
                    val cd = co.cd
                    val symbol = cd.symbolsProvider.getSymbolByID(cd, pushData.eventData!!)
                    type = FragmentType.FRAG_MULTI_CHART_VIEW
                    (co.getData(type) as FDMultiChart).selectedSymbolAtCurrent = symbol
                    co.cda.mainChartsPreferenceManager.chartsCount.value = 1
                    if(FxAppHelper.isTablet()) {
                        this.activateFragment(FragmentType.FRAG_MARKET_WATCH, true)
                    }
                    this.activateFragment(type, !FxAppHelper.isTablet())
                    return
                }
                PushEvents.PUSH_EVENT_ORDER_CREATED, PushEvents.PUSH_EVENT_ORDER_MODIFIED -> {
                    // eventData is parsed as an order id. An active report opens the position or
                    // order editor. A missing report, or any failure in parsing or lookup, falls
                    // back to the portfolio.
                    type = try {
                        val orderId = pushData.eventData!!.toLong()
                        co.cd.tradeData.getAnyActiveReportById(orderId)?.let { report ->
                            if (report.isPosition()) goToEditPosition(co, report) else goToEditOrder(co, report)
                        } ?: FragmentType.FRAG_PORTFOLIO
                    } catch (ignored: Exception) {
                        FragmentType.FRAG_PORTFOLIO
                    }
                }
                PushEvents.PUSH_EVENT_ORDER_TRIGGERED, PushEvents.PUSH_EVENT_ORDER_TRIGGERED_PARTIALLY, PushEvents.PUSH_EVENT_ORDER_CLOSED, PushEvents.PUSH_EVENT_ORDER_CLOSED_PARTIALLY, PushEvents.PUSH_EVENT_ORDER_EXPIRED, PushEvents.PUSH_EVENT_ORDER_ACTIVATED -> type =
                    FragmentType.FRAG_TRADE_HISTORY

                PushEvents.PUSH_EVENT_TRADING -> type = FragmentType.FRAG_PORTFOLIO
                PushEvents.PUSH_EVENT_TIME_CONDITION, PushEvents.PUSH_EVENT_UNKNOWN -> type =
                    FragmentType.FRAG_MARKET_WATCH

                PushEvents.PUSH_EVENT_MARGIN_CALL, PushEvents.PUSH_EVENT_MARGIN_CALL_REVOKED, PushEvents.PUSH_EVENT_MARGIN_LEVEL, PushEvents.PUSH_EVENT_EQUITY, PushEvents.PUSH_EVENT_BALANCE, PushEvents.PUSH_EVENT_ACCOUNT_CHANGED -> type =
                    FragmentType.FRAG_BALANCE

                PushEvents.PUSH_EVENT_STOP_OUT -> type = FragmentType.FRAG_TRADE_HISTORY
                PushEvents.PUSH_EVENT_ECONOMIC_CALENDAR -> type = FragmentType.FRAG_NEWS_CALENDAR
                PushEvents.PUSH_EVENT_NEWS -> type = FragmentType.FRAG_NEWS_GROUPS
                PushEvents.PUSH_EVENT_NOTICE, PushEvents.PUSH_EVENT_SECURITY, PushEvents.PUSH_EVENT_CHART_INDICATOR_CHANGE, PushEvents.PUSH_EVENT_SYMBOL_CHANGED -> type =
                    FragmentType.FRAG_MARKET_WATCH
            }
        }

        this.activateFragment(type, true)
    }

    /**
     * Stored order parameters are reset so the editor starts from this report. On tablets the
     * cached order-edit fragment is removed so a new one is built. Strategy reports open the OCO
     * editor with the strategy found by order id. Both editors get the portfolio as their back
     * target.
     */
    private fun goToEditOrder(co: ConnectionObject, report: ExecutionReport): FragmentType {
        co.resetStoredOrderParams()
        if (FxAppHelper.isTablet()) {
            FragmentProvider.removeFragment(FragmentType.FRAG_EDIT_ORDER)
        }
        val type: FragmentType

        if (report.isStrategyReport()) {
            val strategy = co.cd.tradeData.strategies.strategyBy(report.orderId)
            type = FragmentType.FRAG_EDIT_STRATEGY
            (co.getData(type) as FDStrategyOcoEdit).setData(strategy, true, FragmentType.FRAG_PORTFOLIO)
        } else {
            type = FragmentType.FRAG_EDIT_ORDER
            (co.getData(type) as FDOrderEdit).setData(report, true, FragmentType.FRAG_PORTFOLIO)
        }

        return type
    }

    /**
     * Resets stored order parameters and hands the report to the position editor, with the
     * portfolio as its back target.
     */
    private fun goToEditPosition(co: ConnectionObject, report: ExecutionReport): FragmentType {
        co.resetStoredOrderParams()
        val type = FragmentType.FRAG_EDIT_POSITION
        (co.getData(type) as FDPositionEdit).setData(report, true, FragmentType.FRAG_PORTFOLIO)
        return type
    }

    /**
     * The app connection is asserted non-null. This empties FragmentProvider and the chart image
     * cache and clears the multi-chart view, so the next activateFragment builds new fragments.
     */
    private fun clearFully() {
        FragmentProvider.clear()
        SimpleChartImage.clear()
        FragmentProvider.clear()

        (MultiConnectionManager.getAppConnection()!!.getData(FragmentType.FRAG_CHARTS) as FDMultiChart).clearView()
    }

    /**
     * The name comes from info.getDrawerName, from nameWithAlias when info is null, or is "" with
     * no app connection. Only a non-investor login enables the name. Only an investor login shows
     * the status icon and the read-only accounts image.
     */
    protected open fun updateDrawerTitle(info: AccountInfo?) {
        mDrawerName?.run {
            text = MultiConnectionManager.getAppConnection()?.let {
                info?.getDrawerName(it.nameWithAlias) ?: it.nameWithAlias
            } ?: ""
        }
        mDrawerName?.run { isEnabled = (info != null && !info.investorLoginFlag) }

        mDrawerServer?.run {
            text = MultiConnectionManager.getAppConnection()?.let {
                it.getDrawerServer()
            } ?: ""
        }
        drawerStatus?.run {
            visibility = if (info == null || !info.investorLoginFlag) View.GONE else View.VISIBLE
        }
        drawerImage?.run {
            setImageResource(
                if (info != null && info.investorLoginFlag) R.drawable.ic_menu_accounts_ro
                else R.drawable.ic_menu_accounts
            )
        }
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        return super.onCreateView(name, context, attrs)
    }

    /**
     * The theme is refreshed before super.onStart. An empty content frame means no fragment is
     * showing, so the current activatedType is activated.
     */
    override fun onStart() {
        Timber.w("onStart")
        Theme.updateTheme()

        super.onStart()

        if (findViewById<FrameLayout>(R.id.content_frame).childCount == 0) {
            activateFragment(activatedType, true)
        }

        if (MultiConnectionManager.hasAppConnection()) {
            val connection = MultiConnectionManager.getAppConnection()!!
            // Tick subscriptions are refreshed only when the connection is online and the logon
            // state verifies.
            if (!MultiConnectionManager.offlineProvider.isOffline && verifyLogonState()) {
                connection.cd.tickDispatch.updateSubscription()
            }
            if (connection.isReadOnlyAcc) {
                connection.showInvestorStateToast()
            }
            // The handler is unregistered in onPause when the activity finishes or the app is terminating.
            connection.registerHandler(terminalHandler!!.get())
            TTAccounts.updateAccountUsage(
                connection.ttsAccountInfo ?: AccountInfo(connection),
                false
            )
        }

        // The extra is removed before it is acted on, so it is handled once. A type that has a
        // drawer row goes through selectItem, which also checks the row and sets the title. Other
        // types are activated directly.
        intent.getSerializableExtra(OPEN_FRAG)?.let {
            val openFrag = it as FragmentType
            intent.removeExtra(OPEN_FRAG)
            val position = SlideMenu.getMenuItemPosition(openFrag)
            if (position == -1) {
                activateFragment(openFrag, true)
            } else selectItem(position, false)
        }

        this.showDialogNotificationSubscribe()
    }

    /**
     * Marks NOT_UPDATE as true. An offline connection is flagged with needObligatory, while an
     * online one refreshes its notification icon and re-requests orders and positions.
     */
    override fun onRestart() {
        Timber.w("onRestart")
        super.onRestart()
        intent.putExtra(NOT_UPDATE, true)
        MultiConnectionManager.getAppConnection()?.let {
            if (it.offlineProvider?.isOffline == true) {
                it.cd.cdc.needObligatory()
            } else {
                it.refreshAppNotificationIcon()
                it.cd.tradeData.requestOrdersAndPositions()
            }
        }
    }

    /**
     * checkVersion may wipe the accounts and finish the activity, in which case nothing else runs.
     * A null _activatedType means no screen was ever chosen or read, so the start-screen type is
     * shown.
     */
    override fun onResume() {
        super.onResume()

        if (checkVersion()) return

        if (this._activatedType == null) {
            closeMenu()
            activateFragment(activatedType, true)
        }

        val appConnection = MultiConnectionManager.getAppConnection()
        appConnection?.apply {
            offlineProvider?.setOffline(findViewById<View>(R.id.offline_line))
            Timber.w(null as String?)
            if (offlineProvider?.isOffline == false) {
                // Account info is requested only when the connection is online, the internet is
                // reachable, logon to all succeeded and the 2FA check passes. A pending OPEN_FRAG
                // is then cleared.
                if (hasInternetConnection && isLoggedInToAll && check2FA(true)) {
                    requestAccountInfo()
                    if (intent.getSerializableExtra(OPEN_FRAG) != null || intent.getBooleanExtra(NOT_UPDATE, false)) {
                        if (intent.getSerializableExtra(OPEN_FRAG) != null) {
                            intent.putExtra(OPEN_FRAG, null as Serializable?)
                        }
                    }
                }
            } else {
                validateOffline()
            }
            (appConnection.getData(FragmentType.FRAG_MARKET_WATCH) as FDMarketWatch).requestAllHistory()
        }
        updateBorderColor(appConnection?.ttsAccountInfo)
        updateDrawerTitle(appConnection?.ttsAccountInfo)
        // proofTheme may start a replacement activity. The timers are started afterwards
        // regardless.
        proofTheme()
        AnalyticsTracker.endLoadActivity(this::class.java.simpleName)

        startTimerTasks()

        // proofTheme launches the replacement with restart set to true. The flag is cleared before
        // restart() so that restart runs only once.
        if (intent.getBooleanExtra("restart", false)) {
            intent.putExtra("restart", false)
            this.restart()
        }
    }

    /**
     * Cancels any earlier Timer so that repeated resumes don't stack threads. A new named Timer
     * then gets the one-shot theme check and the 3-second traffic refresh.
     */
    private fun startTimerTasks() {
        if (timer != null) clearTimerTasks()

        timer = Timer("timer:${this::class.java.simpleName}")
        scheduleProofThemeTask()
        scheduleTrafficUpdateTask()
    }

    /**
     * cancel stops the Timer's thread. The reference remains, and it can't take new tasks, which
     * is why startTimerTasks always builds a new Timer.
     */
    private fun clearTimerTasks() {
        timer?.cancel()
        timer?.purge()
    }

    /**
     * One-shot task at the next 22:00:02. The Timer thread runs it, so proofTheme is posted to the
     * UI thread.
     */
    private fun scheduleProofThemeTask() {
        timer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread { proofTheme() }
            }
        }, timeToNight)
    }

    /**
     * Gives the milliseconds until today at 22:00:02, or the same time tomorrow if that has
     * passed. At 23:00:00 the raw difference is −3,598,000 ms, and adding 86,400,000 gives
     * 82,802,000 ms, about 23 hours. The milliseconds field keeps the current value.
     */
    private val timeToNight: Long
        get() {
            val calendar: Calendar = Calendar.getInstance()
            val timeNow = calendar.timeInMillis
            calendar.set(Calendar.HOUR_OF_DAY, 22)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 2)
            var diff = calendar.timeInMillis - timeNow
            if (diff < 0) {
                diff += 24 * 60 * 60 * 1000
            }
            return diff
        }

    /**
     * Runs at once and then every 3000 ms for as long as this Timer lives.
     */
    private fun scheduleTrafficUpdateTask() {
        timer?.schedule(object : TimerTask() {
            override fun run() {
                updateTraffic()
            }
        }, 0, 3000)
    }

    /**
     * The Timer thread calls this, so the work is posted to the view's thread. When offline, the
     * numbers are hidden and the label offers to switch online. Counts are bytes since the
     * baselines held in theApp. For example, 5,000,000 bytes received now against a baseline of
     * 1,000,000 shows 4,000,000.
     */
    open fun updateTraffic() {
        trafficValue?.post {
            try {
                if (MultiConnectionManager.offlineProvider.isOffline) {
                    trafficValue?.visibility = View.GONE
                    trafficLabel?.setText(R.string.ui_switch_online_mode)
                    trafficLabel?.isActivated = true
                } else {
                    trafficValue?.visibility = View.VISIBLE
                    trafficLabel?.setText(R.string.ui_traffic_in_out)
                    trafficLabel?.isActivated = false
                    val rxBytesCount = (TrafficStats.getUidRxBytes(theApp.appUId) - theApp.rxbytes)
                    val txBytesCount = (TrafficStats.getUidTxBytes(theApp.appUId) - theApp.txbytes)
                    trafficValue?.setText(
                        String.format(
                            "%s / %s",
                            FBAccounts.getTrafficString(rxBytesCount),
                            FBAccounts.getTrafficString(txBytesCount)
                        )
                    )
                }
            } catch (exc: Exception) {
                Timber.e(exc)
            }
        }
    }

    /**
     * Acts only when no version was stored before this launch, accounts exist and no agreement
     * version was stored. It then removes all connections, widget settings and accounts, tells
     * widgets to update, opens logon on the last server and finishes. It returns true so that
     * onResume stops.
     */
    private fun checkVersion(): Boolean {
        val inVer = hadLastOpenVersion
        val hasAccounts = TTAccounts.getAccounts().isNotEmpty()
        val acceptAgree = GlobalPreferenceManager.agreementVersion.exists()
        if (!inVer && hasAccounts && !acceptAgree) {
            MultiConnectionManager.removeAllConnections()
            WidgetSettingsManager.manager!!.removeAllSettings()

            TTAccounts.getAccounts().forEach {
                TTAccounts.removeAccount(it, this) {
                    if (isDebugBuild()) showToast("DEBUG: AM: wrong version. Clean All")
                }
            }

            FxAppWidgetProvider.sendMessageToAll("quamelio.terminal.widget.ACTION_UPDATE")
            startLogOn(this, TTServers.theLastServerOrAny.address, TTServers.theLastServerOrAny.listableId, "", "", "", "", "", false, false)
            this.finish()
            return true
        }
        return false
    }

    /**
     * colorTheme is static and stays −1 until the first check. When the resolved tt3 color differs
     * from the recorded one, fragments are cleared and a new phone or tablet activity starts with
     * restart set. The old instance then finishes. The new color is recorded afterwards, so the
     * next check compares against it.
     */
    fun proofTheme() {
        if (MultiConnectionManager.getAppConnection() != null) {
            if (colorTheme != -1 && colorTheme != theColor(R.color.tt3)) {
                clearFully()
                val intent = Intent(getApplicationContext(), if (FxAppHelper.isTablet()) TTerminalTablet::class.java  else TTerminal::class.java )
                // A FRAG_TYPE already in this intent, together with its additional type, is
                // carried over in preference to the current activatedType.
                if (getIntent().getSerializableExtra(FRAG_TYPE) != null) {
                    intent.putExtra(FRAG_TYPE, getIntent().getSerializableExtra(FRAG_TYPE))
                    intent.putExtra(FRAG_TYPE_ADDITIONAL, getIntent().getSerializableExtra(FRAG_TYPE_ADDITIONAL))
                } else {
                    saveActivatedType(intent)
                }
                // CLEAR_TASK with NEW_TASK leaves only the new activity in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("restart", true)
                // The replacement is started from instance, so the currently registered activity
                // is the one that finishes.
                if (instance != null) {
                    instance?.startActivity(intent)
                    instance?.finish()
                }
            }
            colorTheme = theColor(R.color.tt3)
        }
    }

    /**
     * Opens the screen for a drawer row. isMenuAction is true only for a tap in the drawer.
     */
    protected fun selectItem(position: Int, isMenuAction: Boolean) {
        val menuItem = SlideMenu.getMenu().getMenuItemFragmentType(position)
        var portfolio: FDPortfolio? = null
        // A drawer tap on the already active row counts as a re-tap. This applies on tablets
        // always, and on phones unless an order or position editor is showing. Re-tapping
        // portfolio resets its inner tab and reapplies its data, and other re-taps only close the
        // menu.
        if (isMenuAction && position == SlideMenu.getMenu().activatedMenuItemId && (FxAppHelper.isTablet() || activatedType != FragmentType.FRAG_EDIT_ORDER && activatedType != FragmentType.FRAG_EDIT_POSITION)) {
            if (position == SlideMenu.getMenu().activatedMenuItemId && menuItem == FragmentType.FRAG_PORTFOLIO) {
                if (MultiConnectionManager.hasAppConnection()) {
                    portfolio = MultiConnectionManager.getAppConnection()!!.getData(FragmentType.FRAG_PORTFOLIO) as FDPortfolio
                }
                if (portfolio != null) {
                    portfolio.resetActiveFragment()
                    portfolio.applyNewData(this)
                }
            }
        } else {
            mDrawerList?.setItemChecked(position, true)
            when (menuItem) {
                null -> {
                }
                // Clears the balance data's onBackFragment before showing the container.
                FragmentType.FRAG_BALANCE_CONTAINER -> {
                    if (MultiConnectionManager.hasAppConnection()) {
                        (MultiConnectionManager.getAppConnection()!!.getData(FragmentType.FRAG_BALANCE) as FragmentData?)?.onBackFragment = null
                    }
                    SlideMenu.getMenu().activatedMenuItemId = position
                    if (activateFragment(menuItem, true)) {
                        this.setTitle(SlideMenu.getMenu().selectedMenuTitle)
                    }
                }
                // With no app connection, portfolio stays null and nothing opens. Orders and
                // positions are re-requested and the portfolio selection is cleared. If no
                // fragment could be obtained, the data is reapplied to the current portfolio.
                FragmentType.FRAG_PORTFOLIO -> {
                    if (MultiConnectionManager.hasAppConnection()) {
                        portfolio =
                            MultiConnectionManager.getAppConnection()!!.getData(FragmentType.FRAG_PORTFOLIO) as FDPortfolio
                    }
                    if (portfolio != null) {
                        MultiConnectionManager.getAppConnection()?.cd?.tradeData?.requestOrdersAndPositions()
                        portfolio.resetOnBackFragment()
                        SlideMenu.getMenu().activatedMenuItemId = position
                        MultiConnectionManager.getAppConnection()!!.cd.tradeData.clearSelectedPortfolio()
                        if (activateFragment(menuItem, true)) {
                            this.setTitle(SlideMenu.getMenu().selectedMenuTitle)
                        } else {
                            portfolio.applyNewData(this)
                        }
                    }
                }
                // Asks for confirmation. On confirm, a wait dialog shows, the connection is
                // terminated through logOut, and the stored alert token and its expiry are
                // cleared.
                FragmentType.ACTION_LOGOUT -> {
                    theApp.fixAndroidN()
                    AlertManager.getAlert(AlertManager.LOGOUT_DIALOG_ID)
                        .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                            override fun done() {
                                AlertManager.showWaitDialog(R.string.msg_processing, null).show(supportFragmentManager)
                                this@TTerminal.logOut(true)
                                SecurityGlobalPreferenceManager.alertToken.clear()
                                SecurityGlobalPreferenceManager.alertTokenExpire.clear()
                            }

                            override fun cancel() {
                            }
                        })
                        .show(supportFragmentManager)
                }
                FragmentType.FRAG_ACCOUNTS, FragmentType.FRAG_NEWS_GROUPS -> {
                    SlideMenu.getMenu().activatedMenuItemId = position
                    if (activateFragment(menuItem, true)) {
                        this.setTitle(SlideMenu.getMenu().selectedMenuTitle)
                    }
                }
                else -> {
                    SlideMenu.getMenu().activatedMenuItemId = position
                    if (activateFragment(menuItem, true)) {
                        this.setTitle(SlideMenu.getMenu().selectedMenuTitle)
                    }
                }
            }
        }
        // Runs on every path, so a cancelled logout leaves the previously active row checked.
        updateCheckedMenu()
        closeMenu()
    }

    fun updateCheckedMenu() {
        mDrawerList?.setItemChecked(SlideMenu.getMenu().activatedMenuItemId, true)
    }

    /**
     * A null type means market watch. The analytics screen name records the screens before and
     * after the change: on phones it reads "A -> B". On tablets it pairs the left and right
     * titles, for example "A + <empty> -> B + <empty>" when B opens on the left with no right
     * pane.
     */
    fun activateFragment(type: FragmentType?, isLeft: Boolean): Boolean {
        var type = type
        type = type ?: FragmentType.FRAG_MARKET_WATCH
        if (this@TTerminal is TTerminalTablet) {
            setAnalyticsScreen(this,
                "${this@TTerminal.activatedTypeLeft!!.title} + ${ this@TTerminal.activatedTypeRight?.title ?: "<empty>" }" +
                " -> " + if (isLeft) "${type.title   } + ${ this@TTerminal.activatedTypeRight?.title ?: "<empty>" }"
                else "${this@TTerminal.activatedTypeLeft!!.title  } + ${type.title  }", this@TTerminal.activatedTypeLeft.toString() + " + " + this@TTerminal.activatedTypeRight.toString()
            )
        } else if (activatedType != null) {
            setAnalyticsScreen(this, "${this@TTerminal.activatedType!!.title  } -> ${type.title}", this@TTerminal.activatedType.toString())
        }

        val fragment = FragmentProvider.getFragment(type)
        return activateFragment(fragment, type, isLeft)
    }

    /**
     * Resets the theme to AppTheme and leaves fullscreen. type must be non-null when instance has
     * an action bar. refresh is true if a web page or news article was active before or after
     * setActivatedType, and then onResume is called directly after the commit. The method returns
     * true whenever a fragment was given, even if the commit threw.
     */
    open fun activateFragment(fragment: Fragment?, type: FragmentType?, isLeft: Boolean): Boolean {
        setTheme(R.style.AppTheme)
        if (activatedType != null && type != null) {
            setAnalyticsScreen(this, "${this@TTerminal.activatedType!!.title  } -> ${type.title}", this@TTerminal.activatedType.toString())
        }
        window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (instance != null && instance?.supportActionBar != null) {
            instance?.supportActionBar?.show()
            this@TTerminal.title = if (type!!.titleResID != -1) this@TTerminal.getString(type.titleResID) else SlideMenu.getMenu().selectedMenuTitle
        }
        var refresh = isAnyActivated(FragmentType.FRAG_WEB_PAGE) || isAnyActivated(FragmentType.FRAG_NEWS_ARTICLE)
        setActivatedType(type, isLeft)
        refresh = refresh || isAnyActivated(FragmentType.FRAG_WEB_PAGE) || isAnyActivated(FragmentType.FRAG_NEWS_ARTICLE)

        if (fragment != null) {
            try {
                // The fragment tag is type.toString(), so the fragment can be found by its type.
                this@TTerminal.supportFragmentManager
                    .beginTransaction()
                    .replace(getContainerFor(isLeft), fragment, type.toString())
                    .commit()
            } catch (ignored: Exception) {
            }
            if (refresh) onResume()
            return true
        }
        return false
    }

    open fun closeRight() {}

    /**
     * The phone layout has one frame, so both sides map to content_frame.
     */
    open fun getContainerFor(isLeft: Boolean): Int {
        return R.id.content_frame
    }

    /**
     * checkChartData compares the new type with the old activatedType, so it must run before the
     * assignment.
     */
    open fun setActivatedType(type: FragmentType?, isLeft: Boolean) {
        checkChartData(type, activatedType)
        activatedType = type
    }

    /**
     * Web views are cleared only when the screen moves into the multi-chart from a different
     * screen. Moving from the multi-chart to itself keeps them.
     */
    fun checkChartData(type: FragmentType?, activatedType: FragmentType?) {
        if (type == FragmentType.FRAG_MULTI_CHART_VIEW && type != activatedType) {
            (MultiConnectionManager.getAppConnection()?.getData(FragmentType.FRAG_MULTI_CHART_VIEW) as FDMultiChart?)?.clearWebViews()
        }
    }

    /**
     * Stores the title and writes it to the custom toolbar title view. The built-in action bar
     * title was blanked in onCreate.
     */
    override fun setTitle(title: CharSequence) {
        mTitle = title
        toolbarTitle?.text = mTitle
    }

    /**
     * With the drawer open, back leaves the app. If any widget is enabled, the task goes to the
     * background so widgets keep their data; otherwise the user confirms the exit. With the drawer
     * closed, the fragment handles back.
     */
    override fun onBackPressed() {
        if (isMenuOpenOrVisible()) {
            if (MultiConnectionManager.anyWidgetEnabled()) {
                moveTaskToBack(true)
            } else {
                AlertLogo()
                    .setMessage(R.string.ui_exit_application)
                    .setOnAlertClickListener(object : AlertLogo.OnAlertClickListener {
                        override fun done() {
                            finishWithExit()
                        }

                        override fun cancel() {
                        }
                    })
                    .show(this@TTerminal.supportFragmentManager)
            }
        } else backByFragment()

    }

    /**
     * A TTFragment that doesn't consume back opens the drawer. A missing fragment, or one that
     * isn't a TTFragment, does nothing.
     */
    open fun backByFragment() {
        val fragment = FragmentProvider.getFragment(activatedType)
        if (fragment != null && fragment is TTFragment<*, *> && !fragment.onBackPressed()) {
            openMenu()
        }
    }

    open fun isMenuOpenOrVisible() = mDrawerLayout?.let { it.isDrawerVisible(GravityCompat.START) || it.isDrawerOpen(GravityCompat.START) } ?: false

    open fun updateAccountsSelection(selected: Boolean) {
        mDrawerAccounts?.run { isActivated = selected }
    }

    /**
     * Timers stop on every pause. Only when the activity is finishing does it stop the hourly
     * version check and detach the content fragment, allowing state loss.
     */
    override fun onPause() {
        Timber.w("finishing?: $isFinishing; isAppTerminating: ${theApp.isTerminating()}")
        clearTimerTasks()
        super.onPause()

        if (isFinishing)  {
            try {
                VersionManager.clearCheckEveryHour()
                // Runs only if this activity is still the current instance, because a newer
                // activity may already have replaced it.
                if (this@TTerminal === instance) {
                    SlideMenu.recylce()
                    instance = null
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
            val fm = fragmentManager
            if (fm?.findFragmentById(R.id.content_frame) != null) {
                fm.beginTransaction().detach(fm.findFragmentById(R.id.content_frame)).commitAllowingStateLoss()
            }
        }
        // The handler is unregistered only when the activity or the app is going away. A plain
        // pause keeps it registered, so messages still arrive while the activity is in the
        // background.
        if ((isFinishing || theApp.isTerminating()) && MultiConnectionManager.hasAppConnection()) {
            MultiConnectionManager.getAppConnection()!!.unregisterHandler(terminalHandler!!.get())
        }
    }

    override fun onStop() {
        Timber.w(null as String?)
        super.onStop()
    }

    /**
     * Hides the connection state, empties FragmentProvider and clears the stored alert token and
     * its expiry.
     */
    override fun onDestroy() {
        TTNotificationManager.hideConnectionState(true)
        FragmentProvider.clear()
        SecurityGlobalPreferenceManager.alertToken.clear()
        SecurityGlobalPreferenceManager.alertTokenExpire.clear()
        super.onDestroy()
    }

    /* Called whenever we call invalidateOptionsMenu() */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The app connection is removed and the user is logged out. If that throws, the logon screen
     * is started directly and the activity finishes.
     */
    override fun sslError() {
        try {
            val appConnection = MultiConnectionManager.getAppConnection()
            MultiConnectionManager.removeConnection(appConnection, false)
            logOut(true)
        } catch (exc: Exception) {
            startLogOn(false)
            finish()
        }
    }

    fun verifyLogonState(): Boolean {
        return MultiConnectionManager.verifyLogonState()
    }

    fun gotoLogOn() {
        startLogOn(this, false, null, false)
    }

    open fun restart() {
        // for override purpose
    }

    /**
     * With initTimer set, the deadline becomes uptime plus 10,000 ms, and MSG_TIMER_HIDE_BORDER is
     * queued for that moment. A second call 4 s later moves the deadline. The first message then
     * arrives 6 s early and hideBorder(true) leaves the border, which clears on the second
     * message.
     */
    fun showBorder(borderType: Int, initTimer: Boolean) {
        setColorBorder(borderType)
        if (initTimer) {
            hideBorderTime = SystemClock.uptimeMillis() + 10000
            Message().run {
                what = AppMessages.MSG_TIMER_HIDE_BORDER.id
                terminalHandler?.get()?.sendMessageAtTime(this, hideBorderTime)
            }
        }
    }

    /**
     * The content frame gets the border drawable and a content description naming the state, and
     * the action bar gets a matching background. An unknown type maps to red in all three lookups.
     */
    private fun setColorBorder(borderType: Int) {
        val view = findViewById<View>(R.id.content_frame)
        if (view != null) {
            view.setBackgroundResource(getBorderRes(borderType))
            view.contentDescription = getBorderTag(borderType)
        }
        val bar = supportActionBar
        bar?.setBackgroundDrawable(theDrawable(getActionBarRes(borderType)))
    }

    @DrawableRes
    private fun getActionBarRes(type: Int): Int {
        return when (type) {
            BORDER_RED -> R.drawable.bg_actionbar_red
            BORDER_YELLOW -> R.drawable.bg_actionbar_yellow
            BORDER_NO -> R.drawable.bg_actionbar_main
            else -> R.drawable.bg_actionbar_red
        }
    }

    private fun getBorderTag(type: Int): String {
        return when (type) {
            BORDER_RED -> "BORDER_RED"
            BORDER_YELLOW -> "BORDER_YELLOW"
            BORDER_NO -> "BORDER_NORMAL"
            else -> "BORDER_RED"
        }
    }

    @DrawableRes
    private fun getBorderRes(type: Int): Int {
        return when (type) {
            BORDER_RED -> R.drawable.drw_margin_call
            BORDER_YELLOW -> R.drawable.drw_margin_call_yellow
            BORDER_NO -> R.drawable.drw_margin_call_no
            else -> R.drawable.drw_margin_call
        }
    }

    /**
     * With checkTimer false the border always clears. With it true, the border clears only when no
     * deadline is pending or the deadline has passed. The frame background becomes transparent on
     * tablets and tt8 on phones before the normal border is set.
     */
    fun hideBorder(checkTimer: Boolean) {
        if (!checkTimer || hideBorderTime == 0L || SystemClock.uptimeMillis() >= hideBorderTime) {
            hideBorderTime = 0
            val view = this.findViewById<View>(R.id.content_frame)
            view?.setBackgroundResource(if (FxAppHelper.isTablet()) android.R.color.transparent else R.color.tt8)
            setColorBorder(BORDER_NO)
        }
    }

    val selectedIndicator: String?
        get() = null

    /**
     * Asks once, on the first login, when push is disabled. Either answer clears the first-login
     * flag, and only confirming requests push registration.
     */
    private fun showDialogNotificationSubscribe() {
        val connection = MultiConnectionManager.getAppConnection()
        connection?.let {
            if (connection.isFirstLogin.value && !connection.connectionSettings.isPushEnable.value) {
                AlertManager.getAlert(AlertManager.EVENT_GET_PUSH_NOTIFICATION)
                    .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                        override fun done() {
                            connection.isFirstLogin.value = false
                            PushMsgService.requestConnectReceiverApp(this@TTerminal, connection)
                        }

                        override fun cancel() {
                            connection.isFirstLogin.value = false
                        }
                    })
                    .setCancel(false)
                    .show(this.supportFragmentManager)
            }
        }
    }

    /**
     * The connection is terminated, and its login and server address must be non-null. They return
     * as account auto-connect parameters in the activity result so that the caller can reconnect.
     * A null connection just finishes.
     */
    fun finishForAutologin(targetConnectionO: ConnectionObject?) {
        if (targetConnectionO != null) {
            targetConnectionO.terminate()
            // Add connect params to bundle
            val bundle =
                AccountsRoute.AccountAutoConnectParams(
                    targetConnectionO.accountLogin!!,
                    targetConnectionO.serverAddress!!,
                    targetConnectionO.cabinetMainNumber ?: "",
                    targetConnectionO.cabinetAccountNumber ?: ""
                ).putToBundle()
            with(Intent()) {
                putExtras(bundle)
                setResult(RESULT_OK, this)
                finish()
            }
        } else finish()
    }

    /**
     * Terminates the app's handlers and finishes with an EXIT action in the result, leaving the
     * exit itself to the receiver of the result.
     */
    fun finishWithExit() {
        Timber.i("Exit the Application")
        theApp.terminateAppHandlers()
        with (AccountsRoute.FinishApplicationParams(AccountsRoute.OnFinishApplicationAction.EXIT)) params@{
            with (Intent()) {
                putExtras(this@params.putToBundle())
                setResult(RESULT_OK, this)
                finish()
            }
        }
    }

    companion object {

        /**
         * Used by updateBorderColor as the base level when the margin is zero.
         */
        @JvmField
        val ML_NOTIFICATION_LEVEL: TTDecimal = TTDecimal.valueOf(300)

        const val OPEN_FRAG = "open_frag"

        private val CONTAINER_VIEW_ID = R.id.content_frame

        /**
         * Border states are distinct ints that the three mapping functions switch on.
         */
        private const val BORDER_RED = 1

        private const val BORDER_YELLOW = 2

        private const val BORDER_NO = 3

        private const val NOT_UPDATE = "not_update"

        private const val BAR_TITLE = "bar_title"

        /**
         * Only this class and its log-out effects set it. Other classes reach the current activity
         * and its fragment manager through it.
         */
        @JvmStatic
        var instance: TTerminal? = null
            internal set

        val instanceTablet: TTerminalTablet?
            get() = instance as? TTerminalTablet

        /**
         * The resolved tt3 color from the last theme check, or −1 before any check. Being static,
         * it outlives the activity that proofTheme recreates.
         */
        var colorTheme = -1

        const val FRAG_TYPE = "frag_type"

        const val FRAG_TYPE_ADDITIONAL = "frag_type_additional"

        /**
         * Gives the current activity's fragment manager, or null when no TTerminal is current.
         */
        @JvmStatic
        val ttFragmentManager: FragmentManager? get() {
            return instance?.supportFragmentManager
        }

        /**
         * Maps the start-screen preference to a type. "last_open" uses the stored menu position,
         * and any other value uses the menu's activated row.
         */
        val initFragmentType: FragmentType
            get() {
                when (MiscGlobalPreferenceManager.startScreen.value) {
                    "trade_history" -> return FragmentType.FRAG_TRADE_HISTORY
                    "journal" -> return FragmentType.FRAG_JOURNAL
                    "charts" -> return FragmentType.FRAG_CHARTS_LIST
                    "balance" -> return FragmentType.FRAG_BALANCE_CONTAINER
                    "news" -> return FragmentType.FRAG_NEWS_GROUPS
                    "about" -> return FragmentType.FRAG_ABOUT
                    "market_watch" -> return FragmentType.FRAG_MARKET_WATCH
                    "portfolio" -> return FragmentType.FRAG_PORTFOLIO
                    "last_open" -> return SlideMenu.getMenu().getMenuItemFragmentType(GlobalPreferenceManager.lastOpenScreen.value)
                }
                return SlideMenu.getMenu().getMenuItemFragmentType(SlideMenu.getMenu().activatedMenuItemId)
            }
    }
}
