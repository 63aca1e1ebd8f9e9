/*
 * Fields carrying optional warning texts for two orders' price and visible volume, plus a
 * low-balance error flag.
 */
package quamelio.terminal.app.trading.strategy.ota

data class OtaOrderParamsWarnings(
    val firstOrderPriceWarning: String? = null,
    val secondOrderPriceWarning: String? = null,
    val firstVisibleVolumeWarning: String? = null,
    val secondVisibleVolumeWarning: String? = null,
    val errorLowBalance: Boolean = false,
)
