/*
 * Wraps an already inflated IPO row view in its generated RvItemIpoBinding for typed access.
 */
package quamelio.terminal.news.findata

import android.view.View

import dradanex.quamelio.terminal.databinding.RvItemIpoBinding

internal object IpoBinder: Function1<View, RvItemIpoBinding> {
    override fun invoke(it: View): RvItemIpoBinding {
        return RvItemIpoBinding.bind(it)
    }
}
