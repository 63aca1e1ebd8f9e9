/*
 * Adds TTDecimal values onto ZERO, so an empty iterable sums to ZERO.
 */
package quamelio.terminal5.helper

import quamelio.terminal.common.utility.TTDecimal

fun Iterable<TTDecimal>.sum(): TTDecimal {
    var sum: TTDecimal = TTDecimal.ZERO
    for (element in this) {
        sum = sum.add(element)
    }
    return sum
}
