/*
 * Builds the list binder for the manage-preset rows and the tint that marks a checked card. Rows
 * are matched by name and redrawn when the name, checked state or menu visibility changes. Each
 * bind sets the text, check state and visibility, then wires the menu, the left and right views
 * and the card to the supplied callbacks. A card tap toggles the check box when it is visible and
 * otherwise opens the item, while a long press always toggles it.
 */
package quamelio.terminal.app.charts.manage_charts

import android.content.res.ColorStateList
import android.view.View

import com.google.android.material.card.MaterialCardView

import fxopen.mobile.trader.R

import kotlin.reflect.typeOf

import quamelio.terminal5.util.binding.recycler.HolderBinder
import quamelio.terminal5.util.binding.recycler.ViewBinder

import dradanex.quamelio.terminal.databinding.RvItemManagePresetBinding

import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.setVisibility
import quamelio.terminal5.helper.theColor

fun listManagedPresetsAdapter(
    onClickCheckBox: (FragManageChart.LayoutItem) -> Unit,
    onClickDelete: (FragManageChart.LayoutItem) -> Unit,
    onClickExport: (FragManageChart.LayoutItem) -> Unit,
    onClickMenu: (FragManageChart.LayoutItem) -> Unit,
    onLongClickItem: (FragManageChart.LayoutItem) -> Unit,
    onClickItem: (FragManageChart.LayoutItem) -> Unit
) : ViewBinder<FragManageChart.LayoutItem, RvItemManagePresetBinding>{
    return ViewBinder(
        R.layout.rv_item_manage_preset,
        RvItemManagePresetBinding::bind,
        { it is FragManageChart.LayoutItem },
        { old: FragManageChart.LayoutItem, new: FragManageChart.LayoutItem -> old.name == new.name },
        { old: FragManageChart.LayoutItem, new: FragManageChart.LayoutItem ->
            old.name == new.name && old.isChecked == new.isChecked && old.isVisibleMenu == new.isVisibleMenu
        },
        { _: FragManageChart.LayoutItem ->
            bindView { item ->
                val binding = this
                binding.textView.text = item.name
                binding.checkBox.isChecked = item.isChecked
                binding.ivCustomMenu.setVisibility(item.isVisibleMenu)
                binding.checkBox.setVisibility(item.isVisibleCheckBox)
                updateBgCardState(binding.container, item.isChecked)

                binding.ivCustomMenu.setOnSafeClickListener {
                    onClickMenu(item)
                }
                binding.rightView.setOnSafeClickListener {
                    onClickDelete(item)
                }
                binding.leftView.setOnSafeClickListener {
                    onClickExport(item)
                }
                binding.container.setOnSafeClickListener {
                    // Check box visibility decides the mode: when it is shown, a tap flips the box
                    // in place and reports a copy of the item with the new state, leaving the
                    // bound item unchanged.
                    if(binding.checkBox.visibility == View.VISIBLE) {
                        val newValue = !binding.checkBox.isChecked
                        binding.checkBox.isChecked = newValue
                        onClickCheckBox(item.copy(isChecked = newValue))
                    }else {
                        onClickItem(item)
                    }
                }
                binding.container.setOnLongClickListener {
                    // Unlike a tap, a long press toggles the box even when it is hidden, and
                    // returning true marks the press as handled.
                    val newValue = !binding.checkBox.isChecked
                    binding.checkBox.isChecked = newValue
                    onLongClickItem(item.copy(isChecked = newValue))
                    true
                }
            }
        },
        // Name of the item type used to identify this binder
        typeOf<FragManageChart.LayoutItem>().arguments.firstOrNull()?.type?.classifier?.toString()
            ?: FragManageChart.LayoutItem::class.toString()
    )
}

/**
 * Checked cards get the gray03 tint and unchecked ones system_card1; it runs on every bind, so
 * recycled views lose a stale tint.
 */
fun updateBgCardState(container: MaterialCardView, checked: Boolean){
    if(checked) {
        container.backgroundTintList = ColorStateList.valueOf(theColor(R.color.gray03))
    }else {
        container.backgroundTintList = ColorStateList.valueOf(theColor(R.color.system_card1))
    }
}
