package quamelio.terminal5.util.binding.recycler

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import lv.dradanex.core.android.ui.setSafeOnClickListener

/**
 * Holds the callbacks for one ViewHolder; each setter replaces the previous block, and unset
 * blocks are no-ops.
 */
class HolderBinder<Type, Binding : ViewBinding>(
    val viewHolder: RecyclerView.ViewHolder
) {
    internal var itemPosition: Int = 0
    internal var bindingBlock: Binding.(item: Type) -> Unit = {}
    internal var onDetachedFromWindow: Binding.() -> Unit = {}
    internal var onAttachedToWindow: Binding.() -> Unit = {}

    val itemView: View
        get() = viewHolder.itemView

    /**
     * Read-only view of itemPosition, which is 0 until assigned.
     */
    val position: Int
        get() = itemPosition

    // Stores the block that binds an item to this holder's views. Declared with its own type
    // parameters on the holder, so callers may name them: bindView<ItemBinding, Item> { ... }
    fun <B : ViewBinding, T> HolderBinder<T, B>.bindView(
        bindingBlock: B.(item: T) -> Unit
    ) {
        this.bindingBlock = bindingBlock
    }


    fun onDetachedFromWindow(b: Binding.() -> Unit) {
        onDetachedFromWindow = b
    }

    fun onAttachedToWindow(b: Binding.() -> Unit) {
        onAttachedToWindow = b
    }


    /* Resource helpers resolved against the item view's context */
    fun getString(resourceId: Int): String = itemView.context.getString(resourceId)
    fun getString(resourceId: Int, vararg formatArgs: Any?): String =
        itemView.context.getString(resourceId, *formatArgs)
    fun getDrawable(resourceId: Int): Drawable? =
        ContextCompat.getDrawable(itemView.context, resourceId)

    fun getColor(resourceId: Int): Int =
        itemView.context.getColor(resourceId)

    fun getColorStateList(resourceId: Int): ColorStateList? =
        ContextCompat.getColorStateList(itemView.context, resourceId)

    /**
     * V comes from the call site; a mismatched type fails with ClassCastException where the result
     * is used.
     */
    inline fun <reified V : View> findViewById(id: Int): V =
        itemView.findViewById(id)

    // Clicks on the item view within a second of the last accepted one are dropped.
    fun setSafeOnClickListener(l: (View) -> Unit) {
        itemView.setSafeOnClickListener(onSafeClick = l)
    }

    fun setOnClickListener(l: View.() -> Unit){
        // The view passed in is the clicked itemView; !! only narrows the nullable platform type.
        itemView.setOnClickListener { view -> l.invoke(view!!) }
    }
}
