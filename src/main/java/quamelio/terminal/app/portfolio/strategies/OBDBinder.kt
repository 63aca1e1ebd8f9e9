/*
 * Private reference to the OBD item binding's bind function, which wraps an inflated view.
 */
package quamelio.terminal.app.portfolio.strategies

import dradanex.quamelio.terminal.databinding.RvItemPortfolioGroupStrategiesObdItemBinding

private val OBDBinder = RvItemPortfolioGroupStrategiesObdItemBinding::bind
