/*
 * Item identity uses plain equals, the same test that GroupSymbolOCOSameContent applies.
 */
package quamelio.terminal.app.portfolio.strategies

private val GroupSymbolOCOSameItem = { old: Any, new: Any -> old == new }
