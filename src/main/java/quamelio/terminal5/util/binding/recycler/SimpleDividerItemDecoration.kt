package quamelio.terminal5.util.binding.recycler

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves an empty gap of [size] px after each item: below it for a VERTICAL orientation, at its end
 * for a HORIZONTAL one. The last item gets the gap only if [shouldDecorateLastItem].
 */
class SimpleDividerItemDecoration private constructor(
    private val orientation: Int,
    private val shouldDecorateLastItem: Boolean,
    private val size: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (!shouldDecorateLastItem && position == state.itemCount - 1) return
        if (orientation == RecyclerView.VERTICAL) outRect.bottom = size else outRect.right = size
    }

    /** Unless set, the gap is 1 dp, after every item but the last, below the items. */
    class Builder(context: Context) {
        private var orientation = RecyclerView.VERTICAL
        private var shouldDecorateLastItem = false
        private var size = Math.round(context.resources.displayMetrics.density)

        fun setOrientation(orientation: Int) = apply { this.orientation = orientation }

        fun setShouldDecorateLastItem(shouldDecorateLastItem: Boolean) =
            apply { this.shouldDecorateLastItem = shouldDecorateLastItem }

        fun setSize(size: Int) = apply { this.size = size }

        fun build() = SimpleDividerItemDecoration(orientation, shouldDecorateLastItem, size)
    }
}
