/*
 * Runs the settings-and-controls screen for one home-screen app widget, reading the widget id and
 * the widget type from the launching intent and closing at once if the id is missing. A two-tab
 * bar switches between a settings fragment and a controls fragment, and each is swapped into one
 * container only when the selected tab changes. The companion keeps a static reference to the live
 * instance, set in onCreate and cleared in onDestroy, so other code can call securityListReceived
 * to refresh the settings fragment. initSettingsScreen builds the launching intent with the same
 * extra keys onCreate reads, and back navigation finishes the screen and opens the home screen.
 */
package quamelio.terminal.widget.control_screen

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction

import fxopen.mobile.trader.R

import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.TTFragmentArchitect
import quamelio.terminal.common.ui.TabsView
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.permission.PermissionActivity
import quamelio.terminal.widget.control_screen.controls.FragWidgetControls
import quamelio.terminal.widget.control_screen.settings.FDWidgetSettings
import quamelio.terminal.widget.control_screen.settings.FragWidgetSettings
import quamelio.terminal.widget.manager.WidgetSettingsManager

class WidgetControlScreen : PermissionActivity(), TabsView.OnTabClickListener {

    /**
     * Stays -1 until onCreate reads the intent extra.
     */
    private var mAppWidgetId = -1
    private var container: View? = null

    private var frag: TTFragmentArchitect<*, *>? = null
    private var data: FDWidgetSettings? = null
    private var tabsView: TabsView? = null
    /**
     * Starting at -1 matches no tab id, so the first initFragment call always attaches a fragment.
     */
    var position = -1 //текущая позиция, нужна чтобы не дублировать фрагмент
    /**
     * Taken from the "appwidget_type" extra (-1 if absent) and passed unchanged to both fragments;
     * the TYPE_ constants below are the values the companion defines.
     */
    private var type: Int = 0

    /**
     * tabId is compared with the clicked or current position in initFragment, so settings is 0 and
     * controls is 1.
     */
    enum class AvailableTabs(override var tabId: Int, override var tabTitleResId: Int): TabsView.TabsViewItem {
        TAB_SETTINGS(0, R.string.ui_tab_settings),
        TAB_CONTROL(1, R.string.ui_tab_controls),
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is assigned before the id check, so it is set briefly even when the screen closes
        // at once; onDestroy clears it.
        instance = this

        AnalyticsTracker.sendWindowNameActivity(javaClass.simpleName, false)

        // A missing extra returns INVALID_APPWIDGET_ID, which sends control to the early finish
        // below.
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // If they gave us an intent without the widget id, just bail.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            FxLog.warning(javaClass.name, "Invalid AppWidget ID", AppComponent.WIDGET, false, null)
            finish()
            return
        }

        setContentView(R.layout.widget_screen_container)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Get a support ActionBar corresponding to this toolbar and enable the Up button
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // The title is taken to be the toolbar's first child and is cast to TextView to apply the
        // condensed font.
        if (toolbar.childCount > 0) {
            (toolbar.getChildAt(0) as TextView).typeface = Typeface.createFromAsset(assets, "font/RobotoCondensedRegular.ttf")
        }

        container = findViewById(R.id.container)
        tabsView = findViewById(R.id.tabs)
        if (tabsView != null) {
            tabsView?.initText(arrayListOf(AvailableTabs.TAB_SETTINGS, AvailableTabs.TAB_CONTROL))
            tabsView?.setListener(this)
        }
        // This must be read before initFragment, because the fragments receive type in setData.
        type  =  intent.getIntExtra("appwidget_type", -1)
        // The first tab shown is whatever position TabsView reports, and it always loads because
        // position is still -1.
        initFragment(tabsView!!.pos)
    }

    override fun onBackPressed() {
        // Nothing is incremented when the manager is null; the screen still finishes.
        WidgetSettingsManager.manager?.incPosition(mAppWidgetId)
        finish()

        // The home intent returns the user to the launcher instead of to any activity below this
        // one.
        val newIntent = Intent(Intent.ACTION_MAIN)
        newIntent.addCategory(Intent.CATEGORY_HOME)
        newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(newIntent)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadActivity(javaClass.simpleName)
    }

    /**
     * For example, tapping tab 1 while position is 1 returns early, but tapping it while position
     * is 0 replaces the container with FragWidgetControls.
     */
    private fun initFragment(position: Int) {
        //это сделано чтобы не перезагружать фрагмент если осталась на том же итеме
        if (this.position == position){
            return
        }

        this.position = position

        when (position) {
            AvailableTabs.TAB_SETTINGS.tabId -> activate(FragWidgetSettings().setData(type,mAppWidgetId))
            AvailableTabs.TAB_CONTROL.tabId ->  activate(FragWidgetControls().setData(type,mAppWidgetId))
        }
        // The selection is updated even for a position that matched no tab.
        tabsView!!.setSelectedInd(position)
    }

    override fun click(item: Int) {
        initFragment(item)
    }

    /**
     * The fragment is stored so securityListReceived can reach it; a null fragment is stored too,
     * and nothing is committed.
     */
    private fun activate(frag: TTFragmentArchitect<*, *>?) {
        this.frag = frag
        val tr = supportFragmentManager.beginTransaction()
        if (frag != null) {
            tr.replace(container!!.id, frag)
            tr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            tr.commit()
        }
    }

    override fun onStart() {
        // The title is set before super.onStart runs.
        setTitle(R.string.app_widget_controls)
        super.onStart()
    }

    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    /**
     * This only acts when the fragment on screen is the settings one; it is reached through the
     * static instance.
     */
    fun securityListReceived() {
        if (frag != null && frag is FragWidgetSettings){
            (frag as FragWidgetSettings).fBinder.updateSymbolButtonEnable()
        }
    }

    companion object {
        const val TYPE_QUOTE = 1
        const val TYPE_BALANCE = 2
        const val TYPE_QUOTES_LIST = 3
        const val TYPE_ANY = 4
        @JvmStatic
        var instance: WidgetControlScreen? = null
            private set

        @JvmStatic
        fun initSettingsScreen(context: Context, widgetId: Int, type: Int) {
            val intent = Intent(context, WidgetControlScreen::class.java)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            intent.putExtra("appwidget_type",  type)
            intent.action = Intent.ACTION_MAIN
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
