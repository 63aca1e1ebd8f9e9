/*
 * Suspends while collecting orderParams from the cast data holder, giving each value to
 * ObdParamsCollector.
 */
package quamelio.terminal.app.trading.strategy.obd

internal class ObdParamsObserver(private val fragment: FragNewStrategyObd) {
    suspend fun observe() {
        (fragment.fData as FDNewStrategyObd).orderParams.collect(ObdParamsCollector(fragment))
    }
}
