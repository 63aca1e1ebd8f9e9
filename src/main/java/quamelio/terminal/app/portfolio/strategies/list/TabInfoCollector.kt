/*
 * Writes each emitted total and selected count into the title of tab 2 on the parent portfolio
 * fragment.
 */
package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.app.portfolio.FragPortfolio
import quamelio.terminal.app.portfolio.strategies.TabInformation

/**
 * Обработчик обновления информации о вкладке
 */
class TabInfoCollector (private val fragment: FragStrategySymbolList) : FlowCollector<TabInformation> {

    override suspend fun emit(value: TabInformation) {
        // A null parent skips the update; a non-null parent of another type makes the cast throw.
        val fragPortfolio = fragment.parentFragment as FragPortfolio?
        fragPortfolio?.setTitleTab(2, value.totalCount, value.selectedCount)
    }
}
