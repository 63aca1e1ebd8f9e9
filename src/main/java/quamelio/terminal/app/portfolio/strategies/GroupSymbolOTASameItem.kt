/*
 * Item identity uses plain equals, the same test that GroupSymbolOTASameContent applies.
 */
package quamelio.terminal.app.portfolio.strategies

private val GroupSymbolOTASameItem = { old: Any, new: Any -> old == new }
