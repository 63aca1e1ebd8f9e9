/*
 * Carries one order or position line's label, price, quantity, type and color into JSFunctions
 * payloads.
 */
package quamelio.terminal.app.charts.trading_view.js

import quamelio.terminal.common.utility.TTDecimal

data class JsonLine(
        val title: String,
        val price: TTDecimal,
        val quantity: String = "",
        val type: String = "",
        val color: Int,
        val lineIDsVisibility: Boolean) {

    companion object {
        /**
         * Joins orderId and suffix with one space, so 42 and "TP" give "42 TP".
         */
        fun getLineID(orderId: Long, suffix: String) = String.format("%s %s", orderId, suffix)
    }
}
