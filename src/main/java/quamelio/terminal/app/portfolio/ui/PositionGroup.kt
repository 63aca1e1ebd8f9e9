/*
 * Totals a position group exposes: net profit and loss, swap, commission, rebate, and a cross-rate
 * flag.
 */
package quamelio.terminal.app.portfolio.ui

import quamelio.terminal.common.utility.TTDecimal

interface PositionGroup{
    fun getNetPL():TTDecimal
    fun getSwap():TTDecimal
    fun getCommission():TTDecimal
    val rebateTotal: TTDecimal
    fun hasCrossRate(): Boolean
}
