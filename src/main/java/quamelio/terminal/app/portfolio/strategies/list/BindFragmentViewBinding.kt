/*
 * Builds the view binding of the symbol-list fragment from its already-created root view;
 * requireView throws if the fragment has no view yet.
 */
package quamelio.terminal.app.portfolio.strategies.list

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import dradanex.quamelio.terminal.databinding.FragPortfolioSymbolListBinding

class BindFragmentViewBinding : (Fragment) -> ViewBinding {

    override fun invoke(fragment: Fragment): ViewBinding {
        return FragPortfolioSymbolListBinding.bind(fragment.requireView())
    }

}
