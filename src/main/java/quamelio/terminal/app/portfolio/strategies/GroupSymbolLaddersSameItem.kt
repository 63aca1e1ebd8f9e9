/*
 * Item identity uses plain equals, the same test that GroupSymbolLaddersSameContent applies.
 */
package quamelio.terminal.app.portfolio.strategies

private val GroupSymbolLaddersSameItem = { old: Any, new: Any -> old == new }
