package quamelio.terminal.widget.control_screen.snackbar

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
            // Only String items take this layout.
            it is String
        },
        { f, s ->
            f == s
        },
        { f, s ->
            f == s
        },
        onBind = { holder, _ ->
            holder.bindView { view, item ->
                view.textView.text = item
            }
        }
)

fun listPresetsAdapter(onClick: (DeletePresetsBottomDialog.Item) -> Unit, onDelete: (DeletePresetsBottomDialog.Item) -> Unit) = ViewBinder(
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
        onBind = { holder, _ ->
            holder.bindView { bind, item ->
                bind.textView.text = item.name
                bind.checkBox.isChecked = item.isChecked
                // The listener is replaced on every bind, so a recycled row reports its current
                // item. The checked state is set just above, before this listener is attached.
                bind.checkBox.setOnCheckedChangeListener { _, checked ->
                    onClick(
                            item.copy(isChecked = checked)
                    )
                }
                bind.rightView.setOnSafeClickListener {
                    onDelete(item)
                }
                bind.container.setOnSafeClickListener {
                    // The copy is built before the toggle, so it reads the current checkbox state
                    // and carries the inverted value.
                    item.copy(isChecked = !bind.checkBox.isChecked).also {
                        bind.checkBox.isChecked = !bind.checkBox.isChecked
                        onClick(
                                it
                        )
                    }
                }
            }
        }
)
