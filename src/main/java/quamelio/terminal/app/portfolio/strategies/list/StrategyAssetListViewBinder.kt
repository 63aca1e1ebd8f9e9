/*
 * Turns a fragment into a view binding, wrapping its existing view with the asset-list layout
 * binding.
 */
package quamelio.terminal.app.portfolio.strategies.list

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import dradanex.quamelio.terminal.databinding.FragPortfolioAssetListBinding

class StrategyAssetListViewBinder : (Fragment) -> ViewBinding {

    /**
     * requireView throws unless the fragment's view currently exists.
     */
    override fun invoke(fragment: Fragment): ViewBinding =
        FragPortfolioAssetListBinding.bind(fragment.requireView())
}
