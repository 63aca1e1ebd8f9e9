/*
 * Extension helpers that build divider decorations from the config's context and append them, in
 * call order, to its itemDecorations list.
 */
@file:JvmName("ItemDecorationKt")

package quamelio.terminal5.util.binding.recycler.dsl

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import quamelio.terminal5.util.binding.recycler.RecyclerViewConfig

fun RecyclerViewConfig.dividerItemDecoration(
        orientation: Int = DividerItemDecoration.VERTICAL,
        block: DividerItemDecoration.() -> Unit) {
    val decoration = DividerItemDecoration(context, orientation)
    // block runs before the decoration is added, so it can swap the drawable or tweak the divider
    // first.
    decoration.block()
    itemDecoration(decoration)
}

fun RecyclerViewConfig.dividerItemDecoration(size: Int, orientation: Int = DividerItemDecoration.VERTICAL) {
    val decoration = DividerItemDecoration(context, orientation)
    // The divider is a blank size-by-size bitmap whose intrinsic size sets the gap; size 0 makes
    // createBitmap throw.
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    decoration.setDrawable(BitmapDrawable(context.resources, bitmap))
    itemDecoration(decoration)
}

fun RecyclerViewConfig.itemDecoration(decoration: RecyclerView.ItemDecoration) {
    itemDecorations.add(decoration)
}
