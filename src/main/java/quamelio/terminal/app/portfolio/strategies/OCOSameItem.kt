/*
 * Item identity uses plain equals, the same test that OCOSameContent applies.
 */
package quamelio.terminal.app.portfolio.strategies

private val OCOSameItem = { old: Any, new: Any -> old == new }
