/*
 * Compares BigDecimal values by numeric value only, ignoring scale, so 1.0 equals 1.00.
 */
package lv.dradanex.core.common.utils

import java.math.BigDecimal

infix fun BigDecimal.equalsTo(other: BigDecimal): Boolean = this.compareTo(other) == 0

infix fun BigDecimal.notEqualsTo(other: BigDecimal): Boolean = this.compareTo(other) != 0
