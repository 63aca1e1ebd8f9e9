/*
 * Hands each error message from fData to an ErrorsCollector built on this fragment.
 */
package quamelio.terminal.app.trading.strategy.obd

internal suspend fun FragEditStrategyObd.collectErrorsMessages() {
    fData.errorsMessages.collect(ErrorsCollector(this))
}
