/*
 * Item identity uses plain equals, the same test that GroupSymbolOBDSameContent applies.
 */
package quamelio.terminal.app.portfolio.strategies

private val GroupSymbolOBDSameItem = { old: Any, new: Any -> old == new }
