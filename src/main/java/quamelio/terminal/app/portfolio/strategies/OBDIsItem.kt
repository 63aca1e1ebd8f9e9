/*
 * A predicate that is true only when a list element is a ModelOBD.
 */
package quamelio.terminal.app.portfolio.strategies

private val OBDIsItem = { it: Any -> it is ModelOBD }
