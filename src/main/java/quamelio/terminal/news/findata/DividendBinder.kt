/*
 * Wraps an already inflated dividend row view in its generated RvItemDividendBinding for typed
 * access.
 */
package quamelio.terminal.news.findata

import android.view.View

import dradanex.quamelio.terminal.databinding.RvItemDividendBinding

internal object DividendBinder: Function1<View, RvItemDividendBinding> {
    override fun invoke(it: View): RvItemDividendBinding {
        return RvItemDividendBinding.bind(it)
    }
}
