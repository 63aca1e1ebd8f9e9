package quamelio.terminal5.app.widgets.snackbar

import fxopen.mobile.trader.R
import quamelio.terminal5.util.binding.recycler.ViewBinder
import dradanex.quamelio.terminal.databinding.RvItemSnackbarBinding
import kotlin.reflect.typeOf

/** Отображение текста без иконки */
fun listStringsAdapter(): ViewBinder<String, RvItemSnackbarBinding> = ViewBinder(
    R.layout.rv_item_snackbar,
    RvItemSnackbarBinding::bind,
    { it is String },
    { old, new -> old == new },
    { old, new -> old == new },
    {
        // Both comparison lambdas use plain string equality, so equal strings in the list count as
        // the same row.
        bindView { item ->
            textView.text = item
        }
    },
    // name of the item type, taken from its first type argument if it has one
    typeOf<String>().arguments.firstOrNull()?.type?.classifier?.toString() ?: String::class.toString()
)
