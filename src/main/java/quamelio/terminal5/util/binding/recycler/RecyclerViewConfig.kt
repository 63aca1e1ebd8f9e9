package quamelio.terminal5.util.binding.recycler

import android.content.Context

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * What the configure block collects for a RecyclerView: configure applies it once the block has
 * run. Unless the block picks another layout, items go in a vertical list.
 */
class RecyclerViewConfig(val context: Context) {
    var layoutManager: RecyclerView.LayoutManager? = LinearLayoutManager(context)
    val itemDecorations = mutableListOf<RecyclerView.ItemDecoration>()
    var itemTouchHelper: ItemTouchHelper? = null
}
