package quamelio.terminal.app.portfolio.ui

import quamelio.terminal.common.utility.TTDecimal

/**
 * Money totals that a group of positions exposes, all as TTDecimal.
 */
interface PositionGroup{
    val netPL:TTDecimal
    val swap:TTDecimal
    val commission:TTDecimal
    val rebateTotal: TTDecimal
    fun hasCrossRate(): Boolean
}
