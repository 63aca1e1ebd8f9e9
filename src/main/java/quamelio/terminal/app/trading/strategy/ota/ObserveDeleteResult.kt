/*
 * Routes each delete result to the back-press collector and never returns normally.
 */
package quamelio.terminal.app.trading.strategy.ota

suspend fun FragEditStrategyOta.observeDeleteResult(): Nothing = (fData as FDEditStrategyOta).deleteResult.collect(
    FragEditStrategyOta.BackPressedCollector(this)
)
