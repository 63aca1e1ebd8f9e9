/*
 * Holds the state behind the trade history screen: the chosen date range and its range type, the
 * symbol filter, the sort key, and the progress dialog fed while history loads. The constructor
 * seeds the range from connection settings, and update and updateNewDay change it later. Both
 * filtered lists read the connection's shared history cache under its cacheMutex. They keep
 * reports inside hstFrom..hstTo and drop canceled orders when the skip-cancel setting is on.
 * Progress calls go to whichever AlertProgress was last registered through setMe, and do nothing
 * when none is.
 */
package quamelio.terminal.app.history

import fxopen.mobile.trader.R
import quamelio.terminal.app.history.range.FDRangeSelect
import quamelio.terminal.app.history.range.FragRangeSelection
import quamelio.terminal.common.alert.dialogs.AlertProgress
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.enums.EReportType
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.theString
import quamelio.terminal5.tts.data.history.TradeTReport

class FDTradeHistory(connection: ConnectionObject?) : FragmentData(connection), AlertProgress.SetMeListener {
    /**
     * Analytics are logged only on a real change, so setting the same value twice logs nothing.
     */
    var isOpen = false
        set(open) {
            if (field != open) {
                logAnalyticsSelect("history_total", if (open) "show" else "hide")
            }
            field = open
        }
    var alertProgress: AlertProgress? = null
    var type: Int
        private set
    var isLoadAtOnce: Boolean
    var hstTo: Long
        private set
    var hstFrom: Long
        private set
    var scroll = 0

    /**
     * The sign carries the direction and the absolute value carries the column key; see
     * changeSort.
     */
    internal var sort = -33

    var selectionAll: IListable = ListableItem(theString(R.string.ui_all), theString(R.string.ui_all_symbols), "All") ///Используется для IListable

    var currentSelectionListable: IListable? = null///Если == Selection_All, то Фильтровать по Всему , иначе - Интересуемы инструмент ///Используется для IListable

    fun toggleOpen() {
        isOpen = !isOpen
    }

    /**
     * Overwrites range and type without any check; callers pass the start first, then the end.
     */
    fun update(newStartDate: Long, newEndData: Long, type: Int) {
        this.hstFrom = newStartDate
        this.hstTo = newEndData
        this.type = type
    }

    // пересчитывает дату, потом что она меняется относительно текущей - сегодня минус ...
    fun updateNewDay(): FDTradeHistory {
        // Custom ranges keep their fixed bounds. Other types are recomputed from today, with index
        // 0 of getTime's result taken as the end and index 1 as the start.
        if (type != R.id.range_custom) {
            val times = FDRangeSelect.getTime(connectionO, type)
            hstTo = times[0]
            hstFrom = times[1]
        }
        return this
    }

    /**
     * Запоминает выбранный инструмент (или все инструменты) для фильтрации
     * @param newSelectionListable
     */
    fun applyNewFilter(newSelectionListable: IListable?) {
        currentSelectionListable = newSelectionListable
    }

    override fun isCorrectData(): Boolean {
        return super.isCorrectData() && connectionOData != null
    }

    /**
     * Stays empty until a filter has been applied through applyNewFilter. Returns a fresh list, so
     * callers may keep it after the lock is released.
     */
    val filteredByAll: List<TradeTReport>
        get() {
            if (currentSelectionListable == null || connectionOData == null) {
                return ArrayList<TradeTReport>()
            } else {
                // Equality with selectionAll decides whether the symbol test is skipped for every
                // report.
                val isAll = selectionAll == currentSelectionListable ///Выбраны ли были все символы
                val reportLoader = connectionOData!!.reportLoader
                // The lock keeps the shared history list from changing while it is walked.
                synchronized(reportLoader.cacheMutex) {
                    val historyLoader = reportLoader.historyList
                    val filter = ArrayList<TradeTReport>()
                    for (tr in historyLoader) {
                        if (isInRange(tr) && skipCanceled(prefSkipCanceled, tr)) {
                            if (isAll || tr.matchIDTo(currentSelectionListable!!.listableId))
                                filter.add(tr)
                        }
                    }
                    return filter
                }
            }
        }
    /**
     * Uses the same range and cancel filters as filteredByAll but ignores the symbol selection;
     * the list is empty when there is no connection data.
     */
    val filteredByInterval: List<TradeTReport>
        get() {
            val localData = connectionOData ?: return ArrayList()
            val reportLoader = localData.reportLoader
            synchronized(reportLoader.cacheMutex) {
                val historyLoader = reportLoader.historyList
                val filter = ArrayList<TradeTReport>()
                for (tr in historyLoader) {
                    if (isInRange(tr) && skipCanceled(prefSkipCanceled, tr)) {
                        filter.add(tr)
                    }
                }
                return filter
            }
        }

    /**
     * Falls back to false when the connection, its settings or the setting itself is null.
     */
    private val prefSkipCanceled: Boolean
        get() {
            val connection = connectionO ?: return false
            val settings = connection.connectionSettings ?: return false
            return if (settings.isHistorySkipCancel != null) settings.isHistorySkipCancel.value else false
        }

    private fun skipCanceled(skipCanceled: Boolean, tr: TradeTReport): Boolean {
        return if (!skipCanceled) true else tr.reportType != EReportType.ORDER_CANCELED
    }

    fun changeSort(s: Int) {
        // Choosing the current column again flips the direction, while a new column starts with
        // the positive value. For example, sort -33 with changeSort(33) becomes 33, then -33 on
        // the next call, and changeSort(7) from 33 gives 7.
        sort = if (Math.abs(sort) == s) {
            -sort
        } else {
            s
        }
    }

    fun getSort(): Int {
        return sort
    }

    fun isInRange(tr: TradeTReport): Boolean {
        return tr.inRange(hstFrom, hstTo)
    }

    override fun setMe(alertProgress: AlertProgress) {
        try {
            // A different dialog replaces the old one, which is dismissed first. Any failure in
            // that dismiss is swallowed, so the new dialog is still stored.
            if (this.alertProgress != null && this.alertProgress !== alertProgress) {
                this.alertProgress!!.dismiss()
            }
        } catch (ignored: Exception) {
        }
        this.alertProgress = alertProgress
    }

    fun updateAlertMax(maxCount: Int) {
        if (alertProgress != null) {
            alertProgress!!.updateMax(maxCount)
        }
    }

    fun updateAlertProgress(rangeCount: Int) {
        if (alertProgress != null) {
            alertProgress!!.updateProgress(rangeCount)
        }
    }

    fun setMax(max: Int) {
        if (alertProgress != null) {
            alertProgress!!.setMax(max)
        }
    }

    companion object {
        private const val serialVersionUID = -2439892032328867840L
    }

    init {
        if (connection != null) {
            // Throws if the stored range value has no entry in mapIdViewId.
            type = FragRangeSelection.mapIdViewId[connection.connectionSettings.historyRange.value]!!
            isLoadAtOnce = connection.connectionSettings.isHistoryLoadAtOnce.value
            val times = FDRangeSelect.getTime(connection, type)
            // Stored value 5 reads the saved from/to settings instead of the computed times,
            // although getTime is still called first.
            if (connection.connectionSettings.historyRange.value == 5) {
                hstTo = connection.connectionSettings.historyTo.value.toLong()
                hstFrom = connection.connectionSettings.historyFrom.value.toLong()
            } else {
                hstTo = times[0]
                hstFrom = times[1]
            }
        } else {
            // Without a connection, every field starts at zero or false.
            type = 0
            isLoadAtOnce = false
            hstTo = 0L
            hstFrom = 0L
        }
    }
}
