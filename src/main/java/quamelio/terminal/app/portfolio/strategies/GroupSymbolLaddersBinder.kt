/*
 * Private reference to the generated binding's bind function, which wraps an inflated item view.
 */
package quamelio.terminal.app.portfolio.strategies

import dradanex.quamelio.terminal.databinding.RvItemPortfolioGroupStrategiesGroupSymbolBinding

private val GroupSymbolLaddersBinder = RvItemPortfolioGroupStrategiesGroupSymbolBinding::bind
