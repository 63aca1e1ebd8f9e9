/*
 * Holds an error message, either a string resource id or a format string, together with format
 * arguments, and turns it into text for a fragment; any Int among the arguments is first replaced
 * by its string resource, and other message types are logged and give an empty string.
 */
package quamelio.terminal5.app.navgraph

import androidx.fragment.app.Fragment

import timber.log.Timber

data class ExtendedError(
    val message: Any,
    val formatArgs: List<Any> = listOf()
) {
    fun resolveMessage(fragment: Fragment) = when (message) {
        is Int -> {
            val args = formatArgs.map { if (it is Int) fragment.resources.getString(it) else it }
                .toTypedArray()
            fragment.resources.getString(message, *args)
        }
        is String -> {
            val args = formatArgs.map { if (it is Int) fragment.resources.getString(it) else it }
                .toTypedArray()
            String.format(message, *args)
        }
        else -> {
            Timber.e("Unsupported message type: ${message::class.java}")
            ""
        }
    }
}
