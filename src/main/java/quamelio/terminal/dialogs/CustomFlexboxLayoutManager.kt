/*
 * Shows one chip view per Chips item inside the given FlexboxLayout and passes taps on a chip's
 * text to onSelectItem and taps on its end icon to onDeleteItem. Each inflated binding is kept in
 * listViews. Later calls find a chip there by comparing its displayed text with Chips.name, either
 * to remove it from the layout or to recolour every chip so only the matching one is highlighted.
 * The callbacks are read when a tap happens, so they can be assigned before or after setItems.
 */
package quamelio.terminal.dialogs

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import fxopen.mobile.trader.R
import dradanex.quamelio.terminal.databinding.RvItemChipsBinding
import android.view.LayoutInflater
import quamelio.terminal.dialogs.SaveChartLayoutBottomDialog.Chips

class CustomFlexboxLayoutManager(private val flexboxLayout: FlexboxLayout) {
    /**
     * Bindings in the order they were added; deleteItems and setSelectedChips match entries by
     * text, so with duplicate names only the first is found by deleteItems.
     */
    private val listViews = mutableListOf<RvItemChipsBinding>()

    var onDeleteItem: ((Chips) -> Unit)? = null
    var onSelectItem: ((Chips) -> Unit)? = null

    /**
     * Appends to whatever is already shown; calling it twice with the same list adds each chip
     * again.
     */
    fun setItems(list: List<Chips>) {
        list.forEach { addViewChips(it) }
    }

    @SuppressLint("ResourceAsColor")
    private fun addViewChips(item: Chips) {
        val inflater = flexboxLayout.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The root is not attached here because addView below attaches it.
        val binding = RvItemChipsBinding.inflate(inflater, flexboxLayout, false)

        binding.textView.text = item.name

        binding.textView.setOnClickListener {
            onSelectItem?.invoke(item)
        }

        binding.ivEndIcon.setOnClickListener {
            onDeleteItem?.invoke(item)
        }
        listViews.add(binding)
        flexboxLayout.addView(binding.root)
    }


    fun deleteItems(chips: Chips) {
        // If no chip text equals the name, the receiver inside run is null.
        listViews.find { it.textView.text == chips.name }
            .run {
                flexboxLayout.removeView(this?.root)
            }

    }

    /**
     * A null argument matches no chip, so every chip gets the gray03 tint.
     */
    fun setSelectedChips(chips: Chips?) {

        listViews.forEach {
            if (it.textView.text == chips?.name) {
                it.card.backgroundTintList = ContextCompat.getColorStateList(flexboxLayout.context, R.color.main)
            } else {
                it.card.backgroundTintList = ContextCompat.getColorStateList(flexboxLayout.context, R.color.gray03)
            }

        }
    }
}
