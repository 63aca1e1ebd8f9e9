/*
 * Holds a dialog header's display strings as one immutable value, with every text field defaulting
 * to empty.
 */
package quamelio.terminal.app.trading.strategy.ota

import kotlin.random.Random

/**
 * Because hash is random and takes part in equals, two separately built states differ even with
 * equal text, while copy() keeps the original hash.
 */
data class DialogsHeaderDataState(
    val hash:Int = Random.nextInt(),
    val firstAvailable1: String? = "",
    val firstAvailable2: String? = "",
    val secondAvailable1: String? = "",
    val secondAvailable2: String? = "",
    val volume: String = "",
    val pointValue: String = "",
    val firstPrice: String = "",
    val firstLocked: String = "",
    val secondPrice: String = "",
    val equity: String =  "",
    val margin: String = "",
    val marginOrder: String = ""
)
