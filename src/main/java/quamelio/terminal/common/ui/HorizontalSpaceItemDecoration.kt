package quamelio.terminal.common.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import quamelio.terminal5.helper.theResources

class HorizontalSpaceItemDecoration(
    val count: Int = -1,
    private val spaceSize: Int = theResources.getDimension(R.dimen.space_padding_top_half).toInt(),
    val hasFirstUploadBlock: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        //берем позицию сьема
        val position = parent.getChildAdapterPosition(view)

        // With -1 or 0 (no rows), every item except the last gets right spacing. Otherwise count
        // items form a row, and the last item of each row gets none. Example, count 3: positions 2
        // and 5 get none.
        when (count) {
            -1, 0 -> {
                if (position != parent.adapter?.itemCount?.minus(1)) {
                    outRect.right = spaceSize
                }
            }
            else -> {
                var effectivePos = when {
                    // Position 0 gets no offset, and the rest shift by 2. Example, count 3:
                    // position 1 gets none, position 2 gets spacing.
                    hasFirstUploadBlock -> if (position != 0) position + 2 else return
                    else -> position + 1
                }

                if ((effectivePos) % count != 0) {
                    outRect.right = spaceSize
                }
            }
        }
    }
}
