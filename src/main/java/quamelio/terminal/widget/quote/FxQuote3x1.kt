/*
 * Drives a 3x1 home-screen widget that shows one symbol's bid, ask, daily change and tick time, or
 * an account list when no symbol is to be shown. updateWidget builds RemoteViews from the widget's
 * QuoteSettings and picks the day or night layout. It then either fills the quote fields through
 * one of two updateQuoteInfo overloads, or binds listAccount to WidgetService through a remote
 * adapter. The quote overloads push the views to AppWidgetManager themselves, and updateWidget
 * also returns the same views. A delete broadcast drops the widget's tick subscription in
 * MultiConnectionManager, then calls onDeleted, which does the same for each id before the base
 * class runs.
 */
package quamelio.terminal.widget.quote

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews

import fxopen.mobile.trader.R

import java.util.Date

import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.widget.FxAppWidgetProvider
import quamelio.terminal.widget.balance.WidgetService
import quamelio.terminal.widget.manager.RefreshManager
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal.widget.manager.settings.QuoteSettings
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theEmptyString

class FxQuote3x1 : FxAppWidgetProvider<QuoteSettings>() {

    override fun getLists() = Companion.lists

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Runs the base handling first, then acts only on intents addressed to this provider class.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (!isThatClass(intent))
            return

        if (intent.action != null) {
            val action = intent.action
            when(action) {
                AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                    // A delete broadcast without the single-id extra reads as 0, which equals
                    // AppWidgetManager.INVALID_APPWIDGET_ID, so it is skipped.
                    val id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                    if (id != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        // set is null when the settings manager is absent, and that null is still
                        // handed to unsubscribeTicks.
                        val set = WidgetSettingsManager.manager?.getQuoteSettingIfHas(id)
                        MultiConnectionManager.unsubscribeTicks(set)
                        this.onDeleted(context, intArrayOf(id))
                    }
                }
            }
        }
    }

    /**
     * Unsubscribes ticks for every id before delegating to the base class; ids without stored
     * settings pass a null setting through.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            val set = WidgetSettingsManager.manager?.getQuoteSettingIfHas(id)
            MultiConnectionManager.unsubscribeTicks(set)
        }
        super.onDeleted(context, appWidgetIds)
    }

    override fun isThatClass(intent: Intent?): Boolean {
        // Compares the component's fully qualified class name, so intents for other providers
        // built on the same base class are ignored; a null intent or component gives false.
        return intent?.component != null && FxQuote3x1::class.java.name == intent.component!!.className
    }

    override fun getType(): Int = 1
    override fun getClassResult(): Class<*>? = FxQuote3x1::class.java
    protected override fun getSettings(widgetId: Int): QuoteSettings? {
        return WidgetSettingsManager.manager?.getQuoteSetting(widgetId)
    }

    override fun getName() = NAME
    /**
     * Night layout only when settings exist and isNight is true; missing settings fall back to the
     * day layout.
     */
    override fun getLayout(widgetId: Int) : Int {
        val set = getSettings(widgetId)
        return if (set != null && set.isNight) LAYOUT_NIGHT else LAYOUT
    }
    public override fun update(widgetId: Int) { }
    /**
     * Null settings skip the configure note and end in the account-list branch, because both the
     * isEmpty check and isShowAnySymbol need non-null settings.
     */
    override fun updateWidget(context: Context, widgetId: Int): RemoteViews? {
        val settings = getSettings(widgetId)
        val views = RemoteViews(context.packageName, getLayout(widgetId))
        if (settings != null && settings.isEmpty) {
            setWidgetNote(views, context, widgetId, R.string.ui_widget_tap_to_configure)
        } else {
            setClicks(context, widgetId, views)
            views.setViewVisibility(R.id.empty_container, View.GONE)
            if (settings != null && settings.isShowAnySymbol()) {
                views.setViewVisibility(R.id.main_container, View.VISIBLE)
                views.setViewVisibility(R.id.account_container, View.GONE)
                // Without a live connection, or when the connection does not know the symbol id,
                // only the id is drawn with blank prices.
                val connection: ConnectionObject? = MultiConnectionManager.getConnection(settings)
                if (connection == null) {
                    updateQuoteInfo(context, widgetId, views, settings.currentSymbolID)
                } else {
                    val sym = connection.cd.symbolsProvider.getSymbolByID(connection.cd, settings.currentSymbolID)
                    if (sym == null) {
                        updateQuoteInfo(context, widgetId, views, settings.currentSymbolID)
                    } else {
                        updateQuoteInfo(context, widgetId, views, sym, sym.formatter)
                        // Called after the quote is drawn, so this update's daily-change text does
                        // not depend on its result.
                        sym.requestPreviousDayClose(connection)
                    }
                }
                // Login and server address on two lines; trimIndent removes common leading
                // whitespace and blank first or last lines.
                views.setTextViewText(R.id.row_item_value, ("${settings.ttsLogin}\n${settings.ttsAddress}").trimIndent())
                views.setImageViewResource(R.id.status_online, MultiConnectionManager.getConnectedResource(settings))
                // These two lines swap the views: while RefreshManager.has(settings, 1) is true
                // the progress bar replaces the refresh icon.
                views.setViewVisibility(R.id.status_refresh, if (RefreshManager.has(settings, 1)) View.GONE else View.VISIBLE)
                views.setViewVisibility(R.id.progressRefresh, if (RefreshManager.has(settings, 1)) View.VISIBLE else View.GONE)
            } else {
                views.setViewVisibility(R.id.main_container, View.GONE)
                views.setViewVisibility(R.id.account_container, View.VISIBLE)
                val intent = Intent(context, WidgetService::class.java)
                intent.putExtra("appwidget_type", getType())
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                // Intent.filterEquals ignores extras, so the intent is encoded into its own data
                // URI to keep the adapter intent distinct per widget id and type.
                intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
                views.setRemoteAdapter(R.id.listAccount, intent)
            }
        }
        return views
    }

    /**
     * Colours each side against the previous tick: prev.ask 1.1000 and last.ask 1.1005 gives
     * tt_raise, the reverse gives tt_drop, and equal values give the neutral colour. Sales
     * symbols, or a side missing in either tick, stay neutral (tt7u at night, tt2u by day).
     */
    private fun updateQuoteInfo(context: Context, widgetId: Int, views: RemoteViews, sym: Symbol, decFormat: NumericFormatter) {
        val last = sym.lastTick
        val prev = sym.prevTick

        val settings = getSettings(widgetId)
        val conn = MultiConnectionManager.getConnection(settings)
        val colorUD = if (settings != null && settings.isNight) R.color.tt7u else R.color.tt2u
        val colorAsk = if (sym.isSalesSymbol || !last.hasAskPrice() || !prev.hasAskPrice())
            colorUD else if (prev.ask!! > last.ask) R.color.tt_drop else if (prev.ask!! < last.ask) R.color.tt_raise else colorUD
        val colorBid = if (sym.isSalesSymbol || !last.hasBidPrice() || !prev.hasBidPrice())
            colorUD else if (prev.bid!! > last.bid) R.color.tt_drop else if (prev.bid!! < last.bid) R.color.tt_raise else colorUD

        views.setTextViewText(R.id.symbol_name, sym.id)
        views.setTextColor(R.id.symbol_name, theColor(colorUD))

        // With neither side priced, all four fields are blanked and no tick time is shown.
        if (!last.hasBidPrice() && !last.hasAskPrice()) {
            views.setTextViewText(R.id.bid, theEmptyString)
            views.setTextViewText(R.id.ask, theEmptyString)
            views.setTextViewText(R.id.daily_change, theEmptyString)
            views.setTextViewText(R.id.timestamp, theEmptyString)
        } else {
            if (last.hasBidPrice()) views.setTextViewText(R.id.bid, decFormat.formatMath(last.bid)) else views.setTextViewText(R.id.bid, theEmptyString)
            if (last.hasAskPrice()) views.setTextViewText(R.id.ask, decFormat.formatMath(last.ask)) else views.setTextViewText(R.id.ask, theEmptyString)
            views.setTextColor(R.id.bid, theColor(colorBid))
            views.setTextColor(R.id.ask, theColor(colorAsk))

            // Daily change needs both a symbol that has it and a live connection; a percent below
            // zero is drawn in tt_drop, zero or above in tt_raise.
            if (sym.hasDailyChange() && conn != null) {
                val colorChange = if (sym.dailyChangePercent(conn.cd).toDouble() < 0)
                    R.color.tt_drop else R.color.tt_raise
                views.setTextColor(R.id.daily_change, theColor(colorChange))

                views.setTextViewText(R.id.daily_change, sym.getDailyChangeString(conn.cd, true))
            } else {
                views.setTextViewText(R.id.daily_change, theEmptyString)
            }

            views.setTextViewText(R.id.timestamp, DateTimeManager.makeDateTimeString(Date(last.timestamp), true, false))
        }

        // Pushes the views at once, so the widget shows the quote even before updateWidget returns
        // the same views.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }

    /**
     * Fallback when no symbol data is available; it leaves the timestamp text and the daily_change
     * colour as they are.
     */
    private fun updateQuoteInfo(context: Context, widgetId: Int, views: RemoteViews, symbolId: String) {
        views.setTextViewText(R.id.symbol_name, symbolId)
        val settings = getSettings(widgetId)
        val colorUD = if (settings != null && settings.isNight) R.color.tt7u else R.color.tt2u
        val ct = theColor(colorUD)
        views.setTextColor(R.id.symbol_name, ct)
        views.setTextViewText(R.id.bid, theEmptyString)
        views.setTextColor(R.id.bid, ct)
        views.setTextViewText(R.id.ask, theEmptyString)
        views.setTextColor(R.id.ask, ct)
        views.setTextViewText(R.id.daily_change, theEmptyString)

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }

    companion object {
        private val LAYOUT = R.layout.widget_quote_3x1
        private val LAYOUT_NIGHT = R.layout.widget_quote_3x1_night
        protected const val NAME = "[Quote 3x1]"
        /**
         * Id of the collection view in both layouts, returned by getLists.
         */
        private val lists = intArrayOf(R.id.listAccount)
    }
}
