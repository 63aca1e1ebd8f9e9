/*
 * Wraps an inflated view in RvItemGroupTradeDataBinding, the same binding class that all six group
 * binders here return.
 */
package quamelio.terminal.news.findata

import android.view.View

import dradanex.quamelio.terminal.databinding.RvItemGroupTradeDataBinding

internal object GroupDividendBinder: Function1<View, RvItemGroupTradeDataBinding> {
    override fun invoke(it: View): RvItemGroupTradeDataBinding {
        return RvItemGroupTradeDataBinding.bind(it)
    }
}
