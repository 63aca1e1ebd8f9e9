/*
 * A predicate that is true only for ModelGroupSymbolStrategy elements, whatever their type
 * argument.
 */
package quamelio.terminal.app.portfolio.strategies

private val GroupSymbolLaddersIsItem = { it: Any -> it is ModelGroupSymbolStrategy<*> }
