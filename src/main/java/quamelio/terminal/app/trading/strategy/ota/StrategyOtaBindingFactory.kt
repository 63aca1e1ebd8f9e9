/*
 * Builds the OTA strategy screen's view binding from a fragment's view.
 */
package quamelio.terminal.app.trading.strategy.ota

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import dradanex.quamelio.terminal.databinding.FStrategyOtaNewBinding

private class StrategyOtaBindingFactory : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        // requireView throws when called before the fragment's view exists.
        return FStrategyOtaNewBinding.bind(fragment.requireView())
    }

}
