/*
 * Builds four ViewBinder factories for bottom-dialog list rows: simple selection, Android menu
 * items, multi-select checkboxes and deletable presets. Each call passes the row layout, its
 * generated binding's bind function, a type test for the item, two comparison lambdas, a bindView
 * block and a type-name string. The caller's callbacks receive the row's item when it is tapped,
 * toggled or deleted. Checkbox rows detach their listener before restoring the checked state, so
 * rebinding never reports a change.
 */
package quamelio.terminal.dialogs

import android.content.res.ColorStateList
import android.view.MenuItem
import fxopen.mobile.trader.R
import kotlin.reflect.typeOf
import quamelio.terminal5.util.binding.recycler.ViewBinder
import lv.dradanex.core.android.ui.setTextColorRes
import lv.dradanex.core.android.ui.setVisibility
import dradanex.quamelio.terminal.databinding.RvItemBottomMenuBinding
import dradanex.quamelio.terminal.databinding.RvItemDeletePresetBinding
import dradanex.quamelio.terminal.databinding.RvItemMultiselectBinding
import dradanex.quamelio.terminal.databinding.RvItemSimpleSelectBinding
import quamelio.terminal5.app.dialogs.multi_select.MultiSelectDialog
import quamelio.terminal5.helper.setOnSafeClickListener

/**
 * Both comparison lambdas look only at name, so two items with the same name count as equal,
 * whatever their other fields hold.
 */
fun listItemsSimpleSelect(onClick: (item: SimpleSelectBottomDialog.Item) -> Unit) =
    ViewBinder<SimpleSelectBottomDialog.Item, RvItemSimpleSelectBinding>(
        R.layout.rv_item_simple_select,
        RvItemSimpleSelectBinding::bind,
        { it is SimpleSelectBottomDialog.Item },
        { old, new -> old.name == new.name },
        { old, new -> old.name == new.name },
        {
            bindView { item ->
                textView.text = item.name
                card.setOnClickListener { onClick(item) }
            }
        },
        // Name of the first type argument, falling back to the item class name
        typeOf<SimpleSelectBottomDialog.Item>().arguments.firstOrNull()?.type?.classifier?.toString()
            ?: SimpleSelectBottomDialog.Item::class.toString(),
    )


fun listMenuItems(onClick: (item: MenuItem) -> Unit) =
    ViewBinder<MenuItem, RvItemBottomMenuBinding>(
        R.layout.rv_item_bottom_menu,
        RvItemBottomMenuBinding::bind,
        { it is MenuItem },
        { old, new -> old == new },
        { old, new -> old == new },
        {
            // The end icon shows only for items that open a submenu.
            bindView { item ->
                ivEndIcon.setVisibility(item.subMenu != null)
                // The drawable is set only when an icon exists, so a recycled row may still hold
                // the previous item's icon. The next line hides it in that case.
                item.icon?.let { ivStartIcon.setImageDrawable(it) }
                ivStartIcon.setVisibility(item.icon != null)
                // Enabled items use gray08 and disabled items use gray04, for both icons and the
                // title text.
                ivStartIcon.imageTintList = ColorStateList.valueOf(
                    if (item.isEnabled) getColor(R.color.gray08)
                    else getColor(R.color.gray04)
                )
                ivEndIcon.imageTintList = ColorStateList.valueOf(
                    if (item.isEnabled) getColor(R.color.gray08)
                    else getColor(R.color.gray04)
                )
                textView.setTextColorRes(
                    if (!item.isEnabled) R.color.gray04
                    else R.color.gray08
                )
                // A disabled View does not deliver touch clicks, so disabled menu rows do not
                // reach onClick.
                card.isEnabled = item.isEnabled
                textView.text = item.title
                card.setOnSafeClickListener { onClick(item) }
            }
        },
        typeOf<MenuItem>().arguments.firstOrNull()?.type?.classifier?.toString()
            ?: MenuItem::class.toString(),
    )

fun listMultiSelectItems(onClick: (item: MultiSelectDialog.Item) -> Unit) =
    ViewBinder<MultiSelectDialog.Item, RvItemMultiselectBinding>(
        R.layout.rv_item_multiselect,
        RvItemMultiselectBinding::bind,
        { it is MultiSelectDialog.Item },
        { old, new -> old == new },
        { old, new -> old == new },
        {
            bindView { item ->
                checkBox.setOnCheckedChangeListener(null)
                checkBox.isChecked = item.isChecked
                checkBox.isEnabled = item.isEnabled
                // The item is mutated in place before onClick, so the callback and the list see
                // the new checked state on the same object.
                checkBox.setOnCheckedChangeListener { _, isChecked ->
                    item.isChecked = isChecked
                    onClick(item)
                }
                textView.setTextColorRes(
                    if (item.isEnabled) R.color.gray08
                    else R.color.gray04
                )
                card.isEnabled = item.isEnabled
                textView.text = item.name
                // Tapping the card only flips the checkbox. The listener above then updates the
                // item and calls onClick, so a card tap and a checkbox tap take the same path.
                card.setOnSafeClickListener { checkBox.isChecked = !checkBox.isChecked }
            }
        },
        typeOf<MultiSelectDialog.Item>().arguments.firstOrNull()?.type?.classifier?.toString()
            ?: MultiSelectDialog.Item::class.toString(),
    )

fun listPresetsAdapter(
    onClick: (item: DeletePresetsBottomDialog.Item) -> Unit,
    onDelete: (item: DeletePresetsBottomDialog.Item) -> Unit,
) = ViewBinder<DeletePresetsBottomDialog.Item, RvItemDeletePresetBinding>(
    R.layout.rv_item_delete_preset,
    RvItemDeletePresetBinding::bind,
    { it is DeletePresetsBottomDialog.Item },
    { old, new -> old.name == new.name },
    { old, new -> old.name == new.name && old.isChecked == new.isChecked },
    {
        bindView { item ->
            textView.text = item.name
            // The listener is cleared for the same reason as in listMultiSelectItems: restoring
            // the checked state must not call onClick.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = item.isChecked
            // onClick receives a copy with the new state, and the bound item keeps its old value.
            // For an unchecked item, a tap delivers a copy with isChecked = true.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                onClick(item.copy(isChecked = isChecked))
            }
            // Deletion passes the bound item unchanged, including its current checked state.
            rightView.setOnSafeClickListener { onDelete(item) }
            container.setOnSafeClickListener {
                // The new state is computed from the checkbox before it is toggled, so newItem
                // holds the value the checkbox is about to take. The checkbox listener calls onClick.
                val newItem = item.copy(isChecked = !checkBox.isChecked)
                // The assigned value is always the opposite of the current state, so each tap
                // changes the checkbox and fires its listener exactly once.
                checkBox.isChecked = newItem.isChecked
            }
        }
    },
    typeOf<DeletePresetsBottomDialog.Item>().arguments.firstOrNull()?.type?.classifier?.toString()
        ?: DeletePresetsBottomDialog.Item::class.toString(),
)
