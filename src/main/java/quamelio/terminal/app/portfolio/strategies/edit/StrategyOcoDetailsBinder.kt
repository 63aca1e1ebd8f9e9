/*
 * Binds the OCO details layout to the fragment's existing view. requireView throws if the view is
 * not created yet or is already destroyed.
 */
package quamelio.terminal.app.portfolio.strategies.edit

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import dradanex.quamelio.terminal.databinding.PortfolioStrategyOcoDetailsBinding

class StrategyOcoDetailsBinder : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        return PortfolioStrategyOcoDetailsBinding.bind(fragment.requireView())
    }
}
