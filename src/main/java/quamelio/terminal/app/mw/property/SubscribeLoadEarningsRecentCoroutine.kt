/*
 * Runs after recent earnings finish loading and rebuilds the tab views.
 */
package quamelio.terminal.app.mw.property

internal suspend fun FBSymbolProperties.subscribeLoadEarningsRecentCoroutine() {
    initTabsViews()
}
