/*
 * Private reference to the ladder item binding's bind function, which wraps an inflated view.
 */
package quamelio.terminal.app.portfolio.strategies

import dradanex.quamelio.terminal.databinding.RvItemPortfolioGroupStrategiesLadderItemBinding

private val LaddersBinder = RvItemPortfolioGroupStrategiesLadderItemBinding::bind
