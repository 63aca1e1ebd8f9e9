/*
 * Tablet variant that consumes back presses instead of going back.
 */
package quamelio.terminal.app.portfolio.exchange.quick

class FragQuickExchangeTablet : FragQuickExchange() {
    override fun onBackPressed(): Boolean {
        return true
    }
}
