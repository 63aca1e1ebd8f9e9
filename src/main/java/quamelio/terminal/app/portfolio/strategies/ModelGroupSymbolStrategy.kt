/*
 * Header plus rows for one symbol's strategy group; the converters set counterOrders to the row
 * count.
 */
package quamelio.terminal.app.portfolio.strategies

data class ModelGroupSymbolStrategy<T>(
    val listOrders: List<T> = emptyList(),
    val symbolName: String?,
    val symbolId: String?,
    val counterOrders: Int
)
