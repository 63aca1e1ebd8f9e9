/*
 * Applies a caller-built RecyclerViewConfig to a RecyclerView and reads the bound items back from
 * its adapter.
 */
package quamelio.terminal5.util.binding.recycler.dsl

import androidx.recyclerview.widget.RecyclerView
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import quamelio.terminal5.util.binding.recycler.RecyclerViewConfig

inline fun RecyclerView.configure(
    adapter: MultiBindingAdapter,
    block: RecyclerViewConfig.() -> Unit = {},
) {
    // The whole block runs before the view is touched, so its last layoutManager assignment wins.
    val config = RecyclerViewConfig(context).apply(block)

    layoutManager = config.layoutManager
    this.adapter = adapter
    config.itemDecorations.forEach(::addItemDecoration)
    config.itemTouchHelper?.attachToRecyclerView(this)
}

/**
 * Yields null for a non-MultiBindingAdapter adapter; T is unchecked, so a wrong type fails only
 * when elements are read.
 */
@Suppress("UNCHECKED_CAST")
fun <T> RecyclerView.getItems(): List<T>? =
    (this.adapter as? MultiBindingAdapter)?.items as? List<T>
