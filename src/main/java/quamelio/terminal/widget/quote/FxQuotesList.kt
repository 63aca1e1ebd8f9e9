/*
 * Drives a 3x2 home-screen widget whose list of quotes is served by WidgetService through a remote
 * adapter on listAccount. updateWidget reads the QuotesListSettings for the id and shows a
 * configure note when they are empty. Otherwise it binds the list, shows or hides the button row,
 * and asks ListProvider to update when no account info is known. On delete, tick subscriptions are
 * dropped in MultiConnectionManager before the base class runs. Settings lookups here use !!, so
 * the manager and an entry for the id must exist.
 */
package quamelio.terminal.widget.quote

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews

import fxopen.mobile.trader.R

import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.widget.FxAppWidgetProvider
import quamelio.terminal.widget.balance.ListProvider
import quamelio.terminal.widget.balance.WidgetService
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal.widget.manager.settings.QuotesListSettings

class FxQuotesList : FxAppWidgetProvider<QuotesListSettings>() {

    override fun getLists() = Companion.lists

    override fun getClassResult(): Class<*>? = FxQuotesList::class.java
    override fun getType(): Int = 3

    /**
     * Only intents whose component names this exact class pass.
     */
    override fun isThatClass(intent: Intent): Boolean {
        return intent.component != null && FxQuotesList::class.java.name == intent.component!!.className
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (!isThatClass(intent))
            return

        if (intent.action != null) {
            val action = intent.action
            when(action) {
                AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                    // A missing id reads as 0, equal to INVALID_APPWIDGET_ID, and is skipped.
                    val id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                    if (id != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        val set = WidgetSettingsManager.manager!!.getQuotesListSettingIfHas(id)
                        MultiConnectionManager.unsubscribeTicks(set)
                        this.onDeleted(context, intArrayOf(id))
                    }
                }
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            val set = WidgetSettingsManager.manager!!.getQuotesListSettingIfHas(id)
            MultiConnectionManager.unsubscribeTicks(set)
        }
        super.onDeleted(context, appWidgetIds)
    }

    override fun getName() = NAME
    /**
     * Throws through getSettings when the id has no stored settings, since getSettings asserts
     * non-null.
     */
    override fun getLayout(widgetId: Int) = if (getSettings(widgetId).isNight) LAYOUT_NIGHT else LAYOUT
    override fun getSettings(widgetId: Int) = WidgetSettingsManager.manager!!.getQuotesListSetting(widgetId)!!
    override fun update(widgetId: Int) { }
    override fun updateWidget(context: Context, widgetId: Int): RemoteViews? {
        val views = RemoteViews(context.packageName, getLayout(widgetId))
        val settings = getSettings(widgetId)
        if (settings.isEmpty) {
            setWidgetNote(views, context, widgetId, R.string.ui_widget_tap_to_configure)
        } else {
            setClicks(context, widgetId, views)
            // ListProvider is asked to update only while MultiConnectionManager holds no account
            // info for these settings.
            if (MultiConnectionManager.getAccountInfo(settings) == null)
                ListProvider.update(true, settings)
            views.setViewVisibility(R.id.account_container, View.VISIBLE)
            views.setViewVisibility(R.id.empty_container, View.GONE)
            // The button row is shown only when position is 0.
            views.setViewVisibility(R.id.buttons, if (settings.position == 0) View.VISIBLE else View.GONE)

            val intent = Intent(context, WidgetService::class.java)
            // 3 is the value getType returns; the data URI below keeps each widget's adapter
            // intent distinct, since filterEquals ignores extras.
            intent.putExtra("appwidget_type", 3)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            views.setRemoteAdapter(R.id.listAccount, intent)
            // The host shows empty_container whenever the list adapter has no items, even though
            // it was set GONE above.
            views.setEmptyView(R.id.listAccount, R.id.empty_container)
        }
        return views
    }

    companion object {
        private val LAYOUT = R.layout.widget_quotes_list
        private val LAYOUT_NIGHT = R.layout.widget_quotes_list_night
        private const val NAME = "[QuotesList 3x2]"
        private val lists = intArrayOf(R.id.listAccount)
    }
}
