/*
 * Criteria that `isContainFilter` in AppError.kt matches against HTTP exceptions.
 */
package quamelio.terminal5.util

sealed class FilterEx {
    class Code(val code: Int) : FilterEx()
    class PartUrl(val value: String) : FilterEx()
    class Message(val message: String) : FilterEx()
}
