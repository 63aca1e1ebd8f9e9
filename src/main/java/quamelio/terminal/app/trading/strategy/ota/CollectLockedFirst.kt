/*
 * Collects the first order's locked-amount flow into a LockedFirstCollector, suspending until
 * collection ends.
 */
package quamelio.terminal.app.trading.strategy.ota

internal suspend fun collectLockedFirst(frag: FragNewStrategyOta) {
    val orderLockedFirst = (frag.fData as FDNewStrategyOta).orderLockedFirst
    orderLockedFirst.collect(LockedFirstCollector(frag))
}
