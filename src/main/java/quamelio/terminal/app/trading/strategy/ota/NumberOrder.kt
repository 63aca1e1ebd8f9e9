/*
 * Picks which of the two OTA orders a factory helper builds.
 */
package quamelio.terminal.app.trading.strategy.ota

sealed class NumberOrder {
    object First : NumberOrder()
    object Second : NumberOrder()
}
