/*
 * Fills a symbol properties screen with a tab bar and one shared list adapter that shows the rows
 * of the selected tab. init creates the adapter and starts two background requests, for balance
 * sheet and cash flow data. It also subscribes to earnings while the fragment is started and
 * builds the tab bar. Each request rebuilds the tabs again when it finishes. update refreshes the
 * header, clears the adapter, dispatches on the selected tab position to one fill method and then
 * notifies the adapter. The tab maps are keyed by display position, and a 90-day cutoff fixed at
 * construction limits the dividend, split and earnings rows.
 */
package quamelio.terminal.app.mw.property

import android.os.Bundle
import android.util.SparseArray
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout

import fxopen.mobile.trader.R

import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.time.Duration.Companion.days

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import quamelio.terminal.Application
import quamelio.terminal.app.mw.property.common.SymbolPropertyAdapter
import quamelio.terminal.app.mw.property.common.SymbolPropertyItem
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.TabsView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.Dividend
import quamelio.terminal.data.type.TradingSession
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.news.findata.data.BalanceSheet
import quamelio.terminal.news.findata.data.CashFlow
import quamelio.terminal5.format.NumericFormatter.Companion.formatIndicatorValue
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.setSymbolImages

import timber.log.Timber

/**
 * Binds the symbol properties fragment to its data holder. It reads fData.symbol, the tab
 * selection in fData.tabSelected, and the connection's cached data.
 */
class FBSymbolProperties(windowParent: FragSymbolProperties) :
    WindowBinder<FragSymbolProperties, FDSymbolProperties>(windowParent) {

    /**
     * Created in init and shared by every fill method, which appends rows to it. update clears its
     * list before each refill.
     */
    var symbolPropertyAdapter: SymbolPropertyAdapter? = null
    /**
     * Read by initTabsViews to decide whether the balance sheet tab exists, and by
     * fillBalanceSheet for its rows. The cash flow list below plays the same roles for its own
     * tab.
     */
    var arrayListBalance = ArrayList<BalanceSheet>()
    var arrayListCashFlow = ArrayList<CashFlow>()

    /**
     * 90 days in milliseconds, that is 90 × 86,400,000 = 7,776,000,000.
     */
    private val MAX_DATE_AGO: Long = 90.days.inWholeMilliseconds
    /**
     * Captured once when the binder is created, so the cutoff below does not move while the screen
     * stays open.
     */
    private val now: Long = System.currentTimeMillis()
    /**
     * Lower time bound for dividends, splits and both earnings lists. Only entries at or after
     * this instant are checked or shown.
     */
    val ninetyDaysAgo: Long = now - MAX_DATE_AGO

    /**
     * Maps display position (0, 1, 2, …) to the tab item at that position. These keys are
     * positions, not the enum's tabId values.
     */
    private val listItemsTabs = SparseArray<TabsView.TabsViewItem>()
    /**
     * Maps the same display positions to the TabLayout.Tab objects that were actually added.
     * update treats an empty map as "no tabs built".
     */
    private val listTabs = SparseArray<TabLayout.Tab>()

    /**
     * Order matters here. The adapter must exist before the requests and tab building, because
     * their completions rebuild tabs and update fills this adapter.
     */
    override fun init(savedInstanceState: Bundle?) {
        // Requires an attached activity, or this throws.
        symbolPropertyAdapter = SymbolPropertyAdapter(activity!!)
        // When the fragment has no list view, the adapter is still created and filled but nothing
        // displays it.
        if (fragment!!.list != null) {
            fragment!!.list!!.layoutManager = LinearLayoutManager(activity)
        }

        if (fragment!!.list != null) {
            fragment!!.list!!.adapter = symbolPropertyAdapter
        }

        // Both requests run asynchronously. Each rebuilds the tabs itself when done, so their
        // completion order does not matter.
        requestBalanceSheet()
        requestCashFlow()
        subscribeLoadEarnings()

        // Builds the tabs from whatever data is present now. The balance sheet and cash flow tabs
        // can appear only after a later rebuild triggered by the requests.
        initTabsViews()
    }

    /**
     * repeatOnLifecycle runs subscribeLoadEarningsCoroutine each time the fragment reaches STARTED. It cancels the
     * run when the fragment drops below STARTED.
     */
    private fun subscribeLoadEarnings() {
        // Launched in the fragment's lifecycleScope, so the repeating collector ends when that
        // lifecycle is destroyed.
        fragment!!.lifecycleScope.launch {
            fragment!!.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                subscribeLoadEarningsCoroutine()
            }
        }
    }

    /**
     * Every tab the screen can show, with a fixed id and a title resource. The order the tabs are
     * displayed in is decided by initTabsViews, not by these ids.
     */
    enum class SymbolPropertiesTabs(
        override val tabId: Int,
        override val tabTitleResId: Int
    ) : TabsView.TabsViewItem {

        TAB_COMMON(0, R.string.ui_common),
        TAB_SCHEDULE(1, R.string.ui_schedule),
        TAB_DIVIDEND(2, R.string.ui_dividends),
        TAB_SPLIT(3, R.string.ui_splits),
        TAB_EARNINGS(4, R.string.ui_earnings),
        TAB_EARNINGS_UPCOMING(5, R.string.ui_upcoming_earnings),
        TAB_BALANCE_SHEET(6, R.string.ui_balance_sheets),
        TAB_CASH_FLOW(7, R.string.ui_cash_flow);

        companion object {
            /**
             * Lookup from tabId to enum constant, filled once in the companion's init block.
             */
            val tabs = SparseArray<SymbolPropertiesTabs>()

            init {
                tabs.put(TAB_COMMON.tabId, TAB_COMMON)
                tabs.put(TAB_SCHEDULE.tabId, TAB_SCHEDULE)
                tabs.put(TAB_DIVIDEND.tabId, TAB_DIVIDEND)
                tabs.put(TAB_SPLIT.tabId, TAB_SPLIT)
                tabs.put(TAB_EARNINGS.tabId, TAB_EARNINGS)
                tabs.put(TAB_EARNINGS_UPCOMING.tabId, TAB_EARNINGS_UPCOMING)
                tabs.put(TAB_BALANCE_SHEET.tabId, TAB_BALANCE_SHEET)
                tabs.put(TAB_CASH_FLOW.tabId, TAB_CASH_FLOW)
            }

            /**
             * Returns null for an id with no constant, e.g. 8 or -1.
             */
            fun getById(id: Int): SymbolPropertiesTabs? = tabs[id]
        }
    }

    /**
     * Rebuilds both position maps and the TabLayout from scratch. It appends only the sections
     * that currently have data, in a fixed order: common, schedule, dividends, splits, earnings,
     * upcoming earnings, balance sheet, cash flow.
     */
    fun initTabsViews() {
        // Clearing first makes repeated calls, from init and from each request completion, start
        // from empty maps instead of adding duplicate entries.
        listItemsTabs.clear()
        listTabs.clear()

        // Without a connection both maps stay empty and the existing tabs in the TabLayout are
        // left in place. update then returns early because listTabs is empty.
        if (connection == null) {
            return
        }

        // Keys come from size(), so positions are consecutive from 0 and always increasing, as
        // SparseArray.append expects. Example: with no dividends but with splits, splits takes key
        // 2 instead of its tabId 3.
        listItemsTabs.append(listItemsTabs.size(), SymbolPropertiesTabs.TAB_COMMON)
        listItemsTabs.append(listItemsTabs.size(), SymbolPropertiesTabs.TAB_SCHEDULE)

        // Dividends and splits count only entries from the last 90 days. The two earnings checks
        // below take no cutoff.
        if (connection != null) {
            if (connection!!.cd.dividends.isItHas(fData.symbol!!.id, ninetyDaysAgo)) {
                listItemsTabs.append(listItemsTabs.size(), SymbolPropertiesTabs.TAB_DIVIDEND)
            }

            if (connection!!.cd.splits.isItHas(fData.symbol!!.id, ninetyDaysAgo)) {
                listItemsTabs.append(listItemsTabs.size(), SymbolPropertiesTabs.TAB_SPLIT)
            }

            // fData.symbol must be non-null here, or the !! throws.
            if (connection!!.cd.earnings.isItHas(fData.symbol!!.id)) {
                listItemsTabs.append(listItemsTabs.size(), SymbolPropertiesTabs.TAB_EARNINGS)
            }

            if (connection!!.cd.earningsUpcoming.isItHas(fData.symbol!!.id)) {
                listItemsTabs.append(listItemsTabs.size(), SymbolPropertiesTabs.TAB_EARNINGS_UPCOMING)
            }
        }

        // The financial sections depend only on the lists having items when this method runs, not
        // on the connection.
        if (arrayListBalance.isNotEmpty()) {
            listItemsTabs.append(listItemsTabs.size(), SymbolPropertiesTabs.TAB_BALANCE_SHEET)
        }

        if (arrayListCashFlow.isNotEmpty()) {
            listItemsTabs.append(listItemsTabs.size(), SymbolPropertiesTabs.TAB_CASH_FLOW)
        }

        // Clears the old tabs before new ones are added, so a rebuild never leaves stale tabs
        // behind.
        fragment!!.tabs?.removeAllTabs()

        // With no items, the TabLayout stays empty and nothing is selected.
        if (listItemsTabs.size() == 0) {
            return
        }

        // Walks the entries in position order, so tabs are added to the TabLayout in the same
        // order as the keys.
        for (i in 0 until listItemsTabs.size()) {
            val id = listItemsTabs.keyAt(i)
            val item = listItemsTabs.valueAt(i)
            // The tab is null only when the fragment has no TabLayout. In that case the position
            // is not recorded in listTabs.
            val tab = fragment!!.tabs?.newTab()?.setText(item.tabTitle)

            if (tab != null) {
                listTabs.put(id, tab)
                // Added unselected so that exactly one explicit selection follows the loop.
                fragment!!.tabs?.addTab(tab, false)
            }
        }


        // fData.tabSelected is used as a display position, not a tabId. For example, 2 selects the
        // third tab shown, whichever section that is.
        fragment!!.tabs?.selectTab(listTabs[(fData.tabSelected)])
    }

    /**
     * Refreshes the header, then replaces the list contents with the rows of the tab at position
     * fData.tabSelected.
     */
    override fun update() {
        updateName()
        updateLogo()

        // Before any tab exists, the header is refreshed but the list keeps its current rows.
        if (listTabs.size() == 0) {
            return
        }

        // Every branch below appends to an emptied list, so rows never accumulate across updates.
        symbolPropertyAdapter?.list?.clear()

        // Looked up by position. A position with no item gives null, so no branch matches and the
        // list is shown empty.
        val item = listItemsTabs[fData.tabSelected]
        if (item === SymbolPropertiesTabs.TAB_COMMON) {
            logAnalyticsSelect("symbol_properties_dialog_common", fData.symbol!!.id)

            fillCommon()
        } else if (item === SymbolPropertiesTabs.TAB_SCHEDULE) {
            logAnalyticsSelect("symbol_properties_dialog_schedule", fData.symbol!!.id)

            fillSchedule()
        } else if (item === SymbolPropertiesTabs.TAB_SPLIT) {
            // The splits tab was added because splits existed when the tabs were built. If splits
            // are now absent for the window but dividends are present, this position shows the
            // dividend table instead.
            if (!connection!!.cd.splits.isItHas(fData.symbol!!.id, ninetyDaysAgo) &&
                connection!!.cd.dividends.isItHas(fData.symbol!!.id, ninetyDaysAgo)
            ) {
                logAnalyticsSelect("symbol_properties_dialog_dividends", fData.symbol!!.id)

                fillDividends()
                symbolPropertyAdapter!!.notifyDataSetChanged()
                return
            }


            logAnalyticsSelect("symbol_properties_dialog_splits", fData.symbol!!.id)

            fillSplits()
        } else if (item === SymbolPropertiesTabs.TAB_DIVIDEND) {
            logAnalyticsSelect("symbol_properties_dialog_dividends", fData.symbol!!.id)

            fillDividends()
        } else if (item === SymbolPropertiesTabs.TAB_EARNINGS) {
            logAnalyticsSelect("symbol_properties_dialog_earnings", fData.symbol!!.id)

            fillEarnings()
        } else if (item === SymbolPropertiesTabs.TAB_EARNINGS_UPCOMING) {
            logAnalyticsSelect("symbol_properties_dialog_earnings_upcoming", fData.symbol!!.id)

            fillEarningsUpcoming()
        } else if (item === SymbolPropertiesTabs.TAB_BALANCE_SHEET) {
            // A ParseException from formatDate stops the fill partway. The rows already added stay
            // in the list and are still shown by the notify below.
            try {
                fillBalanceSheet()
            } catch (e: ParseException) {
                Timber.e(e)
            }
        } else if (item === SymbolPropertiesTabs.TAB_CASH_FLOW) {
            try {
                fillCashFlow()
            } catch (e: ParseException) {
                Timber.e(e)
            }
        }

        // One notify after the branch covers every tab. fillCommon also notifies on its own.
        symbolPropertyAdapter!!.notifyDataSetChanged()
    }

    /**
     * Adds a split header row, then one row per split inside the 90-day window. Each row carries
     * the start time, the ratio, the symbol's currencies the split lists, and a flag.
     */
    private fun fillSplits() {
        val splits = connection!!.cd.splits.get(
            fData.symbol!!.id,
            ninetyDaysAgo
        )
        symbolPropertyAdapter?.addSplitHeaderLine()

        for (split in splits) {
            // Built fresh for each split. As a set, it holds a single entry when currencyId and
            // settlCurrencyId are equal.
            val currenciesTemp = HashSet<String>()
            if (split.currenciesIDs.contains(fData.symbol!!.currencyId)) {
                currenciesTemp.add(fData.symbol!!.currencyId)
            }

            if (split.currenciesIDs.contains(fData.symbol!!.settlCurrencyId)) {
                currenciesTemp.add(fData.symbol!!.settlCurrencyId)
            }

            // The last argument is true unless the split lists this symbol in
            // symbolsIDsNotAffectQH.
            symbolPropertyAdapter!!.addLine(
                split.startTime,
                split.ratio,
                currenciesTemp,
                !split.symbolsIDsNotAffectQH.contains(fData.symbol!!.id)
            )
        }
    }

    /**
     * Adds eleven label/value rows per earnings record dated within the last 90 days, each record
     * followed by an empty separator row.
     */
    private fun fillEarnings() {
        // fData.symbol?.id passes null when there is no symbol. The filter compares epoch
        // milliseconds with the same cutoff used for the tabs.
        val earnings =
            connection!!.cd.earnings.get(fData.symbol?.id).filter { it.date.time >= ninetyDaysAgo }

        // The loop variable shadows the list of the same name. Inside the body, earnings refers to
        // one record.
        for (earnings in earnings) {
            symbolPropertyAdapter?.addLine(
                getString(R.string.ui_date_label),
                DateTimeManager.makeDateTimeString(earnings.date)
            )
            symbolPropertyAdapter?.addLine(getString(R.string.ui_symbol_label), earnings.symbol)
            symbolPropertyAdapter?.addLine(getString(R.string.ui_period_label), earnings.period)
            symbolPropertyAdapter?.addLine(
                getString(R.string.ui_actual_eps_label),
                earnings.actualEps
            )
            symbolPropertyAdapter?.addLine(
                getString(R.string.ui_consensus_eps_label),
                earnings.consensusEps
            )
            symbolPropertyAdapter?.addLine(
                getString(R.string.ui_announce_time_label),
                earnings.announceTime
            )
            symbolPropertyAdapter?.addLine(
                getString(R.string.ui_number_of_estimates_label),
                earnings.numberOfEstimates
            )
            symbolPropertyAdapter?.addLine(
                getString(R.string.ui_eps_surprise_dollar),
                earnings.epsSurpriseDollar
            )
            symbolPropertyAdapter?.addLine(
                getString(R.string.ui_fiscal_period_label),
                earnings.fiscalPeriod
            )
            symbolPropertyAdapter?.addLine(getString(R.string.ui_year_ago_label), earnings.yearAgo)
            symbolPropertyAdapter?.addLine(
                getString(R.string.ui_year_ago_change_percent),
                earnings.yearAgoChangePercent
            )

            // A label-only empty row separates consecutive records.
            symbolPropertyAdapter?.addLine("")
        }
    }

    /**
     * Adds date, region and currency rows per upcoming earnings record, followed by an empty
     * separator row. It keeps only records dated at or after the 90-day cutoff.
     */
    private fun fillEarningsUpcoming() {
        // The tab exists whenever any upcoming record exists. If all of them are older than the
        // cutoff, this tab shows no rows.
        val earningsUpcoming =
            connection!!.cd.earningsUpcoming.get(fData.symbol?.id).filter { it.date.time >= ninetyDaysAgo }

        for (earning in earningsUpcoming) {
            symbolPropertyAdapter?.addLine(
                getString(R.string.ui_date_label),
                DateTimeManager.makeDateTimeString(earning.date)
            )
            symbolPropertyAdapter?.addLine(getString(R.string.ui_region_label), earning.region)
            symbolPropertyAdapter?.addLine(getString(R.string.ui_currency_label), earning.currency)

            symbolPropertyAdapter?.addLine("")
        }
    }

    /**
     * Adds a dividend header row, then one row per dividend inside the 90-day window.
     */
    private fun fillDividends() {
        val dividends: List<Dividend> =
            connection!!.cd.dividends.get(fData.symbol?.id, ninetyDaysAgo)
        symbolPropertyAdapter?.addDividendHeaderLine()

        for (dividend in dividends) {
            // Positional destructuring: amount, value and date are the third, fourth and fifth
            // components of Dividend.
            val (_, _, amount, value, date) = dividend
            if (symbolPropertyAdapter != null) {
                // The tax shown is taken from the symbol's base currency, while the currency label
                // passed is the settlement currency.
                symbolPropertyAdapter!!.addLine(
                    date,
                    value,
                    connection!!.cd.currencies.get(fData.symbol!!.currencyId).tax, amount,
                    fData.symbol!!.settlCurrencyId
                )
            }
        }
    }

    /**
     * Adds the group's session status, the current or next session time, a schedule heading and
     * then seven per-day rows.
     */
    private fun fillSchedule() {
        // A symbol with no trading session group gets no schedule rows.
        if (fData.symbol!!.tssGroupID == null) {
            return
        }

        // No rows are added when the group has no trading status.
        val status: TradingSession? =
            connection!!.cd.tss.getGroupTradingStatus(fData.symbol!!.tssGroupID)
        if (status != null) {
            symbolPropertyAdapter!!.addLine(
                getString(R.string.ui_trading_session_status_label),
                status.getHumanTradingSessionStatus(activity, false)
            )

            // The "%s" format returns the label unchanged. The label chosen depends on whether the
            // session is open.
            val timeKey = String.format(
                "%s",
                getString(if (status.isOpen) R.string.ui_current_session else R.string.ui_next_session)
            )

            // An open session shows its start time through a format string. A closed one shows the
            // next opening time.
            val timeValue = if (status.isOpen) String.format(
                getString(R.string.ui_current_session_since),
                DateTimeManager.makeDateTimeString(status.startTime)
            ) else DateTimeManager.makeDateTimeString(status.nextOpenTime)

            symbolPropertyAdapter!!.addLine(timeKey, timeValue)

            // Heading row for the seven day rows added next.
            symbolPropertyAdapter!!.addLine(getString(R.string.ui_symbol_schedule))

            // Requires a non-null group status. setDaysOfWeek looks the status up again and
            // dereferences it for today's row.
            setDaysOfWeek(symbolPropertyAdapter!!, status.isEveryDay)
        }
    }

    /**
     * Adds seven rows, today first. Each row shows a day name, a "from - to" time range clamped to
     * that day, and a status label built from a status code.
     */
    private fun setDaysOfWeek(adapter: SymbolPropertyAdapter, isEveryDay: Boolean) {
        // The calendar uses the app time zone resolved for this group's status, so day boundaries
        // and weekday names follow that zone.
        val calendar = Calendar.getInstance(
            DateTimeManager.getAppTimeZone(
                connection!!.cd.tss.getGroupTradingStatus(
                    fData.symbol!!.tssGroupID
                )
            )
        )
        calendar.setTime(Date())

        // The same status is looked up again here. It must be non-null for row 0 and for any row
        // of a group that is not every-day.
        val groupTss: TradingSession? =
            connection!!.cd.tss.getGroupTradingStatus(fData.symbol!!.tssGroupID)

        // Truncates to local midnight so each iteration's start is 00:00:00.000 of that day.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        // One row per day starting today; each day spans 00:00:00.000 to 23:59:59.999
        for (i in 0..6) {
            val currentTimeWith00Hours = calendar.timeInMillis
            // 86,399,999 ms is one day minus 1 ms. From midnight this gives 23:59:59.999.
            val currentTimeWith24Hours = currentTimeWith00Hours + 86399999
            // Code 2 is the default status for each row. Only the branches below replace it, with
            // the session's own status, 3 or -1.
            var status = 2
            var fromDate: String
            var toDate: String

            // Today is treated separately because the group's current status and session times
            // apply to it.
            if (i == 0) {
                val sessionStatus = groupTss!!.status
                // Every-day groups show today's range from the session start to the end of the
                // day.
                if (isEveryDay) {
                    fromDate = DateTimeManager.makeTimeString(groupTss.startTime, false)
                    toDate = DateTimeManager.makeTimeString(Date(currentTimeWith24Hours), false)
                } else if (sessionStatus != 2
                    && (groupTss.nextOpenTime.time < currentTimeWith24Hours)
                ) {
                    // When the next session opens before today ends and the current status code is
                    // not 2, the range is that session clamped to today. An opening before
                    // midnight shows as 00:00.
                    fromDate = if (groupTss.nextOpenTime.time < currentTimeWith00Hours) {
                        DateTimeManager.makeTimeString(Date(currentTimeWith00Hours), false)
                    } else {
                        DateTimeManager.makeTimeString(groupTss.nextOpenTime, false)
                    }

                    // A close time inside today is shown as is. A later close is cut to
                    // 23:59:59.999.
                    toDate = if (groupTss.nextCloseTime.time <= currentTimeWith24Hours) {
                        DateTimeManager.makeTimeString(groupTss.nextCloseTime, false)
                    } else {
                        DateTimeManager.makeTimeString(Date(currentTimeWith24Hours), false)
                    }
                } else {
                    // Otherwise the current session from startTime to endTime is shown, clamped to
                    // today the same way.
                    fromDate = if (groupTss.startTime.time < currentTimeWith00Hours) {
                        DateTimeManager.makeTimeString(Date(currentTimeWith00Hours), false)
                    } else {
                        DateTimeManager.makeTimeString(groupTss.startTime, false)
                    }

                    toDate = if (groupTss.endTime.time <= currentTimeWith24Hours) {
                        DateTimeManager.makeTimeString(groupTss.endTime, false)
                    } else {
                        DateTimeManager.makeTimeString(Date(currentTimeWith24Hours), false)
                    }

                    // Only this branch carries the session's own status code into today's row.
                    status = sessionStatus
                }
            } else {
                // For later days, every-day groups always show the whole day with the default code
                // 2.
                if (isEveryDay) {
                    fromDate = DateTimeManager.makeTimeString(Date(currentTimeWith00Hours), false)
                    toDate = DateTimeManager.makeTimeString(
                        Date(currentTimeWith24Hours),
                        false
                    )
                } else {
                    // The current session ended before this day and the next one opens after it
                    // ends, so the day has no trading. Code 3 is used and the times are blank.
                    if (((groupTss!!.endTime.time < currentTimeWith00Hours)
                                && (groupTss.nextOpenTime.time >= currentTimeWith24Hours))
                    ) {
                        status = 3
                        fromDate = ""
                        toDate = ""
                    } else {
                        // Otherwise the next session is clamped to this day. Example: next open on
                        // day 1 at 09:00 and close at 17:00 gives day 1 the range "09:00 - 17:00"
                        // with code 2.
                        fromDate = if (groupTss.nextOpenTime.time < currentTimeWith00Hours) {
                            DateTimeManager.makeTimeString(Date(currentTimeWith00Hours), false)
                        } else {
                            DateTimeManager.makeTimeString(groupTss.nextOpenTime, false)
                        }

                        toDate = if (groupTss.nextCloseTime.time <= currentTimeWith24Hours) {
                            DateTimeManager.makeTimeString(groupTss.nextCloseTime, false)
                        } else {
                            DateTimeManager.makeTimeString(Date(currentTimeWith24Hours), false)
                        }
                    }

                    // Overrides the result above for any day that starts after the next session
                    // has closed. In the example, day 2 and later become code -1 with blank times,
                    // because only one upcoming session is known.
                    if (groupTss.nextCloseTime.time < currentTimeWith00Hours) {
                        status = -1
                        fromDate = ""
                        toDate = ""
                    }
                }
            }

            // The weekday label comes from the calendar, so it follows the time zone chosen above.
            val timeKey = DateTimeManager.getDay(calendar[Calendar.DAY_OF_WEEK])
            val timeValue = "$fromDate - $toDate"

            // If the group status is null the status text is empty. This is reachable only on
            // later days of an every-day group.
            adapter.addLine(timeKey, timeValue, groupTss?.getHumanTradingSessionStatus(activity, status) ?: "")

            // Calendar.add rolls over month and year ends when moving to the next day.
            calendar.add(Calendar.DATE, 1)
        }


    }

    /**
     * Builds the general properties list: contract details, precision, tradeability, volume
     * limits, margin, swap, commission and session info. Many rows depend on whether the account
     * is a cash account. It returns with no rows when there is no symbol or no connection.
     */
    private fun fillCommon() {
        val symbol = fData.symbol

        if (symbol == null || connection == null) {
            return
        }

        symbolPropertyAdapter!!.addLine(
            R.string.ui_contract_size_label,
            getString(
                R.string.ui_contract_size_value,
                symbol.getTextQtyFull(symbol.lotSize),
                symbol.currencyId
            )
        )

        // Cash accounts show base and quote precision and locked-volume factors. Other accounts
        // show balance precision, margin, leverage and swap rows.
        val isCashAccount: Boolean = connection!!.isCashAccountType

        symbolPropertyAdapter!!.addLine(
            R.string.ui_contract_currency_label,
            symbol.getUIStringContractCurrency()
        )
        symbolPropertyAdapter!!.addLine(
            R.string.ui_price_precision_label,
            symbol.getUIStringPricePrecision()
        )

        if (!isCashAccount) {
            // The precision lookup falls back to the "USD" currency when the account has no
            // currency. The displayed currency text is read separately and is not given that
            // fallback.
            val balanceCurrencyPrecision: String? = connection?.let {
                it.cd?.currencies?.get(
                    connection?.ttsAccountInfo?.currency ?: "USD"
                )?.uIStringPrecision
            }
            val balanceCurrency: String? = connection?.ttsAccountInfo?.currency

            symbolPropertyAdapter!!.addLine(
                R.string.ui_balance_currency_precision_label,
                balanceCurrencyPrecision + " " + balanceCurrency
            )
        }

        if (isCashAccount) {
            symbolPropertyAdapter!!.addLine(
                getString(R.string.ui_base_asset_precision_label),
                symbol.getUIStringPrecisionCurrency()
            )
            symbolPropertyAdapter!!.addLine(
                getString(R.string.ui_quote_asset_precision_label),
                symbol.getUIStringPrecisionSettlCurrency()
            )
        }

        // Close-only takes precedence over long-only, which takes precedence over the plain
        // trade-enabled yes/no.
        if (symbol.closeOnly) {
            symbolPropertyAdapter!!.addLine(
                R.string.ui_tradeable_label,
                getString(R.string.ui_close_only)
            )
        } else if (symbol.longOnly) {
            symbolPropertyAdapter!!.addLine(
                R.string.ui_tradeable_label,
                getString(R.string.ui_long_only)
            )
        } else {
            symbolPropertyAdapter!!.addLine(
                R.string.ui_tradeable_label,
                getString(if (symbol.tradeEnabled) R.string.ui_yes else R.string.ui_no)
            )
        }

        // An app-wide setting chooses between volumes shown in lots and volumes shown as amounts.
        // The same three symbol fields feed both forms.
        if (Application.isSetShowVolumeInLots()) {
            symbolPropertyAdapter!!.addLine(
                R.string.ui_max_trade_volume_label,
                symbol.getLots(symbol.maxTradeVolLot, true)
            )
            symbolPropertyAdapter!!.addLine(
                R.string.ui_min_trade_volume_label,
                symbol.getLots(symbol.minTradeVolLot, true)
            )
            symbolPropertyAdapter!!.addLine(
                R.string.ui_trade_volume_step_label,
                symbol.getLots(symbol.tradeVolStepLot, true)
            )
        } else {
            symbolPropertyAdapter!!.addLine(
                R.string.ui_max_trade_amount_label,
                symbol.getTextQtyFullCalc(symbol.maxTradeVolLot)
            )
            symbolPropertyAdapter!!.addLine(
                R.string.ui_min_trade_amount_label,
                symbol.getTextQtyFullCalc(symbol.minTradeVolLot)
            )
            symbolPropertyAdapter!!.addLine(
                R.string.ui_trade_amount_step_label,
                symbol.getTextQtyFullCalc(symbol.tradeVolStepLot)
            )
        }

        // The slippage suffix is "%" when slippage is in percent, otherwise the points label.
        if (symbol.maxSlippage != null) {
            symbolPropertyAdapter!!.addLine(
                R.string.ui_max_slippage_control_label, formatIndicatorValue(symbol.maxSlippage,
                    if (symbol.slippageInPercent) "%" else theString(R.string.ui_pts))
            )
        }

        if (!isCashAccount) {
            symbolPropertyAdapter!!.addLine(
                R.string.ui_margin_calculation_mode_label,
                symbol.marginCalcMode
            )
            symbolPropertyAdapter!!.addLine(
                R.string.ui_margin_hedge_label,
                formatIndicatorValue(symbol.marginHedge)
            )
            symbolPropertyAdapter!!.addLine(
                R.string.ui_margin_factor_label,
                symbol.marginFactor.toString()
            )

            // CFD symbols derive leverage from the margin factor, converted to Int. A factor of
            // 0.01 gives 100. Other modes use the account leverage, or 1 when account info or
            // leverage is null.
            val leverage: Int = if (symbol.marginCalcMode == "CFD") {
                (TTDecimal.ONE.divide(symbol.marginFactor, 0).toInt())
            } else {
                connection!!.ttsAccountInfo?.leverage ?: 1
            }
            // Shown as a ratio, for example "1 : 100". The fixed locale keeps %d formatting
            // independent of the device settings.
            val leverageStr: String = String.format(Locale.CANADA, "1 : %d", leverage)

            symbolPropertyAdapter!!.addLine(R.string.ui_leverage_label, leverageStr)

            // The two margin reduction rows appear only when the symbol defines the value.
            if (symbol.stopOrderMarginReduction != null) {
                symbolPropertyAdapter!!.addLine(
                    R.string.ui_stop_order_margin_factor_label,
                    formatIndicatorValue(symbol.stopOrderMarginReduction)
                )
            }

            if (symbol.hiddenLimitOrderMarginReduction != null) {
                symbolPropertyAdapter!!.addLine(
                    R.string.ui_hidden_limit_order_margin_factor_label,
                    formatIndicatorValue(symbol.hiddenLimitOrderMarginReduction)
                )
            }
        }

        if (!isCashAccount) {
            // Null swap values count as 0.0, so the swap details appear only when at least one
            // side is non-zero. Otherwise a single "disabled" row is shown.
            val swapIsNonZero =
                ((symbol.swapShort?.toDouble() ?: 0.0) != 0.0 ||
                        (symbol.swapLong?.toDouble() ?: 0.0) != 0.0)

            if (!swapIsNonZero) {
                symbolPropertyAdapter!!.addLine(
                    R.string.ui_swap_label,
                    getString(R.string.ui_disabled)
                )
            } else {
                symbolPropertyAdapter!!.addLine(
                    R.string.ui_swap_type_label,
                    symbol.getHumanSwapType()
                )
                symbolPropertyAdapter!!.addLine(
                    R.string.ui_swap_size_short_label,
                    symbol.getSwap(symbol.swapShort)
                )
                symbolPropertyAdapter!!.addLine(
                    R.string.ui_swap_size_long_label,
                    symbol.getSwap(symbol.swapLong)
                )
                symbolPropertyAdapter!!.addLine(
                    R.string.ui_triple_swap_day_label,
                    symbol.getHumanTripleSwapDay()
                )
            }
        }

        // The suffix is written back onto the symbol. Once set non-empty it is kept on later
        // calls. An empty value is recomputed: nothing for cash accounts, otherwise a space plus
        // the settlement currency.
        if (symbol.commSuffix.isEmpty()) {
            symbol.commSuffix = if (isCashAccount) "" else (" " + symbol.settlCurrencyId)
        }

        symbolPropertyAdapter!!.addLine(
            R.string.ui_market_order_commission_label,
            formatIndicatorValue(symbol.commission, symbol.commSuffix)
        )
        symbolPropertyAdapter!!.addLine(
            R.string.ui_limit_order_commission_label,
            formatIndicatorValue(symbol.limitsCommission, symbol.commSuffix)
        )

        // The minimum fee row needs both a currency and a non-zero amount.
        if (symbol.minCommissionCurrencyId != null && symbol.minCommission.toDouble() != 0.0) {
            symbolPropertyAdapter!!.addLine(
                R.string.ui_min_fee_label,
                formatIndicatorValue(symbol.minCommission, symbol.minCommissionCurrencyId)
            )
        }

        if (connection!!.ttsAccountInfo != null
            && connection!!.ttsAccountInfo!!.tokenCommissionEnabled
        ) {
            symbolPropertyAdapter!!.addLine(
                R.string.ui_token_commission_discount_label,
                connection!!.ttsAccountInfo!!.getTokenCommissionDiscountText(true)
            )
        }

        // The integer value of commType is passed to theString, the helper used with string
        // resources above. A null commType gives a null value for the row.
        symbolPropertyAdapter!!.addLine(
            R.string.ui_comm_type_label,
            if (symbol.commType == null) null else theString(symbol.commType!!.toInt())
        )
        symbolPropertyAdapter!!.addLine(
            R.string.ui_comm_charge_method_label,
            symbol.getHumanCommChargeMethod()
        )
        // The rebate is multiplied by 100 and shown in percent. For example, 0.25 displays as 25
        // %.
        symbolPropertyAdapter!!.addLine(
            R.string.ui_rebate_label,
            formatIndicatorValue((TTDecimal.D100.multiply(symbol.rebate)), "%")
        )

        // For cash accounts, the margin reduction fields are labelled as locked-volume factors.
        // They are shown only when set and not equal to 1.0.
        if (isCashAccount) {
            if (symbol.stopOrderMarginReduction != null && symbol.stopOrderMarginReduction!!.toDouble() != 1.0) {
                symbolPropertyAdapter!!.addLine(
                    R.string.ui_stop_order_locked_volume_factor_label,
                    formatIndicatorValue(symbol.stopOrderMarginReduction)
                )
            }

            if (symbol.hiddenLimitOrderMarginReduction != null && symbol.hiddenLimitOrderMarginReduction!!.toDouble() != 1.0) {
                symbolPropertyAdapter!!.addLine(
                    R.string.ui_hidden_limit_order_locked_volume_factor_label,
                    formatIndicatorValue(symbol.hiddenLimitOrderMarginReduction)
                )
            }
        }

        // Session rows need a session group and a known status for it.
        if (symbol.tssGroupID != null) {
            val groupTss: TradingSession? =
                connection!!.cd.tss.getGroupTradingStatus(symbol.tssGroupID)

            if (groupTss != null) {
                symbolPropertyAdapter!!.addLine(
                    getString(R.string.ui_trading_session_status_label),
                    groupTss.getHumanTradingSessionStatus(activity)
                )

                // Every-day groups get only the status row. Others show the current open or closed
                // interval.
                if (!groupTss.isEveryDay) {
                    if (groupTss.isOpen) {
                        symbolPropertyAdapter!!.addLine(
                            R.string.ui_trading_session_open_from_label,
                            DateTimeManager.makeDateTimeString(groupTss.startTime)
                        )
                        symbolPropertyAdapter!!.addLine(
                            R.string.ui_trading_session_open_till_label,
                            DateTimeManager.makeDateTimeString(groupTss.endTime)
                        )
                    } else {
                        // When closed, the current closed interval is followed by a "next" heading
                        // and the next open and close times.
                        symbolPropertyAdapter!!.addLine(
                            R.string.ui_trading_session_closed_from_label,
                            DateTimeManager.makeDateTimeString(groupTss.startTime)
                        )
                        symbolPropertyAdapter!!.addLine(
                            R.string.ui_trading_session_closed_till_label,
                            DateTimeManager.makeDateTimeString(groupTss.endTime)
                        )
                        symbolPropertyAdapter!!.addLine(R.string.ui_trading_session_next_label, "")
                        symbolPropertyAdapter!!.addLine(
                            R.string.ui_trading_session_from_label,
                            DateTimeManager.makeDateTimeString(groupTss.nextOpenTime)
                        )
                        symbolPropertyAdapter!!.addLine(
                            R.string.ui_trading_session_till_label,
                            DateTimeManager.makeDateTimeString(groupTss.nextCloseTime)
                        )
                    }
                }

                // This row passes true as a third argument, unlike the label/value rows above.
                if (groupTss.isAdditionalByFeatures) {
                    symbolPropertyAdapter!!.addLine(
                        getString(R.string.ui_additional_trade_session),
                        getString(R.string.ui_additional_trade_session_info),
                        true
                    )
                }
            }
        }

        // Notifies here even though update notifies again after calling this method.
        symbolPropertyAdapter?.notifyDataSetChanged()
    }

    /**
     * Fills the header with the symbol name, the description when present, and the ISIN.
     */
    private fun updateName() {
        fragment!!.symbolView?.text = fData.symbol?.nameExt

        // Description and ISIN are handled only when the description view exists, so the ISIN can
        // show only if both views are present.
        fragment!!.symbolDescView?.let { symbolDescView ->
            if (fData.symbol?.description != null) {
                symbolDescView.text = fData.symbol?.getDescription(false)
            } else {
                symbolDescView.visibility = View.GONE
            }

            // The ISIN is made visible here but never hidden by this method, so it stays shown
            // once set.
            if (fData.symbol != null && fData.symbol!!.hasISIN) {
                fragment!!.symbolISIN?.text = fData.symbol!!.ISIN
                fragment!!.symbolISIN?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Delegates the two asset logo views to setSymbolImages with the connection and the current
     * symbol.
     */
    private fun updateLogo() {
        setSymbolImages(
            connection,
            fData.symbol,
            fragment.assetLogoFirst,
            fragment.assetLogoSecond
        )
    }

    /**
     * Adds the period, date and 26 numeric rows for each loaded balance sheet, each followed by an
     * empty separator. With no data it adds a single empty placeholder row.
     */
    private fun fillBalanceSheet() {
        // The dates go through formatDate and may throw ParseException, which update catches.
        if (arrayListBalance.isNotEmpty()) {
            arrayListBalance.forEach { balanceSheet ->
                val type = SymbolPropertyItem.BALANCE_SHEET
                symbolPropertyAdapter!!.addLine(type, getString(R.string.ui_period_label),
                    balanceSheet.period)
                symbolPropertyAdapter!!.addLine(type, getString(R.string.ui_date_label), formatDate(balanceSheet.reportDate ))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_current_cache_label),formatNumber(balanceSheet.currentCash))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_short_term_investments),formatNumber(balanceSheet.shortTermInvestments))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_receivables),formatNumber(balanceSheet.receivables))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_inventory),formatNumber(balanceSheet.inventory))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_other_current_assets),formatNumber(balanceSheet.otherCurrentAssets))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_current_assets),formatNumber(balanceSheet.currentAssets))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_long_term_investments),formatNumber(balanceSheet.longTermInvestments))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_property_plant_equipment),formatNumber(balanceSheet.propertyPlantEquipment))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_goodwill),formatNumber(balanceSheet.goodwill))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_intangible_assets),formatNumber(balanceSheet.intangibleAssets))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_other_assets),formatNumber(balanceSheet.otherAssets))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_total_assets_label),formatNumber(balanceSheet.totalAssets))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_accounts_payable),formatNumber(balanceSheet.accountsPayable))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_current_long_term_debt),formatNumber(balanceSheet.currentLongTermDebt))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_other_current_liabilities),formatNumber(balanceSheet.otherCurrentLiabilities))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_total_current_liabilities),formatNumber(balanceSheet.totalCurrentLiabilities))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_long_term_debt),formatNumber(balanceSheet.longTermDebt))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_other_liabilities),formatNumber(balanceSheet.otherLiabilities))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_minority_interest),formatNumber(balanceSheet.minorityInterest))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_total_liabilities_label),formatNumber(balanceSheet.totalLiabilities))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_common_stock),formatNumber(balanceSheet.commonStock))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_retained_earnings),formatNumber(balanceSheet.retainedEarnings))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_treasury_stock),formatNumber(balanceSheet.treasuryStock))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_capital_surplus),formatNumber(balanceSheet.capitalSurplus))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_shareholder_equity),formatNumber(balanceSheet.shareholderEquity))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_net_tangible_assets),formatNumber(balanceSheet.netTangibleAssets))
                symbolPropertyAdapter!!.addLine("")
            }
        } else {
          // The warning is logged only for stock symbols. Every symbol still gets the placeholder
          // row below.
          if(fData.symbol!!.isStock)  FxLog.warning(getString(R.string.log_error_loading_balance_sheet, fData.symbol!!.id), "34", AppComponent.FINANCIAL_DATA_SERVICE, false, connection)
            // A typed empty row, so the tab is not blank when there is no data.
            symbolPropertyAdapter!!.addLine(SymbolPropertyItem.BALANCE_SHEET, "", "")
        }
    }

    /**
     * Adds the period, report date and 15 numeric rows for each loaded cash flow, each followed by
     * an empty separator. With no data it adds a single empty placeholder row.
     */
    private fun fillCashFlow() {
        if (arrayListCashFlow.isNotEmpty()) {
            arrayListCashFlow.forEach { cashFlow ->
                val type = SymbolPropertyItem.CASH_FLOW
                symbolPropertyAdapter!!.addLine(type, getString(R.string.ui_period_label),
                    cashFlow.period)
                symbolPropertyAdapter!!.addLine(type, getString(R.string.ui_report_date_label), formatDate(cashFlow.reportDate ))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_net_income_label),formatNumber(cashFlow.netIncome))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_depreciation_label),formatNumber(cashFlow.depreciation))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_changes_in_receivables_label),formatNumber(cashFlow.changesInReceivables))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_changes_in_inventories_label),formatNumber(cashFlow.changesInInventories))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_cash_change_label),formatNumber(cashFlow.cashChange))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_cash_flow),formatNumber(cashFlow.cashFlow))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_capital_expenditures_label),formatNumber(cashFlow.capitalExpenditures))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_investments_label),formatNumber(cashFlow.investments))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_investing_activity_other_label),formatNumber(cashFlow.investingActivityOther))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_total_investing_cash_flows_label),formatNumber(cashFlow.totalInvestingCashFlows))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_dividends_paid_label),formatNumber(cashFlow.dividendsPaid))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_net_borrowings_label),formatNumber(cashFlow.netBorrowings))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_other_financing_cash_flows_label),formatNumber(cashFlow.otherFinancingCashFlows))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_cash_flow_financing_label),formatNumber(cashFlow.cashFlowFinancing))
                symbolPropertyAdapter!!.addLine(type,getString(R.string.ui_exchange_rate_effect_label),formatNumber(cashFlow.exchangeRateEffect))
                symbolPropertyAdapter!!.addLine("")
            }
        } else {
          // The warning is logged only for stock symbols, as for balance sheets.
          if(fData.symbol!!.isStock) FxLog.warning(getString(R.string.log_error_loading_cash_flow, fData.symbol!!.id), "34", AppComponent.FINANCIAL_DATA_SERVICE, false, connection)
            symbolPropertyAdapter!!.addLine(SymbolPropertyItem.CASH_FLOW, "", "")
        }
    }

    /**
     * Converts a "yyyy-MM-ddTHH:mm:ssZ" string to "dd.MM.yyyy". Null gives an empty string. A
     * string that does not match throws ParseException.
     */
    private fun formatDate(incomingDate: String?): String {
        return if (incomingDate != null) {
            // The Z is quoted as a literal, so parsing uses the formatter's default zone.
            val formatterApi = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CANADA)
            val outputDate = formatterApi.parse(incomingDate)

            // This formatter also uses the default zone, so the day, month and year printed equal
            // those in the input text.
            val formatterOutput = SimpleDateFormat("dd.MM.yyyy")
            formatterOutput.format(outputDate)
        } else ""
    }

    /**
     * Formats a whole-number string with non-breaking spaces every three digits. Example:
     * "1234567" becomes "1 234 567". Null gives an empty string.
     */
    private fun formatNumber(number: String?): String {
        return if (number != null) {
            val nf = NumberFormat.getInstance(Locale.US) as DecimalFormat
            val symbols = nf.getDecimalFormatSymbols()
            // A non-breaking space keeps a number from wrapping across lines in a row.
            symbols.groupingSeparator = '\u00a0'
            nf.setDecimalFormatSymbols(symbols)

            // The input must be an integer string. Text with a fraction or other characters makes
            // toLong throw NumberFormatException.
            nf.format(number.toLong())
        } else ""
    }

    /**
     * Fetches balance sheet data off the main path, then rebuilds the tabs so the balance sheet
     * tab can appear.
     */
    private fun requestBalanceSheet() {
        // Dots are removed from the symbol id before the request, e.g. "A.B" becomes "AB".
        val newString = fData.symbol!!.id.replace(".", "")
        // Runs in the fragment's own coroutine scope. Cancelling that scope also drops the tab
        // rebuild.
        fragment!!.ttCoroutineScopeFrag.launch {
            withContext(Dispatchers.IO) { requestBalanceSheetCoroutine(newString) }
            // Runs after the IO work returns, back on the scope's dispatcher, so the tab views are
            // touched outside the IO context.
            initTabsViews()
        }
    }

    /**
     * Same flow as requestBalanceSheet, for cash flow data. It uses the same dot-stripped id and a
     * tab rebuild on completion.
     */
    private fun requestCashFlow() {
        val newString = fData.symbol!!.id.replace(".", "")
        fragment!!.ttCoroutineScopeFrag.launch {
            withContext(Dispatchers.IO) { requestCashFlowCoroutine(newString) }
            initTabsViews()
        }
    }
}
