/*
 * Normalizes URL text to an https scheme and compares addresses while ignoring an http or https
 * prefix.
 */
package lv.dradanex.core.common.utils

fun String.toHttpsPrefix(): String {
    return trim()
        .let {
            if (it.isNotEmpty() && !it.startsWith("https://") && !it.startsWith("http://")) "https://$it"
            else if (it.startsWith("http://")) "https://" + it.removePrefix("http://")
            else it
        }
}

fun String.removeHttpPrefix(): String {
    return trim()
        .removePrefix("http://")
        .removePrefix("https://")
}

/**
 * Returns false if either side is null or blank. Otherwise the strings match when they are equal
 * as given or equal once trimmed and stripped of a scheme.
 */
infix fun String?.theSameHttpUrl(address: String?): Boolean {
    return if (!isNullOrBlank() && !address.isNullOrBlank()) {
        var result = false
        if (this == address)
            result = true
        else if (removeHttpPrefix() == address.removeHttpPrefix())
            result = true
        result
    } else false
}
