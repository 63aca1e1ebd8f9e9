/*
 * Private reference to the generated group-symbol binding's bind function, which wraps an item
 * view.
 */
package quamelio.terminal.app.portfolio.strategies

import dradanex.quamelio.terminal.databinding.RvItemPortfolioGroupStrategiesGroupSymbolBinding

private val GroupSymbolOCOBinder = RvItemPortfolioGroupStrategiesGroupSymbolBinding::bind
