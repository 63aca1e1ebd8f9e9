/*
 * Extension builders on RecyclerViewConfig that create a linear, grid or staggered-grid layout
 * manager, run the caller's block on it and store it in the config's layoutManager, so calling a
 * second builder replaces the first.
 */
package quamelio.terminal5.util.binding.recycler.dsl

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import quamelio.terminal5.util.binding.recycler.RecyclerViewConfig

fun RecyclerViewConfig.linearLayout(
    block: LinearLayoutManager.() -> Unit = {},
) {
    layoutManager = LinearLayoutManager(context).apply(block)
}

fun RecyclerViewConfig.gridLayout(
    spansCount: Int = 1,
    block: GridLayoutManager.() -> Unit = {},
) {
    // The block runs after construction, so it can still change the span count or set a span size
    // lookup.
    layoutManager = GridLayoutManager(context, spansCount).apply(block)
}

fun RecyclerViewConfig.staggeredGridLayout(
    spansCount: Int = 1,
    orientation: Int = RecyclerView.VERTICAL,
    block: StaggeredGridLayoutManager.() -> Unit = {},
) {
    layoutManager = StaggeredGridLayoutManager(spansCount, orientation).apply(block)
}
