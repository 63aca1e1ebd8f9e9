/*
 * Suspends while collecting orderParamsWarning from the cast data holder, applying each value
 * through ObdWarningsCollector.
 */
package quamelio.terminal.app.trading.strategy.obd

internal class ObdWarningsObserver(private val fragment: FragNewStrategyObd) {


    suspend fun observe() {
        (fragment.fData as FDNewStrategyObd).orderParamsWarning.collect(
            ObdWarningsCollector(fragment)
        )
    }
}
