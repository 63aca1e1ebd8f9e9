/*
 * Home-screen balance widget built on FxAppWidgetProvider with BalanceSettings. updateWidget
 * fetches the widget's settings through getSettings and picks the day or night layout from them.
 * It then either shows a tap-to-configure note or wires clicks and binds listAccount to
 * WidgetService through a remote adapter. Missing account info in MultiConnectionManager first
 * triggers a ListProvider update. The per-id update override does nothing.
 */
package quamelio.terminal.widget.balance

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews

import fxopen.mobile.trader.R

import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.widget.FxAppWidgetProvider
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal.widget.manager.settings.BalanceSettings
import quamelio.terminal.widget.manager.settings.WidgetSettings

internal class FxBalance : FxAppWidgetProvider<BalanceSettings>() {
    protected override fun getClassResult(): Class<*> =
        FxBalance::class.java

    override fun update(widgetId: Int) {}
    override fun getLists(): IntArray =
        Companion.lists

    override fun isThatClass(intent: Intent): Boolean {
        return FxBalance::class.java.name == intent.component?.className
    }

    override fun getName(): String =
        NAME

    protected override fun getLayout(widgetId: Int): Int {
        return if (getSettings(widgetId).isNight) LAYOUT_NIGHT else LAYOUT
    }
    
    override fun getType(): Int
        = 2

    override fun updateWidget(context: Context, widgetId: Int): RemoteViews? {
        val views = RemoteViews(context.packageName, getLayout(widgetId))
        val balanceSettings = getSettings(widgetId)
        // Unconfigured widgets get only the note, with no clicks or list adapter bound.
        if (balanceSettings.isEmpty) {
            setWidgetNote(views, context, widgetId, R.string.ui_widget_tap_to_configure)
        } else {
            setClicks(context, widgetId, views)
            // With no account info for these settings yet, ListProvider is asked to update them
            // before the list binds.
            if (MultiConnectionManager.getAccountInfo(balanceSettings as WidgetSettings) == null) {
                ListProvider.Companion.update(true, balanceSettings)
            }
            views.setViewVisibility(R.id.account_container, View.VISIBLE)
            views.setViewVisibility(R.id.empty_container, View.GONE)
            // The button row shows only at position 0; any other position hides it.
            views.setViewVisibility(R.id.buttons, if (balanceSettings.position != 0) View.GONE else View.VISIBLE)
            val serviceIntent = Intent(context, WidgetService::class.java)
            serviceIntent.putExtra("appwidget_type", type)
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            // Intent equality ignores extras, so encoding them into the data URI keeps intents for
            // different widget ids distinct, giving each widget its own adapter.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)))
            views.setRemoteAdapter(R.id.listAccount, serviceIntent)
            views.setEmptyView(R.id.listAccount, R.id.empty_container)
        }
        return views
    }

    override fun getSettings(widgetId: Int): BalanceSettings {
        // Both !! throw if the manager is not set or holds no balance settings for this id.
        return WidgetSettingsManager.manager!!.getBalanceSetting(widgetId)!!
    }

    companion object {
        private const val NAME = "[Balance 2x2]"
        private val LAYOUT = R.layout.widget_balance
        private val LAYOUT_NIGHT = R.layout.widget_balance_night
        private val lists = intArrayOf(
            R.id.listAccount
        )
    }
}
