/*
 * Holds immutable header text values. Hash defaults to a random Int, so two states built with
 * identical text usually differ under equals.
 */
package quamelio.terminal.app.trading.strategy.obd

import kotlin.random.Random

data class DialogsHeaderDataState(
    val hash: Int = Random.nextInt(),
    val available1: String? = "",
    val available2: String? = "",
    val volume: String = "",
    val pointValue: String = "",
    val price: String = "",
    val equity: String = "",
    val margin: String = "",
    val marginOrder: String = ""
)
