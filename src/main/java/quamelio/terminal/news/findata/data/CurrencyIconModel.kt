/*
 * Pairs a currency title with the name of its icon resource.
 */
package quamelio.terminal.news.findata.data

data class CurrencyIconModel(
    val title: String,
    val iconRes: String
)
