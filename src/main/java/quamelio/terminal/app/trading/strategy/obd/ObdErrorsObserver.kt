/*
 * Casts fData to FDNewStrategyObd, which fails for any other type, then suspends while feeding
 * errorsMessages to ObdErrorsCollector.
 */
package quamelio.terminal.app.trading.strategy.obd

internal class ObdErrorsObserver(private val fragment: FragNewStrategyObd) {

    suspend fun observe() {
        (fragment.fData as FDNewStrategyObd).errorsMessages.collect(
            ObdErrorsCollector(
                fragment
            )
        )
    }
}
