/*
 * A predicate that is true only when a list element is a ModelLadder.
 */
package quamelio.terminal.app.portfolio.strategies

private val LaddersIsItem = { it: Any -> it is ModelLadder }
