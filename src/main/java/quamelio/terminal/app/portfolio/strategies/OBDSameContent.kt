/*
 * Two elements count as having the same content only when equals reports them equal.
 */
package quamelio.terminal.app.portfolio.strategies

private val OBDSameContent = { old: Any, new: Any -> old == new }
