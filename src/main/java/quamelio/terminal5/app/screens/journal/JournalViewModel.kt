/*
 * Loads journal log entries from the database on the IO dispatcher, keeps only those whose
 * component is checked in the current filter, and publishes the result through listItems.
 * setFilter and clearReports both finish by re-running that load, so the list follows the latest
 * filter and table contents. One-off events, a report to send and a filter dialog to open, go out
 * through shared flows with no replay, so they reach only collectors active when emitted.
 */
package quamelio.terminal5.app.screens.journal

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.journal.LogItem
import quamelio.terminal5.app.dialogs.multi_select.MultiSelectDialog.Item

class JournalViewModel : BaseMvvmViewModel() {

    private val _listItems = MutableStateFlow<List<LogItem>>(value = emptyList())
    val listItems: StateFlow<List<LogItem>> = _listItems.asStateFlow()

    private val _doSendReport = MutableSharedFlow<LogItem>()
    val doSendReport: SharedFlow<LogItem> = _doSendReport.asSharedFlow()

    private val _showFilter = MutableSharedFlow<List<Item>>()
    val showFilter: SharedFlow<List<Item>> = _showFilter.asSharedFlow()

    /**
     * Starts empty, so the load started by init yields an empty list until setFilter supplies at
     * least one checked item.
     */
    private var _filter = emptyList<Item>()

    init {
        updateList()
    }

    private fun updateList(): Job = viewModelScope.launch(Dispatchers.IO) {
        val journalDao = FxAppHelper.getDaoDB().journalDao()
        val total = journalDao.getLogs()

        // Only log components checked in the filter are shown
        val enabledList = _filter.filter { it.isChecked }.map { it.itemId }

        _listItems.value = total.filter { it.logComponent in enabledList }
    }

    /**
     * Searches only the currently displayed list, so a null id or an id filtered out emits
     * nothing.
     */
    fun sengResult(idMessage: Int?): Job = viewModelScope.launch {
        if (idMessage != null) {
            val item = _listItems.value.firstOrNull { it.id == idMessage }

            item?.run { _doSendReport.emit(item) }
        }
    }

    fun clearReports(): Job = viewModelScope.launch(Dispatchers.IO) {
        val journalDao = FxAppHelper.getDaoDB().journalDao()
        journalDao.clear()

        // Runs after clear() returns, so the fresh load reads the emptied table.
        updateList()
    }

    fun setFilter(filter: List<Item>) {
        _filter = filter

        updateList()
    }

    /**
     * Sends the stored filter with its checked states so the dialog can open pre-selected.
     */
    fun showFilter(): Job = viewModelScope.launch {
        _showFilter.emit(_filter)
    }
}
