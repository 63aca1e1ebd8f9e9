/*
 * Applies a RecyclerViewConfig filled by the caller's block to a RecyclerView, and reads the
 * adapter's items back with a type check.
 */
package lv.dradanex.core.android.ui.recycler.dsl

import androidx.recyclerview.widget.RecyclerView

import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import quamelio.terminal5.util.binding.recycler.RecyclerViewConfig

fun RecyclerView.configure(adapter: MultiBindingAdapter,
                           block: RecyclerViewConfig.() -> Unit = {}) {
  // The block fills a fresh config first. The layout manager is set before the adapter, and the
  // touch helper is attached last, only when one was configured.
  val config = RecyclerViewConfig(context).apply(block)
  layoutManager = config.layoutManager
  setAdapter(adapter)
  config.itemDecorations.forEach(this::addItemDecoration)
  config.itemTouchHelper?.attachToRecyclerView(this)
}

/**
 * Returns the adapter items, or null unless all of them are of type [T].
 */
inline fun <reified T> RecyclerView.getItems(): List<T?>? {
  return (adapter as? MultiBindingAdapter)?.items?.let { items ->
    items.filterIsInstance<T>().also {
      // Because getItems and these lambdas are inline, this return exits getItems itself. For
      // example, 3 items with 2 of type T give null.
      if (it.size != items.size) return null
    }
  }
}
