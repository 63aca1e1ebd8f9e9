/*
 * Compares an old and a new TradeTReport list for DiffUtil: rows count as the same item when their
 * reportId matches, and as unchanged only when the reports are equal.
 */
package quamelio.terminal.app.history.utils

import androidx.recyclerview.widget.DiffUtil

import quamelio.terminal5.tts.data.history.TradeTReport

class MyDifUtil(
        private val listOld: MutableList<TradeTReport>,
        private val listNew: MutableList<TradeTReport>,
    ) : DiffUtil.Callback() {

    override fun getOldListSize() = listOld.size

    override fun getNewListSize() = listNew.size

    /**
     * A report that keeps its reportId but changes fields counts as an update, not a removal and
     * insertion.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int)
            = listNew[newItemPosition].reportId == listOld[oldItemPosition].reportId

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int)
            = listNew[newItemPosition] == listOld[oldItemPosition]
}
