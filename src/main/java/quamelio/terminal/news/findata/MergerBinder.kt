/*
 * Wraps an already inflated merger row view in its generated RvItemMergerAndAcquisitionBinding,
 * giving typed access to that layout's child views.
 */
package quamelio.terminal.news.findata

import android.view.View

import dradanex.quamelio.terminal.databinding.RvItemMergerAndAcquisitionBinding

internal object MergerBinder: Function1<View, RvItemMergerAndAcquisitionBinding> {
    override fun invoke(it: View): RvItemMergerAndAcquisitionBinding {
        return RvItemMergerAndAcquisitionBinding.bind(it)
    }
}
