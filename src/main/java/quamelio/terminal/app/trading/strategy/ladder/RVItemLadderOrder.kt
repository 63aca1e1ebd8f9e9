/*
 * Holds one ladder order row for display, with its formatted price and volume and its raw volume.
 */
package quamelio.terminal.app.trading.strategy.ladder

import quamelio.terminal.common.utility.TTDecimal

data class RVItemLadderOrder(
    val counter: Int,
    val priceStr: String,
    val volumeStr: String,
    val volumeValue: TTDecimal,
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore both styles.
     */
    var priceTextStyle: TextColorStyle = TextColorStyle.Default
    var volumeTextStyle: TextColorStyle = TextColorStyle.Default
}
