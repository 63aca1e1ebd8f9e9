/*
 * Builds the ladder screen's binding from the fragment's existing root view; requireView throws if
 * it is called before the view exists.
 */
package quamelio.terminal.app.trading.strategy.ladder

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import dradanex.quamelio.terminal.databinding.FNewStrategyLadderBinding

class LadderBindingFactory : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding = FNewStrategyLadderBinding.bind(fragment.requireView())
}
