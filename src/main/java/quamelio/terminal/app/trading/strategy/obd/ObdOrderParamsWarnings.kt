/*
 * Carries validation results for OBD order parameters, where null means no warning.
 */
package quamelio.terminal.app.trading.strategy.obd

data class ObdOrderParamsWarnings(
    val firstOrderPriceWarning: String? = null,
    val firstVisibleVolumeWarning: String? = null,
    val errorLowBalance: Boolean = false
)
