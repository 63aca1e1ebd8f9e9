/*
 * Builds two ViewBinder adapters for snackbar lists: one shows plain strings, the other shows
 * preset rows. In a preset row, the checkbox and a tap on the row both report a copy of the item
 * with the new checked state through onClick, and the right view reports the item through
 * onDelete.
 */
package quamelio.terminal.widget.control_screen.snackbar

import android.widget.CompoundButton
import fxopen.mobile.trader.R
import dradanex.quamelio.terminal.databinding.RvItemDeletePresetBinding
import dradanex.quamelio.terminal.databinding.RvItemSnackbarBinding
import quamelio.terminal.dialogs.DeletePresetsBottomDialog
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.util.binding.recycler.ViewBinder

fun listStringsAdapter() = ViewBinder<String, RvItemSnackbarBinding>(
        R.layout.rv_item_snackbar,
        RvItemSnackbarBinding::bind,
        {
            it is String
        },
        { f, s ->
            f == s
        },
        { f, s ->
            f == s
        },
        {
            bindView { item ->
                textView.text = item
            }
        }
)

fun listPresetsAdapter(onClick: (DeletePresetsBottomDialog.Item) -> Unit, onDelete: (DeletePresetsBottomDialog.Item) -> Unit) = ViewBinder<DeletePresetsBottomDialog.Item, RvItemDeletePresetBinding>(
        R.layout.rv_item_delete_preset,
        RvItemDeletePresetBinding::bind,
        {
            it is DeletePresetsBottomDialog.Item
        },
        { f, s ->
            f.name == s.name
        },
        { f, s ->
            f.name == s.name && f.isChecked == s.isChecked
        },
        {
            bindView { item ->
                textView.text = item.name
                // The listener is cleared first, so that setting isChecked on a recycled row does
                // not fire the previous row's listener.
                checkBox.setOnCheckedChangeListener(null)
                checkBox.isChecked = item.isChecked
                // Passes a copy carrying the new state; the bound item itself keeps its old
                // isChecked.
                val checkedListener = CompoundButton.OnCheckedChangeListener { _, checked ->
                    onClick(
                            item.copy(isChecked = checked)
                    )
                }
                checkBox.setOnCheckedChangeListener(checkedListener)
                rightView.setOnSafeClickListener {
                    onDelete(item)
                }
                container.setOnSafeClickListener {
                    // The copy takes the inverse of the box's state: an unchecked box gives
                    // isChecked true. The box is flipped with its listener detached, so onClick
                    // runs once, not twice.
                    item.copy(isChecked = !checkBox.isChecked).also {
                        checkBox.setOnCheckedChangeListener(null)
                        checkBox.isChecked = !checkBox.isChecked
                        checkBox.setOnCheckedChangeListener(checkedListener)
                        onClick(
                                it
                        )
                    }
                }
            }
        }
)
