/*
 * Binds FStrategyLadderDetailBinding to the fragment's existing view; requireView throws if the
 * view has not been created yet or was already destroyed.
 */
package quamelio.terminal.app.trading.strategy.ladder

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import dradanex.quamelio.terminal.databinding.FStrategyLadderDetailBinding

class StrategyLadderDetailBindingFactory : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        return FStrategyLadderDetailBinding.bind(fragment.requireView())
    }
}
