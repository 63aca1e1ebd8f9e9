/*
 * Item identity uses plain equals, the same test that OBDSameContent applies.
 */
package quamelio.terminal.app.portfolio.strategies

private val OBDSameItem = { old: Any, new: Any -> old == new }
