/*
 * Wraps an already inflated recent-earnings row view in its generated RvItemRecentEarningsBinding
 * for typed access to its child views.
 */
package quamelio.terminal.news.findata

import android.view.View

import dradanex.quamelio.terminal.databinding.RvItemRecentEarningsBinding

internal object RecentEarningsBinder: Function1<View, RvItemRecentEarningsBinding> {
    override fun invoke(it: View): RvItemRecentEarningsBinding {
        return RvItemRecentEarningsBinding.bind(it)
    }
}
