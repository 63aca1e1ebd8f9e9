/*
 * Handles an alarm broadcast for one widget id. It tries the quote, quotes-list and balance
 * settings in that order. For the first one found, it re-arms that setting's alarm and posts a
 * refresh action to the matching widget provider class.
 */
package quamelio.terminal.widget.manager

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import quamelio.terminal.widget.FxAppWidgetProvider
import quamelio.terminal.widget.balance.FxBalance
import quamelio.terminal.widget.quote.FxQuote3x1
import quamelio.terminal.widget.quote.FxQuotesList

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

        val appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID)
        // An intent without the id extra yields INVALID_APPWIDGET_ID, and nothing is done.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
            return

        // apply returns its non-null receiver, so the elvis chain stops at the first lookup that
        // finds a setting; an id found in none of the three is ignored.
        WidgetSettingsManager.manager!!.getQuoteSettingIfHas(appWidgetId)?.apply {
            updateAlarm(context)
            FxAppWidgetProvider.sendMessage("quamelio.terminal.widget.ACTION_REFRESH", FxQuote3x1::class.java, appWidgetId)
        } ?: WidgetSettingsManager.manager!!.getQuotesListSettingIfHas(appWidgetId)?.apply {
            updateAlarm(context)
            FxAppWidgetProvider.sendMessage("quamelio.terminal.widget.ACTION_REFRESH", FxQuotesList::class.java, appWidgetId)
        } ?: WidgetSettingsManager.manager!!.getBalanceSettingIfHas(appWidgetId)?.apply {
            updateAlarm(context)
            FxAppWidgetProvider.sendMessage("quamelio.terminal.widget.ACTION_REFRESH", FxBalance::class.java, appWidgetId)
        }
    }
}
