/*
 * Treats null or the text "null" in any case as a missing JSON field, and the blank-aware variants
 * also treat blank text as missing.
 */
package lv.dradanex.core.common.utils

fun String?.isJsonFieldNull(): Boolean = this == null || equals("null", true)

fun String?.isJsonFieldNullOrBlank(): Boolean = isNullOrBlank() || equals("null", true)

fun String?.getJsonFieldOrEmpty(): String = if (isJsonFieldNullOrBlank()) "" else this.orEmpty()

fun String?.getJsonFieldOrNull(): String? = if (isJsonFieldNull()) null else this
