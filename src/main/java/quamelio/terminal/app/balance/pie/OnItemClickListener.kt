/*
 * Lets a list item report a selected slice index to its host.
 */
package quamelio.terminal.app.balance.pie

interface OnItemClickListener {
    fun setSlice(slice: Int)
}
