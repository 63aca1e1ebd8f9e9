/*
 * Builds the rows of a home-screen app widget's list and turns each row into a RemoteViews for the
 * host. The factory reads the widget id and type from the launching intent. populateListItem looks
 * up that widget's settings and fills the lines list, once at construction and again on each
 * onDataSetChanged. The row builders append LineItem entries: a header with login and address or
 * timestamp, key/value rows for account or balance data, or symbol ids. getViewAt picks a day or
 * night layout per row type, binds text, colors and click fill-in intents, and reads live quotes
 * from the connection only at bind time.
 */
package quamelio.terminal.widget.balance

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import fxopen.mobile.trader.R
import java.util.Date
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.sfx.SfxHelper
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.widget.manager.RefreshManager
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal.widget.manager.settings.QuotesListSettings
import quamelio.terminal.widget.manager.settings.WidgetSettings
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString

class ListProvider(private var context: Context?, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Rows in display order; getCount and getViewAt index straight into it, so a position is a
     * list index and also serves as the item id.
     */
    private val lines = ArrayList<LineItem>()
    private val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
    /**
     * A missing type extra yields -1, which makes populateListItem return before loading settings
     * or clearing rows.
     */
    private val widgetType = intent.getIntExtra("appwidget_type", -1)
    /**
     * Stays null until populateListItem resolves a known widget type; the row builders and
     * getLayout dereference it with !!.
     */
    private var settings: WidgetSettings? = null

    init {
        // Fills rows at construction; onDataSetChanged repeats the same work on each refresh.
        populateListItem()
    }

    // Widget types: 1 - quote, 2 - balance, 3 - quotes list
    private fun populateListItem() {
        // An unknown type returns here, before lines.clear(), so rows from an earlier call stay in
        // place.
        this.settings = when (widgetType) {
            1 -> WidgetSettingsManager.manager!!.getQuoteSetting(appWidgetId)
            2 -> WidgetSettingsManager.manager!!.getBalanceSetting(appWidgetId)
            3 -> WidgetSettingsManager.manager!!.getQuotesListSetting(appWidgetId)
            else -> return
        }
        lines.clear()
        val ai = MultiConnectionManager.getAccountInfo(this.settings)
        // With no cached account info, update asks the connection for it, but rows built in this
        // pass still see null and show only the header until a later refresh.
        if (ai == null) update(true, settings)
        if (settings != null) {
            when (widgetType) {
                1 -> loadAccountScreen(ai)
                // Position 0 selects the account screen; any other position shows the quotes list
                // here or the balance figures for type 2.
                3 -> if (settings!!.position == 0) loadAccountScreen(ai) else loadQuotesList()
                2 -> if (settings!!.position == 0) loadAccountScreen(ai) else loadBalance(ai)
                else -> loadAccountScreen(ai)
            }
        }
    }

    // Line types: 4 - key/value, 5 - connection header, 6 - symbol
    private fun loadQuotesList() {
        // Header row puts the login above the server address and stores the connection status that
        // getViewAt turns into the status icon.
        lines.add(LineItem(LineItem.TYPE_LOGO, "", (settings!!.ttsLogin + "\n" + settings!!.ttsAddress).trimIndent(), MultiConnectionManager.getConnectedStatus(settings!!)))
        // The cast relies on the settings coming from getQuotesListSetting, which holds because
        // this method is reached only for widget type 3.
        val qls = settings as QuotesListSettings
        if (!qls.isEmpty) {
            val symbols = qls.symbolsIDs
            // Only symbol ids are stored; prices are looked up per row in getViewAt, so each
            // redraw shows the latest tick.
            for (symbolName in symbols) {
                lines.add(LineItem(LineItem.TYPE_SYMBOL, symbolName))
            }
        }
    }

    private fun loadAccountScreen(ai: AccountInfo?) {
        // Account rows appear only when the cached account info belongs to this widget's settings;
        // otherwise only the header is added.
        if (ai != null && settings?.isYour(ai) == true) {
            lines.add(LineItem(LineItem.TYPE_LOGO, "", (settings!!.ttsLogin + "\n" + settings!!.ttsAddress).trimIndent(), MultiConnectionManager.getConnectedStatus(settings!!)))
            val an = ai.accountName
            if (an != null && !an.isBlank()) {
                lines.add(LineItem(LineItem.TYPE_DASH, ai.accountName, ""))
            }
            // Margin accounts show leverage as a ratio, e.g. leverage 100 gives "1:100"; cash
            // accounts leave the value empty.
            lines.add(LineItem(LineItem.TYPE_DASH, ai.accountTypeName, if (ai.isCashAccountType) "" else "1:%d".format(ai.leverage)))
        } else {
            lines.add(LineItem(LineItem.TYPE_LOGO, "", (settings!!.ttsLogin + "\n" + settings!!.ttsAddress).trimIndent(), MultiConnectionManager.getConnectedStatus(settings!!)))
        }
    }

    private fun loadBalance(ai: AccountInfo?) {
        if (ai == null || !settings!!.isYour(ai)) {
            // Without matching account data the header shows the login and the empty-state string
            // in place of a timestamp.
            lines.add(LineItem(LineItem.TYPE_LOGO, "", (settings!!.ttsLogin + "\n" + context!!.getString(R.string.ui_empty)).trimIndent(), MultiConnectionManager.getConnectedStatus(settings!!)))
            return
        }

        // Header timestamp is the account's last usage time.
        lines.add(LineItem(LineItem.TYPE_LOGO, "", (ai.login + "\n" + DateTimeManager.makeDateTimeString(Date(ai.lastUsageTime), true, false)).trimIndent(), MultiConnectionManager.getConnectedStatus(settings!!)))
        // Cash accounts list their visible assets, and only while connected; other accounts show
        // five figures computed from the account info instead.
        if (ai.isCashAccountType) {
            if (MultiConnectionManager.isConnected(settings!!)) {
                val connection = MultiConnectionManager.getConnection(settings)
                connection?.let {
                    val cd = it.cd
                    cd?.let { clientData ->
                        val assets = clientData.ttAssets?.assets
                        if (assets != null) {
                            // Sorting the keys gives a fixed row order by asset name across
                            // refreshes.
                            for (assetName in assets.keys.sorted()) {
                                assets[assetName]?.let { tta ->
                                    if (tta.isAssetVisible) {
                                        lines.add(LineItem(LineItem.TYPE_DASH, tta.name, tta.formatter.nonformatValue(tta.value, "")))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            lines.add(LineItem(LineItem.TYPE_DASH, theString(R.string.ui_balance_label), ai.formatter.formatValue(ai.balance, ai.currency)))
            lines.add(LineItem(LineItem.TYPE_DASH, theString(R.string.ui_equity_label), ai.formatter.formatValue(ai.equity, ai.currency)))
            lines.add(LineItem(LineItem.TYPE_DASH, theString(R.string.ui_margin_label), ai.formatter.formatValue(ai.margin, ai.currency)))
            // Free margin is equity minus margin, e.g. equity 1500 and margin 400 give 1100.
            lines.add(LineItem(LineItem.TYPE_DASH, theString(R.string.ui_margin_available_label), ai.formatter.formatValue(ai.equity!!.subtract(ai.margin), ai.currency)))
            // Margin level is 100 × equity / margin to 6 decimals, e.g. equity 1500 and margin 500
            // give 300%; a zero margin leaves the value blank instead of dividing.
            lines.add(LineItem(LineItem.TYPE_DASH, theString(R.string.ui_margin_level_label_short), if (ai.margin?.toDouble() != 0.0) ai.formatter.formatValue(TTDecimal.D100.multiply(ai.equity).divide(ai.margin, 6), "%") else theEmptyString))
        }
    }

    override fun getViewAt(position: Int): RemoteViews {
        var rv: RemoteViews
        // Positions at or past lines.size get the empty item layout rather than an index error.
        if (position >= lines.size) {
            rv = RemoteViews(context!!.packageName, R.layout.widget_item_empty)
        } else {
            rv = RemoteViews(context!!.packageName, getLayout(lines[position].type))
            when (lines[position].type) {
                LineItem.TYPE_LOGO -> {
                    rv.setTextViewText(R.id.row_item_name, lines[position].left)
                    rv.setTextViewText(R.id.row_item_value, lines[position].right)
                    // While RefreshManager.has returns true, the refresh button is hidden and the
                    // progress indicator shown in its place.
                    val refreshable = RefreshManager.has(settings, widgetType)
                    rv.setImageViewResource(R.id.status_online, MultiConnectionManager.getConnectedResource(lines[position].status))
                    rv.setViewVisibility(R.id.status_refresh, if (refreshable) View.GONE else View.VISIBLE)
                    rv.setViewVisibility(R.id.progressRefresh, if (refreshable) View.VISIBLE else View.GONE)
                }
                LineItem.TYPE_SYMBOL -> {
                    // Without a connection, or when the symbol provider does not know the id, the
                    // row shows only the name with blank prices.
                    val connection = MultiConnectionManager.getConnection(settings)
                    if (connection == null) {
                        updateSymbolLine(rv, lines[position].left)
                    } else {
                        val left = lines[position].left
                        val sym = if (left != null) {
                            val cd = connection.cd
                            cd.symbolsProvider.getSymbolByID(cd, left)
                        } else {
                            null
                        }
                        if (sym == null) {
                            updateSymbolLine(rv, lines[position].left)
                        } else {
                            updateSymbolLine(rv, sym, sym.formatter)
                            // Issued on every bind of a found symbol, so each redraw of the list
                            // repeats the request.
                            sym.requestPreviousDayClose(connection)
                        }
                    }
                }
                else -> {
                    rv.setTextViewText(R.id.row_item_name, lines[position].left)
                    rv.setTextViewText(R.id.row_item_value, lines[position].right)
                }
            }
        }
        // The host merges these fill-in intents into the widget's pending-intent template; every
        // row gets the refresh action on its status_refresh view.
        var fillInIntent = Intent()
        fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        fillInIntent.action = "quamelio.terminal.widget.ACTION_REFRESH"
        rv.setOnClickFillInIntent(R.id.status_refresh, fillInIntent)
        // Balance and quotes-list widgets also react to taps on a row body, carrying the same
        // widget id.
        if (2 == widgetType || 3 == widgetType) {
            fillInIntent = Intent()
            fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            fillInIntent.action = "quamelio.terminal.widget.ACTION_TAP_RIGHT"
            rv.setOnClickFillInIntent(R.id.row_item_body, fillInIntent)
        }
        return rv
    }

    private fun updateSymbolLine(rv: RemoteViews, symbolName: String?) {
        // Name, bid and ask share the night or day color; daily_change is cleared without setting
        // a color.
        val textColor = theColor(if (settings != null && settings!!.isNight) R.color.tt7u else R.color.tt2u)
        rv.setTextViewText(R.id.symbol_name, symbolName)
        rv.setTextColor(R.id.symbol_name, textColor)
        rv.setTextViewText(R.id.bid, theEmptyString)
        rv.setTextColor(R.id.bid, textColor)
        rv.setTextViewText(R.id.ask, theEmptyString)
        rv.setTextColor(R.id.ask, textColor)
        rv.setTextViewText(R.id.daily_change, theEmptyString)
    }

    private fun updateSymbolLine(rv: RemoteViews, sym: Symbol, decFormat: NumericFormatter) {
        val lastTick = sym.lastTick
        val prevTick = sym.prevTick

        // These hold color resource ids, resolved with theColor only when applied, so the
        // comparisons below just swap ids.
        val textColor = if (settings != null && settings!!.isNight) R.color.tt7u else R.color.tt2u
        val raiseColor = R.color.tt_raise
        var askColor = textColor
        var bidColor = textColor

        // Ask color compares previous and last tick only when both carry ask volume and the symbol
        // is not a sales symbol; e.g. an ask falling from 1.1050 to 1.1040 gives the drop color,
        // and an equal price keeps the base color.
        if (!sym.isSalesSymbol() && lastTick.hasAskVolume() && prevTick.hasAskVolume()) {
            if (prevTick.ask!! > lastTick.ask) askColor = R.color.tt_drop else if (prevTick.ask!! < lastTick.ask) askColor = R.color.tt_raise
        }
        if (!sym.isSalesSymbol() && lastTick.hasBidVolume() && prevTick.hasBidVolume()) {
            if (prevTick.bid!! > lastTick.bid) bidColor = R.color.tt_drop else if (prevTick.bid!! < lastTick.bid) bidColor = R.color.tt_raise
        }

        rv.setTextViewText(R.id.symbol_name, sym.id)
        rv.setTextColor(R.id.symbol_name, theColor(textColor))

        // With neither price present every quote field is blanked, the timestamp included.
        if (!lastTick.hasBidPrice() && !lastTick.hasAskPrice()) {
            rv.setTextViewText(R.id.bid, theEmptyString)
            rv.setTextViewText(R.id.ask, theEmptyString)
            rv.setTextViewText(R.id.daily_change, theEmptyString)
            rv.setTextViewText(R.id.timestamp, theEmptyString)
        } else {
            // Each side is formatted on its own, so a tick with only a bid shows an empty ask.
            rv.setTextViewText(R.id.bid, if (lastTick.hasBidPrice()) decFormat.formatMath(lastTick.bid) else theEmptyString)
            rv.setTextColor(R.id.bid, theColor(bidColor))
            rv.setTextViewText(R.id.ask, if (lastTick.hasAskPrice()) decFormat.formatMath(lastTick.ask) else theEmptyString)
            rv.setTextColor(R.id.ask, theColor(askColor))

            if (!sym.hasDailyChange()) {
                rv.setTextViewText(R.id.daily_change, theEmptyString)
            } else {
                val connection = MultiConnectionManager.getConnection(settings)
                if (connection != null) {
                    val clientData = connection.cd
                    if (clientData != null) {
                        // A negative daily change percent uses the drop color; zero or positive
                        // uses the raise color.
                        rv.setTextColor(R.id.daily_change, theColor(if (sym.dailyChangePercent(clientData).toDouble() < 0.0) R.color.tt_drop else raiseColor))
                        rv.setTextViewText(R.id.daily_change, sym.getDailyChangeString(clientData, true))
                    }
                }
            }

            rv.setTextViewText(R.id.timestamp, DateTimeManager.makeDateTimeString(Date(lastTick.timestamp), true, false))
        }
    }

    /**
     * Row types without a day/night pair fall back to the empty item layout; the three known types
     * need non-null settings.
     */
    private fun getLayout(type: Int): Int {
        return when (type) {
            LineItem.TYPE_LOGO -> if (settings!!.isNight) R.layout.widget_item_logo_night else R.layout.widget_item_logo
            LineItem.TYPE_DASH -> if (settings!!.isNight) R.layout.widget_item_dash_night else R.layout.widget_item_dash
            LineItem.TYPE_SYMBOL -> if (settings!!.isNight) R.layout.widget_item_symbol_night else R.layout.widget_item_symbol
            else -> R.layout.widget_item_empty
        }
    }

    override fun getCount(): Int {
        return lines.size
    }

    /**
     * Ids equal positions and hasStableIds returns true, so the host treats the row at a given
     * index as the same item across refreshes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning null lets the host use its default loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        // Covers the seven layouts getViewAt can return: logo, dash and symbol in day and night
        // forms, plus the empty item.
        return 7
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun onCreate() {}

    /**
     * Rebuilds rows from current settings and cached account data each time the widget's list is
     * notified as changed.
     */
    override fun onDataSetChanged() {
        populateListItem()
    }

    override fun onDestroy() {}

    companion object {
        @JvmStatic
        fun update(requestInfo: Boolean, settings: WidgetSettings?) {
            // Widgets with empty settings are skipped; otherwise, with requestInfo set, account
            // info is requested only when the connection is logged in to the trading peer.
            if (settings != null && settings.isEmpty) return
            if (requestInfo) {
                val c = MultiConnectionManager.getConnection(settings)
                if (c != null && c.isLoggedInToPeer(SfxHelper.SFX_TRADING)) {
                    c.requestAccountInfo()
                }
            }
        }
    }
}
