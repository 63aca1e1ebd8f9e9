/*
 * Feeds every dialogs-header state into a DialogsHeaderCollector; the collection suspends and
 * never returns normally.
 */
package quamelio.terminal.app.trading.strategy.ladder

internal suspend fun FragNewStrategyLadder.collectDialogsHeaderState(): Nothing = (fData as FDNewStrategyLadder).dialogsHeaderState.collect(
    DialogsHeaderCollector(this)
)
