package lv.dradanex.core.common.utils.preferences

/**
 * Returns the Int value when it fits Int's range, else null.
 */
fun Long.toIntOrNull(): Int? =
        if (this in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong()) this.toInt() else null
