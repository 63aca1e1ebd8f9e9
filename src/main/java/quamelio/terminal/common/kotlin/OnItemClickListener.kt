/*
 * Click callback for one item; being a fun interface, it accepts a Kotlin lambda.
 */
package quamelio.terminal.common.kotlin

fun interface OnItemClickListener<T> {
    fun onItemClick(item: T)
}
