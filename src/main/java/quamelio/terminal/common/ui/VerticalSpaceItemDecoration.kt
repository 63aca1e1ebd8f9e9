package quamelio.terminal.common.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R

/**
 * Leaves spaceSize px below every item but the last; without a size, the half top padding of
 * the app's dimensions.
 */
class VerticalSpaceItemDecoration(
    private val spaceSize: Int = -1
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position != parent.adapter?.itemCount?.minus(1)) {
            outRect.bottom =
                if (spaceSize >= 0) spaceSize else parent.resources.getDimension(R.dimen.space_padding_top_half).toInt()
        }
    }
}
