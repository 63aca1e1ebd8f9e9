/*
 * A predicate that is true only when a list element is a ModelOCO.
 */
package quamelio.terminal.app.portfolio.strategies

private val OCOIsItem = { it: Any -> it is ModelOCO }
