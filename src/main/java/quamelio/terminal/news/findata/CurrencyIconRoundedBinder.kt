/*
 * Wraps an already inflated view in its generated RvItemCurrencySmallRoundedBinding, giving typed
 * access to that layout's child views.
 */
package quamelio.terminal.news.findata

import android.view.View

import dradanex.quamelio.terminal.databinding.RvItemCurrencySmallRoundedBinding

internal object CurrencyIconRoundedBinder: Function1<View, RvItemCurrencySmallRoundedBinding> {
    override fun invoke(it: View): RvItemCurrencySmallRoundedBinding {
        return RvItemCurrencySmallRoundedBinding.bind(it)
    }
}
