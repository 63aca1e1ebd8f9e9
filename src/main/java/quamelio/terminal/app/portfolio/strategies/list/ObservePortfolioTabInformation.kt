/*
 * Shows each emitted total and selected count in the parent's tab 2 title.
 */
package quamelio.terminal.app.portfolio.strategies.list

import quamelio.terminal.app.portfolio.FragPortfolio

suspend fun FragStrategyAssetList.observePortfolioTabInformation() {
    (fData as FDStrategiesAssetList).portfolioTabInformation.collect {
        (parentFragment as FragPortfolio?)?.setTitleTab(2, it.totalCount, it.selectedCount)
    }
}
