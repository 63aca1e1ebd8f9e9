/*
 * Builds divider decorations and adds them to the config's decoration list, which configure later
 * adds to the RecyclerView one by one.
 */
package lv.dradanex.core.android.ui.recycler.dsl

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import quamelio.terminal5.util.binding.recycler.RecyclerViewConfig

/**
 * block runs on the new divider before it is added, so changes such as setDrawable are already in
 * place on the decoration that gets added.
 */
fun RecyclerViewConfig.dividerItemDecoration(
  orientation: Int = DividerItemDecoration.VERTICAL,
  block: (dividerItemDecoration: DividerItemDecoration) -> Unit
) {
  DividerItemDecoration(context, orientation).apply(block).also { itemDecoration(it) }
}

/**
 * Adds a divider drawn with an empty square bitmap of the given size.
 */
fun RecyclerViewConfig.dividerItemDecoration(
  size: Int,
  orientation: Int = DividerItemDecoration.VERTICAL) {
  val dividerItemDecoration = DividerItemDecoration(context, orientation)
  // A new ARGB_8888 bitmap starts fully transparent, so this divider draws nothing visible and
  // only spaces the items apart.
  val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
  val resources = context.resources
  dividerItemDecoration.setDrawable(BitmapDrawable(resources, bitmap))
  itemDecoration(dividerItemDecoration)
}

fun RecyclerViewConfig.itemDecoration(decoration: RecyclerView.ItemDecoration) {
  itemDecorations.add(decoration)
}
