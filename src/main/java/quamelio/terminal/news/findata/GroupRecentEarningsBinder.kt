/*
 * Binds an already inflated view to the shared RvItemGroupTradeDataBinding, giving typed access to
 * its child views.
 */
package quamelio.terminal.news.findata

import android.view.View

import dradanex.quamelio.terminal.databinding.RvItemGroupTradeDataBinding

internal object GroupRecentEarningsBinder: Function1<View, RvItemGroupTradeDataBinding> {
    override fun invoke(it: View): RvItemGroupTradeDataBinding {
        return RvItemGroupTradeDataBinding.bind(it)
    }
}
