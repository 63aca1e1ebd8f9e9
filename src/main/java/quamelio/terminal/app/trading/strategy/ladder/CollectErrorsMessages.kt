/*
 * Passes every errors-message emission to an ErrorsMessagesCollector; the collection suspends and
 * never returns normally.
 */
package quamelio.terminal.app.trading.strategy.ladder

internal suspend fun FragNewStrategyLadder.collectErrorsMessages(): Nothing = (fData as FDNewStrategyLadder).errorsMessages.collect(
    ErrorsMessagesCollector(this)
)
