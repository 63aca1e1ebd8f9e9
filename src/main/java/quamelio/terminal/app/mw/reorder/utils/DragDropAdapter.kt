/*
 * Contract for list adapters that hide an item by id and swap two positions.
 */
package quamelio.terminal.app.mw.reorder.utils

interface DragDropAdapter {
     fun select(mMobileItemId: Long)
     fun swap(leftIndex:Int,rightIndex:Int)
}
