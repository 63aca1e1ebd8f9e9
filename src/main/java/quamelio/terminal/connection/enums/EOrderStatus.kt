/*
 * Lists order lifecycle states with a numeric code from 0 to 11 that follows declaration order.
 * toUInt and fromUInt are inverses over that range, and fromUInt throws for any value outside it.
 * humanLog supplies English labels for logs.
 */
package quamelio.terminal.connection.enums

enum class EOrderStatus() {
    NEW, PARTIALLY_FILLED, FILLED, CANCELED,
    PENDING_CANCEL, REJECTED, CALCULATED, ACTIVATED, EXPIRED, PENDING_REPLACE, PENDING_CLOSE, EXECUTING;

    fun toUInt(): Int = when (this) {
        NEW -> 0
        PARTIALLY_FILLED -> 1
        FILLED -> 2
        CANCELED -> 3
        PENDING_CANCEL -> 4
        REJECTED -> 5
        CALCULATED -> 6
        ACTIVATED -> 7
        EXPIRED -> 8
        PENDING_REPLACE -> 9
        PENDING_CLOSE -> 10
        EXECUTING -> 11
        else -> -1
    }

    /**
     * ACTIVATED is logged as "DONE". PENDING_CLOSE has no case here, so it falls through to the
     * constant name, giving "PENDING_CLOSE" with an underscore, while the other multi-word states
     * use spaces.
     */
    val humanLog: String
        get() = when (this) {
            NEW -> "NEW"
            PARTIALLY_FILLED -> "PARTIALLY FILLED"
            FILLED -> "FILLED"
            CANCELED -> "CANCELED"
            PENDING_CANCEL -> "PENDING CANCEL"
            REJECTED -> "REJECTED"
            CALCULATED -> "CALCULATED"
            ACTIVATED -> "DONE"
            EXPIRED -> "EXPIRED"
            PENDING_REPLACE -> "PENDING REPLACE"
            EXECUTING -> "EXECUTING"
            else -> "$this"
        }


    companion object {
        /**
         * New states must be added in toUInt, here and in humanLog together, or their codes will
         * not round-trip.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun fromUInt(value: Int) = when (value) {
            0 -> NEW
            1 -> PARTIALLY_FILLED
            2 -> FILLED
            3 -> CANCELED
            4 -> PENDING_CANCEL
            5 -> REJECTED
            6 -> CALCULATED
            7 -> ACTIVATED
            8 -> EXPIRED
            9 -> PENDING_REPLACE
            10 -> PENDING_CLOSE
            11 -> EXECUTING
            else -> throw Exception("Invalid enum value")
        }
    }
}
