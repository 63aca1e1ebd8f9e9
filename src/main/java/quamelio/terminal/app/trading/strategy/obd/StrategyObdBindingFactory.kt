/*
 * Binds the strategy layout to the fragment's already inflated root view; requireView throws when
 * no view exists.
 */
package quamelio.terminal.app.trading.strategy.obd

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import dradanex.quamelio.terminal.databinding.FStrategyObdNewBinding

class StrategyObdBindingFactory : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        return FStrategyObdNewBinding.bind(fragment.requireView())
    }
}
