/*
 * Binds FStrategyObdEditBinding to a fragment's view; requireView throws if called before that
 * view exists.
 */
package quamelio.terminal.app.trading.strategy.obd

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import dradanex.quamelio.terminal.databinding.FStrategyObdEditBinding

class ObdEditBindingFactory : Function1<Fragment, ViewBinding> {
    override fun invoke(fragment: Fragment) = FStrategyObdEditBinding.bind(fragment.requireView())
}
