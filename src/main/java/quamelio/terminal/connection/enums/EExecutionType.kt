/*
 * Names the stages an order execution report can be in, with an integer code for each through
 * toUInt and fromUInt, and an upper-case log label through getHumanLog. Both toUInt and
 * getHumanLog end in an else branch, so a constant left out of them still compiles and falls back
 * to code 0 or to its enum name.
 */
package quamelio.terminal.connection.enums

enum class EExecutionType {
    NEW,
    FILL,
    PARTIAL_FILL,
    ACTIVATED,
    CANCELED,
    PENDING_CANCEL,
    REJECTED,
    CALCULATED,
    EXPIRED,
    REPLACED,
    PENDING_REPLACE,
    PENDING_CLOSE,
    SPLIT,
    CHARGED_SWAP,
    ;

    fun getHumanLog(): String {
        return when(this) {
            NEW               ->  "NEW"
            FILL              ->  "FILL"
            PARTIAL_FILL      ->  "PARTIAL_FILL"
            CANCELED          ->  "CANCELED"
            PENDING_CANCEL    ->  "PENDING_CANCEL"
            REJECTED          ->  "REJECTED"
            CALCULATED        ->  "CALCULATED"
            EXPIRED           ->  "EXPIRED"
            REPLACED          ->  "REPLACED"
            PENDING_REPLACE   ->  "PENDING_REPLACE"
            PENDING_CLOSE     ->  "PENDING_CLOSE"
            SPLIT             ->  "SPLIT"
            CHARGED_SWAP      ->  "CHARGED_SWAP"
            else              -> {
                // ACTIVATED is not listed above and reaches this branch, where it gets its own
                // name as its label.
                if (this == ACTIVATED) "ACTIVATED" else ""+this
            }
        }
    }

    /**
     * NEW and ACTIVATED both fall to else and encode as 0, while fromUInt(0) returns NEW, so
     * ACTIVATED does not survive a round trip through the integer code.
     */
    fun toUInt(): Int {
        return when(this) {
            FILL             -> 1
            PARTIAL_FILL     -> 2
            CANCELED         -> 3
            PENDING_CANCEL   -> 4
            REJECTED         -> 5
            CALCULATED       -> 6
            EXPIRED          -> 7
            REPLACED         -> 8
            PENDING_REPLACE  -> 9
            PENDING_CLOSE    -> 10
            SPLIT            -> 11
            CHARGED_SWAP     -> 12
            else             -> 0
        }
    }

    companion object {
        @JvmStatic
        @Throws(Exception::class)
        fun fromUInt(value: Int): EExecutionType {
            // Codes 0 to 12 decode as in toUInt; any other value throws an Exception with the
            // message "Invalid enum value".
            return when (value) {
                0  -> NEW
                1  -> FILL
                2  -> PARTIAL_FILL
                3  -> CANCELED
                4  -> PENDING_CANCEL
                5  -> REJECTED
                6  -> CALCULATED
                7  -> EXPIRED
                8  -> REPLACED
                9  -> PENDING_REPLACE
                10 -> PENDING_CLOSE
                11 -> SPLIT
                12 -> CHARGED_SWAP
                else -> throw Exception("Invalid enum value")
            }
        }
    }
}
