/*
 * Lower and upper bounds on a ladder's order count.
 */
@file:JvmName("LadderOrderParamsKt")

package quamelio.terminal.app.trading.strategy.ladder

const val LADDER_MIN_NUMBERS_OF_ORDERS = 2
const val LADDER_MAX_NUMBERS_OF_ORDERS = 20
