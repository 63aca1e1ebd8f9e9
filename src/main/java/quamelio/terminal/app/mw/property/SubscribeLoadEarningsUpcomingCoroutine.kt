/*
 * Runs after upcoming earnings finish loading and rebuilds the tab views.
 */
package quamelio.terminal.app.mw.property

internal suspend fun FBSymbolProperties.subscribeLoadEarningsUpcomingCoroutine() {
    initTabsViews()
}
