/*
 * A predicate that accepts any ModelGroupSymbolStrategy, with a star projection so every type
 * argument matches.
 */
package quamelio.terminal.app.portfolio.strategies

private val GroupSymbolOBDIsItem = { it: Any -> it is ModelGroupSymbolStrategy<*> }
