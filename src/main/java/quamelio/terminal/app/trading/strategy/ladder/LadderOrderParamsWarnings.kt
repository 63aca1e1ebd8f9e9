/*
 * Validation results: optional warning texts for both end prices, plus a low-balance flag.
 */
package quamelio.terminal.app.trading.strategy.ladder

data class LadderOrderParamsWarnings(
    val firstOrderPriceWarning: String? = null,
    val lastOrderPriceWarning: String? = null,
    val errorLowBalance: Boolean = false

)
