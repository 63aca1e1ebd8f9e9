/*
 * Wraps an inner error's state string; NONE holds an empty state.
 */
package lv.dradanex.core.cabinet.models.errors

data class InnerErrorDetails(
    val state: String
) {
    companion object {
        val NONE = InnerErrorDetails("")
    }
}
