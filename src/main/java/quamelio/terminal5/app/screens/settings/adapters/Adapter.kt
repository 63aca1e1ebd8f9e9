/*
 * Builds the list-row binder for language options and a helper that turns a title held as either
 * text or a string-resource id into display text.
 */
package quamelio.terminal5.app.screens.settings.adapters

import android.content.Context
import fxopen.mobile.trader.R
import quamelio.terminal5.util.binding.recycler.ViewBinder
import quamelio.terminal5.util.binding.recycler.context
import lv.dradanex.core.android.ui.setVisibility
import dradanex.quamelio.terminal.databinding.RvItemLanguageBinding
import kotlin.reflect.typeOf

/**
 * Both diff checks compare whole data objects, so flipping isChecked rebinds the row; Language has
 * no type arguments, so the final key falls back to Language::class.toString().
 */
fun languageAdapter(onClick: (Language) -> Unit) =
    ViewBinder<Language, RvItemLanguageBinding>(
        R.layout.rv_item_language,
        RvItemLanguageBinding::bind,
        { it is Language },
        { old, new -> old == new },
        { old, new -> old == new },
        { item ->
            bindView {
                tvTitle.text = item.title.toTextString(context)
                tvDescription.text = item.description
                ivTick.setVisibility(item.isChecked)
                setSafeOnClickListener { onClick(item) }
            }
        },
        typeOf<Language>().arguments.firstOrNull()?.type?.classifier?.toString()
            ?: Language::class.toString()
    )

/**
 * An Int is resolved as a string resource id; null or any other type gives an empty string.
 */
fun Any?.toTextString(context: Context): String = when (this) {
    is String -> this
    is Int -> context.resources.getString(this)
    else -> ""
}
