/*
 * Runs the tablet screen of the terminal: a narrow side menu that can be dragged or tapped open,
 * and a content area split by a guideline into a left pane and an optional right pane. The two
 * panes' fragment types live in activatedTypeLeft and activatedTypeRight, and every change goes
 * through setActivatedType. That call moves the guideline, resets chart fullscreen and checks the
 * pair against COMBINING, which closes a disallowed right pane or opens a default one.
 * activateFragment wraps that step with title, analytics and the fragment transaction. Menu width
 * follows touches on the swiper strip, clamped between xClosed and xOpened, and an animator snaps
 * it open or shut.
 */
package quamelio.terminal.app

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Pair
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import quamelio.terminal.app.charts.FDMultiChart
import quamelio.terminal.app.charts.FragMultiChartTablet
import quamelio.terminal.app.mw.property.FDSymbolProperties
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.SlideMenu
import quamelio.terminal.common.provider.VersionManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.TintableImageView
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.SslErrorManager
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setAnalyticsScreen
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theResources

class TTerminalTablet : TTerminal(), SslErrorManager.SSLErrorListener {

    /**
     * Both menu hooks of the base class go to this class's animated drawer instead of a standard
     * drawer layout.
     */
    override fun closeMenu() { this.closeMenuDrawer() }
    override fun openMenu() { this.openMenuDrawer() }

    var mDrawerLayoutTT: ConstraintLayout? = null

    private var drawerContainer: View? = null

    private var menuBackground: View? = null
    private var mDrawerAccounts: View? = null
    private var menuCloseButton: View? = null
    private var menuButton: View? = null
    private var menuInfo: View? = null

    /**
     * Width of the drawer list when the current touch went down; drags are measured as offsets
     * from it.
     */
    var startPosition: Float = 0.toFloat()
    /**
     * Width of the collapsed menu strip, read from dimension resources; getOpenValue never lets
     * the drawer shrink below it.
     */
    var xClosed: Float = theResources.getDimension(fxopen.mobile.trader.R.dimen.closed_menu)
    /**
     * Width of the fully opened menu; the upper clamp for drags and the divisor for animation time
     * and background alpha.
     */
    var xOpened: Float = theResources.getDimension(fxopen.mobile.trader.R.dimen.opened_menu)
    private var accountInfoContainer: View? = null
    private var swiperLayout: View? = null
    /**
     * Snap animation started by closeOrOpen; a new touch-down cancels it so the finger takes over
     * from the current width.
     */
    var animator: ValueAnimator? = null
    private var trafficFull: LinearLayout? = null
    private var trafficIcon: TintableImageView? = null
    /**
     * X coordinate of the current touch-down, subtracted from later move events to get the drag
     * distance.
     */
    var x: Float = 0.toFloat()
    /**
     * True while the gesture still counts as a tap. While it stays true the touch listener
     * forwards each event to the menu child under the finger. A drag past one eighth of xOpened
     * turns it false.
     */
    var shouldResend = true
    /**
     * Turned off by proofCanCombiningTypes while it opens a default right pane, so
     * activateFragment skips the analytics screen report for that automatic step.
     */
    var shouldLogAnalytics = true

    @JvmField
    var activatedTypeLeft: FragmentType? = null

    /**
     * Fragment type in the right container; null means there is no right pane and the guideline
     * sits at full width.
     */
    @JvmField
    var activatedTypeRight: FragmentType? = null

    /**
     * Guideline whose percent sets the split between the left and right containers.
     */
    var guideline: Guideline? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only fills the left type when nothing has set it yet. The start-screen preference string
        // is mapped to a type; "last_open" resolves the stored last screen through the slide menu,
        // and any unlisted value falls back to the menu's currently activated item.
        if(activatedTypeLeft == null){
            activatedTypeLeft = when(MiscGlobalPreferenceManager.startScreen.value){
                "last_open" -> SlideMenu.getMenu().getMenuItemFragmentType(GlobalPreferenceManager.lastOpenScreen.value)
                "market_watch" -> FragmentType.FRAG_MARKET_WATCH
                "charts" -> FragmentType.FRAG_CHARTS_LIST
                "balance" -> FragmentType.FRAG_BALANCE_CONTAINER
                "portfolio" -> FragmentType.FRAG_PORTFOLIO
                "trade_history" -> FragmentType.FRAG_TRADE_HISTORY
                "news" -> FragmentType.FRAG_NEWS_GROUPS
                "journal" -> FragmentType.FRAG_JOURNAL
                "about" -> FragmentType.FRAG_ABOUT
                else -> SlideMenu.getMenu().getMenuItemFragmentType(SlideMenu.getMenu().activatedMenuItemId)
            }
        }
    }

    /**
     * Binds the menu views and wires the list, the account row, the traffic row and the swiper
     * touch handling. It must run before any open, close or changeSize call, since those
     * dereference the drawer list with !!.
     */
    override fun initializeMenu(){
        trafficLayout = findViewById(fxopen.mobile.trader.R.id.traffic)
        trafficValue = findViewById(fxopen.mobile.trader.R.id.traffic_values)
        trafficLabel = findViewById(fxopen.mobile.trader.R.id.traffic_label)
        mDrawerLayoutTT = findViewById(fxopen.mobile.trader.R.id.drawer_layout)
        mDrawerList = findViewById(fxopen.mobile.trader.R.id.left_drawer)
        mDrawerName = findViewById(fxopen.mobile.trader.R.id.drawerName)
        mDrawerServer = findViewById(fxopen.mobile.trader.R.id.drawerServer)
        drawerStatus = findViewById(fxopen.mobile.trader.R.id.drawerStatus)
        drawerImage = findViewById(fxopen.mobile.trader.R.id.menu_item_icon)
        drawerContainer = findViewById(fxopen.mobile.trader.R.id.drawerContainer)

        mDrawerAccounts = findViewById(fxopen.mobile.trader.R.id.menuAccounts)
        mDrawerAccounts?.setOnSafeClickListener {
            openAccounts()
            logAnalyticsSelect("all_global_menu_item","accounts")
        }

        // The adapter must be a SlideMenuAdapter: the click handler, changeSize and the drawer
        // open and close checks all cast it to that type.
        mDrawerList?.adapter = SlideMenu.getMenu().getAdapter(this)
        mDrawerList?.isAnimationCacheEnabled = true
        mDrawerList?.isDrawingCacheEnabled = true

        // A menu tap clears the item's new marker, shows its screen and closes the drawer. When
        // VersionManager flags a bad version, About is forced back into selection. The adapter is
        // then refreshed so the row highlights match.
        mDrawerList?.setOnItemClickListener { _, _, position, _ ->
            SlideMenu.getMenu().clearNew(position)
            selectItem(position, true)
            closeMenuDrawer()
            if (VersionManager.isBadVersionOrNull != null && VersionManager.isBadVersionOrNull!!) SlideMenu.getMenu().selectInMenu(FragmentType.FRAG_ABOUT)
            (mDrawerList?.adapter as SlideMenuAdapter).notifyDataSetChanged()
        }

        // consumes clicks so they don't reach the views behind the menu
        menuBackground!!.setOnSafeClickListener {
        }
        // One listener drives both dragging and tapping on the collapsed strip. Down records the
        // start, move resizes the drawer, and up or cancel snaps it. While shouldResend is true,
        // the event is also passed to whichever child lies under the finger.
        swiperLayout!!.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val y = event.y
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        x = event.x
                        shouldResend = true
                        // The drag starts from the drawer's present width, so a drag on an already
                        // open menu continues from xOpened and does not jump back to closed.
                        startPosition = mDrawerList!!.width.toFloat()

                        // Stops a running snap so it does not fight the finger; nulling it lets
                        // closeOrOpen create a fresh one.
                        if(animator!=null) {
                            animator!!.cancel()
                            animator = null
                        }
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // The new width is the start width plus the horizontal offset, clamped to
                        // the open range by getOpenValue.
                        changeSize(getOpenValue(event.x - x))
                        if(shouldResend){
                            // The gesture stays a tap until the finger moves an eighth of xOpened
                            // sideways. With xOpened 300 px that is 37.5 px. Past that, the
                            // children get a cancel so no click fires.
                            shouldResend = (Math.abs(event.x - x) < xOpened/8)
                            if(!shouldResend){
                                menuButton!!.isPressed = false
                                mDrawerAccounts?.isPressed = false
                                trafficFull!!.isPressed = false
                                // The cancel is shifted into the list's frame by subtracting the
                                // accounts row bottom, the same offset the tap path uses for the
                                // list.
                                event.setLocation(10f, y - mDrawerAccounts!!.bottom)
                                event.action = MotionEvent.ACTION_CANCEL
                                mDrawerList?.onTouchEvent(event)
                            }
                        }
                    }

                    // Every way the gesture can end snaps the drawer to the nearer of open and
                    // closed.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_POINTER_UP -> {
                        closeOrOpen(true)
                        // After 250 ms, about when a short snap ends, the menu's activated item is
                        // refreshed on the UI thread. The one-shot timer cancels and purges itself
                        // so it leaves no thread behind.
                        val timer =
                            Timer("timer:" + javaClass.simpleName)
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                timer.cancel()
                                instanceTablet?.runOnUiThread {
                                    try {
                                        SlideMenu.getMenu().updateActivatedMenu()
                                    } catch (e: Exception) {
                                        e.printStackTraceDebug()
                                    } finally {
                                        timer.purge()
                                    }
                                }
                            }
                        }, 250)
                    }
                }
                // Routes the tap to a child by y, assuming the children are stacked top to bottom:
                // menu button, accounts row, list, then traffic row. Each child gets y made
                // relative to its own top and x fixed at 10 px, so it receives the touch inside
                // its bounds.
                if(shouldResend) {
                    if (y < menuButton!!.bottom) {
                        event.setLocation(10f, event.y)
                        menuButton!!.onTouchEvent(event)
                    } else {
                        if (y < mDrawerAccounts!!.bottom) {
                            event.setLocation(10f, event.y - menuButton!!.bottom)
                            mDrawerAccounts?.onTouchEvent(event)
                        } else {
                            if (y < mDrawerList!!.bottom) {
                                event.setLocation(10f, event.y - mDrawerAccounts!!.bottom)
                                mDrawerList?.onTouchEvent(event)
                            } else {
                                event.setLocation(10f, event.y - mDrawerList!!.bottom)
                                trafficFull!!.onTouchEvent(event)
                            }
                        }
                    }
                }
                // Consuming every event keeps the strip the only receiver of the gesture; children
                // only see what is forwarded above.
                return true
            }
        })
        // Tapping the traffic row toggles the mode of the app connection, and does nothing when
        // there is none.
        trafficFull!!.setOnSafeClickListener{
            if(MultiConnectionManager.hasAppConnection()) {
                MultiConnectionManager.getAppConnection()!!.toggleMode(this)
            }
        }
        // On start-up a bad version selects About in the menu, matching what the list click
        // handler does after each tap.
        if (VersionManager.isBadVersionOrNull != null && VersionManager.isBadVersionOrNull!!) {
            SlideMenu.getMenu().selectInMenu(FragmentType.FRAG_ABOUT)
            (mDrawerList?.adapter as SlideMenuAdapter?)?.notifyDataSetChanged()
        }
    }

    override fun updateAccountsSelection(selected:Boolean){
        // The activated state on the accounts row lets its background selector show when the
        // accounts screen is current.
        mDrawerAccounts?.isActivated = selected
    }

    /**
     * Besides the base update, tints the traffic icon red while the offline provider reports
     * offline and green otherwise. The tint is posted to the traffic view's queue, so it runs on
     * the UI thread.
     */
    override fun updateTraffic() {
        super.updateTraffic()

        try {
            trafficValue?.post {
                if (MultiConnectionManager.offlineProvider.isOffline) {
                    trafficIcon!!.setTint(
                        FxAppHelper.getColorStateList(
                            fxopen.mobile.trader.R.color.tint_btn_red
                        )
                    )
                } else {
                    trafficIcon!!.setTint(
                        FxAppHelper.getColorStateList(
                            fxopen.mobile.trader.R.color.tint_btn_green
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTraceDebug()
        }

    }

    /**
     * With autoEnd true the drawer snaps to the nearer end. With false the choice is inverted: a
     * drawer under half open animates open, and one past half animates closed. The duration scales
     * with the distance left, at one second per xOpened. Example with xClosed 60 and xOpened 300:
     * width 200 is past the 120 midpoint, so autoEnd true opens it in (300-200)*1000/300 = 333 ms.
     * Width 100 closes in (100-60)*1000/300 = 133 ms.
     */
    private fun closeOrOpen(autoEnd: Boolean) {
        if ((mDrawerList!!.width.toFloat() - xClosed > (xOpened - xClosed) / 2) == autoEnd) {
            animator = ValueAnimator.ofFloat(mDrawerList!!.width.toFloat(), xOpened)
            val d =
                ((xOpened - mDrawerList!!.width) * 1000 / xOpened).toLong()
            // Negative durations are raised to zero, since a ValueAnimator rejects a negative
            // duration.
            animator?.duration = if (d >= 0) d else 0
        } else {
            animator = ValueAnimator.ofFloat(mDrawerList!!.width.toFloat(), xClosed)
            val d =
                ((mDrawerList!!.width - xClosed) * 1000 / xOpened).toLong()
            animator?.duration= if (d >= 0) d else 0
        }

        // Each animation frame feeds the current width through changeSize, so dragging and
        // animating share one path.
        animator?.addUpdateListener {
            val open = (it.animatedValue as Float).toInt()
            changeSize(open)
        }
        animator?.start()
    }

    /**
     * Sets the list width and shows the parts of the menu that fit. With xClosed 60 and xOpened
     * 300, the dim background appears above 90 px, with alpha width/300. Item labels, account
     * info, menu info and traffic show only above 300 - 12 = 288 px, so they appear only when
     * nearly fully open.
     */
    private fun changeSize(open: Int) {
        val params = mDrawerList!!.layoutParams as RelativeLayout.LayoutParams
        params.width = open
        mDrawerList!!.layoutParams = params
        if(open > xClosed*1.5){
            menuBackground!!.visibility = View.VISIBLE
            menuBackground!!.alpha = open / xOpened
        } else {
            menuBackground!!.visibility = View.GONE
            menuBackground!!.alpha = 1f
        }
        if(open > xOpened - xClosed*0.2) {
            (mDrawerList!!.adapter as SlideMenuAdapter?)!!.setVisibility(true)
            accountInfoContainer!!.visibility = View.VISIBLE
            menuInfo!!.visibility = View.VISIBLE
            trafficLayout!!.visibility = View.VISIBLE
        }else{
            (mDrawerList!!.adapter as SlideMenuAdapter?)!!.setVisibility(false)
            accountInfoContainer!!.visibility = View.GONE
            menuInfo!!.visibility = View.GONE
            trafficLayout!!.visibility = View.GONE
        }
    }

    /**
     * Clamps the drag result to the closed and open widths. Example: start 60 plus a 500 px drag
     * gives 560, cut to 300; start 300 with a -400 drag gives -100, raised to 60.
     */
    private fun getOpenValue(v: Float): Int {
        var value = v + startPosition
        if(value < xClosed) value = xClosed
        if(value > xOpened) value = xOpened
        return value.toInt()
    }

    /**
     * The adapter's visible flag is set by changeSize only when the drawer is almost fully open,
     * so this only animates a drawer in that state. In that state closeOrOpen(false) goes to the
     * closed width.
     */
    fun closeMenuDrawer() {
        mDrawerList?.let { list ->
            val adapter = list.adapter as SlideMenuAdapter?
            if (adapter != null && adapter.isVisible) {
                closeOrOpen(false)
            }
        }
    }

    /**
     * closeOrOpen(false) picks the end opposite the nearer one. So from a drawer under half open
     * this animates it to xOpened.
     */
    fun openMenuDrawer() {
        mDrawerList?.let { list ->
            val adapter = list.adapter as SlideMenuAdapter?
            if (adapter != null) {
                closeOrOpen(false)
            }
        }
    }

    /**
     * The custom menu button toggles the drawer and the close button shuts it. The toolbar's own
     * navigation button is hidden by reading Toolbar's private mNavButtonView field by reflection.
     * Any failure there is only logged, so the menu stays usable.
     */
    override fun modifyHomeButton(toolbar: Toolbar?) {
        menuButton!!.setOnSafeClickListener {
             if (isMenuOpenOrVisible()) closeMenuDrawer() else openMenuDrawer()
        }
        menuCloseButton!!.setOnSafeClickListener { closeMenuDrawer() }
        try {
            val toolbarView = findViewById<Toolbar>(fxopen.mobile.trader.R.id.toolbar)
            val f = toolbarView.javaClass.getDeclaredField("mNavButtonView")
            f.isAccessible = true
            (f.get(toolbarView) as ImageButton).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTraceDebug()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val res = super.onPrepareOptionsMenu(menu)
        var item: MenuItem? = null
        // Tints every action icon with the tt0 color; setTint needs a non-null drawable, which the
        // null check ensures.
        for (i in 0 until menu.size()) {
            item = menu.getItem(i)
            if (item != null && item.icon != null) {
                item.icon = setTint(item.icon, theColor(fxopen.mobile.trader.R.color.tt0))
            }
        }
        return res
    }

    override fun restart() {
        super.restart()
        // The pane types passed in the intent are read and then cleared from it, so a later
        // restart does not reapply them. The left pane is activated before the right, so the
        // combination check sees the new left type.
        val leftFrag = getIntent().getSerializableExtra("frag_type") as FragmentType?
        val rightFrag = getIntent().getSerializableExtra("frag_type_additional") as FragmentType?

        getIntent().putExtra("frag_type", null as Serializable?)
        getIntent().putExtra("frag_type_additional", null as Serializable?)

        activateFragment(leftFrag, true)
        activateFragment(rightFrag, false)
    }

    override fun loadActivatedType(savedInstanceState: Bundle) {
        activatedTypeLeft = savedInstanceState.getSerializable("frag_type") as FragmentType?
        activatedTypeRight = savedInstanceState.getSerializable("frag_type_additional") as FragmentType?
        if (activatedTypeLeft == null) {
            activatedTypeLeft = FragmentType.FRAG_MARKET_WATCH
            activatedTypeRight = null
        }
    }

    override fun saveActivatedType(outState: Bundle) {
        outState.putSerializable("frag_type", activatedTypeLeft)
        outState.putSerializable("frag_type_additional", activatedTypeRight)
    }

    /**
     * Writes the same two keys restart reads back from the intent.
     */
    override fun saveActivatedType(intent: Intent) {
        intent.putExtra("frag_type", activatedTypeLeft)
        intent.putExtra("frag_type_additional", activatedTypeRight)
    }

    override fun isAnyActivated(frag: FragmentType): Boolean {
        // Enum constants are single instances, so reference equality matches either pane holding
        // that type.
        return activatedTypeLeft != null && activatedTypeLeft === frag || activatedTypeRight != null && activatedTypeRight === frag
    }

    /**
     * Collects the symbols shown in the right pane: the order symbol for a new order, every chart
     * symbol for the multi-chart view, or the symbol of a property screen. Other right types, no
     * right pane, or no app connection give an empty list.
     */
    override val selectedSymbols: ArrayList<Symbol> get() {
        val list = ArrayList<Symbol>()
        if (activatedTypeRight != null && MultiConnectionManager.hasAppConnection()) {
            when (activatedTypeRight) {
                FragmentType.FRAG_NEW_ORDER -> {
                    (MultiConnectionManager.getAppConnection()!!.dataProvider.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder).orderSymbol?.let { list.add(it) }
                }
                FragmentType.FRAG_MULTI_CHART_VIEW -> list.addAll((MultiConnectionManager.getAppConnection()!!.dataProvider.getData(FragmentType.FRAG_MULTI_CHART_VIEW) as FDMultiChart).getAllSymbols())
                FragmentType.FRAG_SYMBOL_PROPERTY -> {
                    (MultiConnectionManager.getAppConnection()!!.dataProvider.getData(FragmentType.FRAG_SYMBOL_PROPERTY) as FDSymbolProperties).symbol?.let { list.add(it) }
                }
                else -> {}
            }
        }

        return list
    }

    /**
     * Central state change for both panes. Changing the left while the right shows a web page
     * clears the right through a nested call. Any type except the multi-chart view resets chart
     * fullscreen. The guideline is recomputed and the pair is checked last, which may itself
     * recurse through activateFragment to fill or clear the right pane.
     */
    override fun setActivatedType(type: FragmentType?, isLeft: Boolean) {
        checkChartData(type, if (isLeft) activatedTypeLeft else activatedTypeRight)

        if (isLeft) {
            activatedTypeLeft = type
            if (activatedTypeRight === FragmentType.FRAG_WEB_PAGE) setActivatedType(null, false)
        } else {
            activatedTypeRight = type
        }
        if (type != FragmentType.FRAG_MULTI_CHART_VIEW) resetChartFullscreen()
        updateRightVisibility()
        proofCanCombiningTypes()
    }

    /**
     * No right pane puts an empty Fragment in the right container and moves the guideline to 100%
     * of the width. Otherwise the guideline sits at a fixed fraction chosen by the left type: 0.52
     * for portfolio, 0.62 for the balance, history, journal and logs screens, and 0.42 for
     * anything else.
     */
    private fun updateRightVisibility() {
        val params = guideline!!.layoutParams as ConstraintLayout.LayoutParams
        if (activatedTypeRight == null) {
            supportFragmentManager.beginTransaction().replace(getContainerFor(false), Fragment()).commit()
            params.guidePercent = 1f
        } else {
            when (activatedTypeLeft) {
                FragmentType.FRAG_PORTFOLIO -> params.guidePercent = 0.52f
                FragmentType.FRAG_BALANCE_CONTAINER,
                FragmentType.FRAG_TRADE_HISTORY,
                FragmentType.FRAG_JOURNAL,
                FragmentType.FRAG_LOGS -> params.guidePercent = 0.62f
                else -> params.guidePercent =0.42f
            }
        }
        guideline!!.layoutParams = params
    }

    /**
     * Shows a fragment in one pane and records its type. Returns true only when a fragment was
     * given and a replace was attempted. A null type would throw when isLeft is true, since the
     * title lookup dereferences it.
     */
    override fun activateFragment(fragment: Fragment?, type: FragmentType?, isLeft: Boolean): Boolean {
        setTheme(fxopen.mobile.trader.R.style.AppTheme)

        // The analytics label holds the pane titles before and after, as "Left + empty  -> Left +
        // Right"; with no left type yet the before part is just "empty".
        var analytics = if (activatedTypeLeft != null)
            activatedTypeLeft!!.title + " + " + (activatedTypeRight?.title ?: "empty") + "  -> "
        else
            "empty"

        if (window != null) window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        instance?.supportActionBar?.let {
            it.show()
        }
        // A titleResID of -1 means the type has no own title, so the slide menu's selected title
        // is used for the left pane.
        if (isLeft) title = if (type!!.titleResID != -1) resources.getString(type.titleResID) else SlideMenu.getMenu().selectedMenuTitle
        // Both flags are read before setActivatedType changes the panes. additionalUpdate marks
        // re-showing an accounts screen that is already active. requestUpdate marks that a web
        // page or news article was showing before the switch.
        val additionalUpdate = type === FragmentType.FRAG_ACCOUNTS && isAnyActivated(FragmentType.FRAG_ACCOUNTS)
        val requestUpdate = isAnyActivated(FragmentType.FRAG_WEB_PAGE) || isAnyActivated(FragmentType.FRAG_NEWS_ARTICLE)
        setActivatedType(type, isLeft)

        analytics += activatedTypeLeft!!.title + " + " + (activatedTypeRight?.title ?: "empty")

        if (shouldLogAnalytics) setAnalyticsScreen(this, analytics, "$activatedTypeLeft + $activatedTypeRight")

        if (fragment != null) {
            try {
                // A failed transaction is only logged; the pane types have already been updated
                // above.
                supportFragmentManager.beginTransaction().replace(getContainerFor(isLeft), fragment).commit()
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
            // When a web page or article was showing, the activity's onResume is called again. An
            // accounts screen that was already active has its fragment's onResume called directly.
            if (requestUpdate) onResume()
            if (additionalUpdate) fragment.onResume()
            return true
        }
        return false
    }

    /**
     * COMBINING is filled on first use. A right pane whose (left, right) pair is not listed is
     * closed. When there is no right pane, a default one is opened for some left types, with
     * shouldLogAnalytics off so that automatic step is not reported to analytics. Other left types leave the right
     * side empty.
     */
    private fun proofCanCombiningTypes() {
        if (COMBINING.isEmpty()) TTerminalTablet.initCombiningMap()
        if (activatedTypeRight != null) {
            if (!COMBINING.contains(Pair(activatedTypeLeft, activatedTypeRight)))
                setActivatedType(null, false)
        } else {
            shouldLogAnalytics = false
            when (activatedTypeLeft) {
                FragmentType.FRAG_PORTFOLIO -> activateFragment(FragmentType.FRAG_MULTI_CHART_VIEW, isLeft = false)
                FragmentType.FRAG_MARKET_WATCH -> if (MultiConnectionManager.hasAppConnection()) {
                    if (MultiConnectionManager.getAppConnection()!!.cd.symbolsProvider.visibleSymbolsArray.isEmpty()) {
                        activateFragment(FragmentType.FRAG_SYMBOLS_LIST, isLeft = false)
                    } else {
                        activateFragment(FragmentType.FRAG_MULTI_CHART_VIEW, isLeft = false)
                    }
                }

                FragmentType.FRAG_TRADE_HISTORY -> activateFragment(FragmentType.FRAG_HISTORY_TOTAL, false)
                FragmentType.FRAG_CHARTS_LIST -> activateFragment(FragmentType.FRAG_MULTI_CHART_VIEW, false)
                FragmentType.FRAG_ABOUT -> activateFragment(FragmentType.FRAG_SUB_ABOUT, false)
                else -> {}
            }
            shouldLogAnalytics = true
        }
    }

    override fun backByFragment() {
        // Back goes to the pane whose type ranks higher in PRIORITY. Example: left market watch is
        // unlisted (-1) and right new order is index 10, so the right pane handles back. With no
        // right pane (-2) the left always handles it.
        val byLeft = getPriority(activatedTypeLeft) > getPriority(activatedTypeRight)
        val frag = FragmentProvider.getFragment(if (byLeft) activatedTypeLeft else activatedTypeRight)
        if (frag != null) {
            if (frag is TTFragment<*, *>) {
                // The drawer opens only when the left pane had the back press and its fragment did
                // not consume it. A fragment that is not a TTFragment opens the drawer without
                // being asked. A missing fragment does nothing.
                if (!frag.onBackPressed() && byLeft) openMenuDrawer()
            } else {
                openMenuDrawer()
            }
        }
    }

    /**
     * Drops the right fragment from the provider and empties its container before clearing the
     * type. That last step also collapses the guideline to full width.
     */
    override fun closeRight() {
        if (activatedTypeRight != null) {
            FragmentProvider.removeFragment(activatedTypeRight)
            val contentFrame = findViewById<ViewGroup>(fxopen.mobile.trader.R.id.containerRight)
            contentFrame!!.removeAllViews()
            setActivatedType(null, false)
        }
    }

    fun closeRightIf(fType: FragmentType) {
        // Reference check, so the right pane closes only when it holds exactly this type.
        if (fType === activatedTypeRight) closeRight()
    }

    /**
     * Clears the fullscreen flag in the chart data and shows the drawer again. The resize button
     * is refreshed only while the chart fragment is attached. Nothing happens without an app
     * connection.
     */
    private fun resetChartFullscreen() {
        if (MultiConnectionManager.hasAppConnection()) {
            val data = MultiConnectionManager.getAppConnection()!!.getData(FragmentType.FRAG_CHARTS) as FDMultiChart
            data.fullScreen = false
            val chartFragment = FragmentProvider.getFragment(FragmentType.FRAG_MULTI_CHART_VIEW) as FragMultiChartTablet
            if (chartFragment.isAdded) {
                chartFragment.updateResizeButton()
            }
            drawerContainer!!.visibility = View.VISIBLE
        }
    }

    override fun updateDrawerTitle(info: AccountInfo?) {
        super.updateDrawerTitle(info)
        // A null account leaves the drawer icon tint as it was.
        if (info == null) return
        if (drawerImage != null) {
            // Investor logins get the ro tint variant on the drawer icon.
            drawerImage!!.setTint(
                FxAppHelper.getColorStateList(
                    if (info.investorLoginFlag)
                        fxopen.mobile.trader.R.color.tint_btn_ggc_ro
                    else
                        fxopen.mobile.trader.R.color.tint_btn_ggc
                )
            )
        }
    }

    /**
     * Entering fullscreen removes the left fragment, empties its container, sets the guideline to
     * 0 so the right pane spans the width, and hides the drawer. Leaving it re-activates the left
     * type, which recomputes the guideline through setActivatedType.
     */
    fun updateChartFullscreen(isFullscreen: Boolean) {
        if (isFullscreen) {
            FragmentProvider.removeFragment(activatedTypeLeft)
            val contentFrame = findViewById<ViewGroup>(fxopen.mobile.trader.R.id.content_frame)
            contentFrame!!.removeAllViews()
            val params = guideline!!.layoutParams as ConstraintLayout.LayoutParams
            params.guidePercent = 0f
            guideline!!.layoutParams = params
            drawerContainer!!.visibility = View.GONE
        } else {
            drawerContainer!!.visibility = View.VISIBLE
            activateFragment(activatedTypeLeft, isLeft = true)
        }
    }

    override fun getContainerFor(isLeft: Boolean): Int {
        return if (isLeft) LEFT_CONTAINER else RIGHT_CONTAINER
    }

    companion object {

        private val LEFT_CONTAINER = fxopen.mobile.trader.R.id.content_frame
        private val RIGHT_CONTAINER = fxopen.mobile.trader.R.id.containerRight

        @JvmStatic
        fun setTint(d: Drawable?, color: Int): Drawable {
            val wrappedDrawable: Drawable = DrawableCompat.wrap(d!!)
            DrawableCompat.setTint(wrappedDrawable, color)
            return wrappedDrawable
        }

        /**
         * Position in this array is a type's back-press rank: a later entry outranks an earlier
         * one, and unlisted types rank below all of them.
         */
        val PRIORITY = arrayOf(
            FragmentType.FRAG_CHART_HISTOGRAM_SETTINGS,
            FragmentType.FRAG_MULTI_CHART_VIEW,
            FragmentType.FRAG_PORTFOLIO,
            FragmentType.FRAG_SYMBOLS_REORDER,
            FragmentType.FRAG_SYMBOLS_LIST,
            FragmentType.FRAG_CHART_COLORS_SETTINGS,
            FragmentType.FRAG_SYMBOL_PROPERTY,
            FragmentType.FRAG_CHARTS_LIST,
            FragmentType.FRAG_NEWS_LIST,
            FragmentType.FRAG_NEWS_FAVORITE,
            FragmentType.FRAG_NEW_ORDER,
            FragmentType.FRAG_WEB_PAGE,
            FragmentType.FRAG_NEWS_CALENDAR,
            FragmentType.FRAG_APP_SETTINGS,
            FragmentType.FRAG_EDIT_ORDER,
            FragmentType.FRAG_EDIT_POSITION,
            FragmentType.FRAG_EDIT_POSITION_NET,
            FragmentType.FRAG_HISTORY_DETAILS,
            FragmentType.FRAG_HISTORY_PERIOD,
            FragmentType.FRAG_NUMERIC_INPUT,
            FragmentType.FRAG_DATE_TIME_INPUT,
            FragmentType.FRAG_TIME_AND_SALES_SETTINGS
        )

        /**
         * Allowed (left, right) pane pairs. android.util.Pair compares and hashes both members, so
         * a lookup matches on values. It starts empty and is filled on first check.
         */
        val COMBINING = HashSet<Pair<FragmentType?, FragmentType?>>()

        private fun getPriority(type: FragmentType?): Int {
            // Null ranks below unlisted types (-1), so an empty pane never takes the back press
            // from a filled one.
            if (type == null) return -2
            for (i in PRIORITY.indices) {
                if (type === PRIORITY[i]) return i
            }
            return -1
        }

        fun initCombiningMap() {
            // Clearing first makes a repeated call rebuild the same set rather than add to it.
            COMBINING.clear()
            COMBINING.add(Pair(FragmentType.FRAG_MARKET_WATCH, FragmentType.FRAG_SYMBOLS_REORDER))
            COMBINING.add(Pair(FragmentType.FRAG_MARKET_WATCH, FragmentType.FRAG_SYMBOLS_LIST))
            COMBINING.add(Pair(FragmentType.FRAG_MARKET_WATCH, FragmentType.FRAG_NEW_ORDER))
            COMBINING.add(Pair(FragmentType.FRAG_MARKET_WATCH, FragmentType.FRAG_MULTI_CHART_VIEW))
            COMBINING.add(Pair(FragmentType.FRAG_MARKET_WATCH, FragmentType.FRAG_SYMBOL_PROPERTY))
            COMBINING.add(Pair(FragmentType.FRAG_MARKET_WATCH, FragmentType.FRAG_WEB_PAGE))
            COMBINING.add(Pair(FragmentType.FRAG_MARKET_WATCH, FragmentType.FRAG_EDIT_ORDER))
            COMBINING.add(Pair(FragmentType.FRAG_MARKET_WATCH, FragmentType.FRAG_EDIT_POSITION))
            COMBINING.add(Pair(FragmentType.FRAG_MARKET_WATCH, FragmentType.FRAG_EDIT_POSITION_NET))
            COMBINING.add(Pair(FragmentType.FRAG_CHARTS_LIST, FragmentType.FRAG_MULTI_CHART_VIEW))
            COMBINING.add(Pair(FragmentType.FRAG_CHARTS_LIST, FragmentType.FRAG_NEW_ORDER))
            COMBINING.add(Pair(FragmentType.FRAG_CHARTS_LIST, FragmentType.FRAG_WEB_PAGE))
            COMBINING.add(Pair(FragmentType.FRAG_CHART_COLORS_SETTINGS, FragmentType.FRAG_MULTI_CHART_VIEW))
            COMBINING.add(Pair(FragmentType.FRAG_CHART_COLORS_SETTINGS, FragmentType.FRAG_CHART_SETTINGS))
            COMBINING.add(Pair(FragmentType.FRAG_SYMBOL_PROPERTY, FragmentType.FRAG_SYMBOLS_REORDER))
            COMBINING.add(Pair(FragmentType.FRAG_SYMBOL_PROPERTY, FragmentType.FRAG_SYMBOLS_LIST))
            COMBINING.add(Pair(FragmentType.FRAG_WEB_PAGE, FragmentType.FRAG_MULTI_CHART_VIEW))
            COMBINING.add(Pair(FragmentType.FRAG_WEB_PAGE, FragmentType.FRAG_NEW_ORDER))
            COMBINING.add(Pair(FragmentType.FRAG_NUMERIC_INPUT, FragmentType.FRAG_NEW_ORDER))
            COMBINING.add(Pair(FragmentType.FRAG_NUMERIC_INPUT, FragmentType.FRAG_EDIT_ORDER))
            COMBINING.add(Pair(FragmentType.FRAG_NUMERIC_INPUT, FragmentType.FRAG_EDIT_POSITION))
            COMBINING.add(Pair(FragmentType.FRAG_NUMERIC_INPUT, FragmentType.FRAG_EDIT_POSITION_NET))
            COMBINING.add(Pair(FragmentType.FRAG_DATE_TIME_INPUT, FragmentType.FRAG_NEW_ORDER))
            COMBINING.add(Pair(FragmentType.FRAG_DATE_TIME_INPUT, FragmentType.FRAG_EDIT_ORDER))
            COMBINING.add(Pair(FragmentType.FRAG_DATE_TIME_INPUT, FragmentType.FRAG_EDIT_POSITION))
            COMBINING.add(Pair(FragmentType.FRAG_DATE_TIME_INPUT, FragmentType.FRAG_EDIT_POSITION_NET))
            COMBINING.add(Pair(FragmentType.FRAG_BALANCE_CONTAINER, FragmentType.FRAG_WEB_PAGE))
            COMBINING.add(Pair(FragmentType.FRAG_PORTFOLIO, FragmentType.FRAG_EDIT_ORDER))
            COMBINING.add(Pair(FragmentType.FRAG_PORTFOLIO, FragmentType.FRAG_EDIT_POSITION))
            COMBINING.add(Pair(FragmentType.FRAG_PORTFOLIO, FragmentType.FRAG_EDIT_POSITION_NET))
            COMBINING.add(Pair(FragmentType.FRAG_PORTFOLIO, FragmentType.FRAG_WEB_PAGE))
            COMBINING.add(Pair(FragmentType.FRAG_PORTFOLIO, FragmentType.FRAG_MULTI_CHART_VIEW))
            COMBINING.add(Pair(FragmentType.FRAG_TRADE_HISTORY, FragmentType.FRAG_HISTORY_TOTAL))
            COMBINING.add(Pair(FragmentType.FRAG_TRADE_HISTORY, FragmentType.FRAG_HISTORY_PERIOD))
            COMBINING.add(Pair(FragmentType.FRAG_TRADE_HISTORY, FragmentType.FRAG_HISTORY_DETAILS))
            COMBINING.add(Pair(FragmentType.FRAG_TRADE_HISTORY, FragmentType.FRAG_WEB_PAGE))
            COMBINING.add(Pair(FragmentType.FRAG_NEWS_GROUPS, FragmentType.FRAG_WEB_PAGE))
            COMBINING.add(Pair(FragmentType.FRAG_NEWS_LIST, FragmentType.FRAG_NEWS_ARTICLE))
            COMBINING.add(Pair(FragmentType.FRAG_NEWS_FAVORITE, FragmentType.FRAG_NEWS_ARTICLE))
            COMBINING.add(Pair(FragmentType.FRAG_NEWS_CALENDAR, FragmentType.FRAG_NEWS_SETTINGS))
            COMBINING.add(Pair(FragmentType.FRAG_NEWS_CALENDAR, FragmentType.FRAG_NEWS_CALENDAR_EVENTS))
            COMBINING.add(Pair(FragmentType.FRAG_APP_SETTINGS, FragmentType.FRAG_WEB_PAGE))
            COMBINING.add(Pair(FragmentType.FRAG_APP_SETTINGS, FragmentType.FRAG_CHART_SETTINGS))
            COMBINING.add(Pair(FragmentType.FRAG_APP_SETTINGS, FragmentType.FRAG_MISC_SETTINGS))
            COMBINING.add(Pair(FragmentType.FRAG_APP_SETTINGS, FragmentType.FRAG_TRADE_SETTINGS))
            COMBINING.add(Pair(FragmentType.FRAG_APP_SETTINGS, FragmentType.FRAG_SECURITY_SETTINGS))
            COMBINING.add(Pair(FragmentType.FRAG_APP_SETTINGS, FragmentType.FRAG_LEVEL_TWO_SETTINGS))
            COMBINING.add(Pair(FragmentType.FRAG_APP_SETTINGS, FragmentType.FRAG_NEWS_SETTINGS))
            COMBINING.add(Pair(FragmentType.FRAG_APP_SETTINGS, FragmentType.FRAG_PUSH_SETTINGS))
            COMBINING.add(Pair(FragmentType.FRAG_TIME_AND_SALES_SETTINGS, FragmentType.FRAG_NEW_ORDER))
            COMBINING.add(Pair(FragmentType.FRAG_JOURNAL, FragmentType.FRAG_WEB_PAGE))
            COMBINING.add(Pair(FragmentType.FRAG_LOGS, FragmentType.FRAG_WEB_PAGE))
            COMBINING.add(Pair(FragmentType.FRAG_ABOUT, FragmentType.FRAG_SUB_ABOUT))
            COMBINING.add(Pair(FragmentType.FRAG_ABOUT, FragmentType.FRAG_ABOUT_RIGHT))
            COMBINING.add(Pair(FragmentType.FRAG_CHART_HISTOGRAM_SETTINGS, FragmentType.FRAG_MULTI_CHART_VIEW))
        }
    }
}
