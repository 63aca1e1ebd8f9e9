package quamelio.terminal.common.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import quamelio.terminal5.helper.theResources

/**
 * Leaves spaceSize px below every item but the last.
 */
class VerticalSpaceItemDecoration(
    private val spaceSize: Int = theResources.getDimension(R.dimen.space_padding_top_half).toInt()
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position != parent.adapter?.itemCount?.minus(1)) {
            outRect.bottom = spaceSize
        }
    }
}
