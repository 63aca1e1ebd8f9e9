/*
 * Holds the factory that builds the view binding for the strategy edit fragment from its
 * already-created view.
 */
package quamelio.terminal.app.trading.strategy.ota

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import dradanex.quamelio.terminal.databinding.FStrategyOtaEditBinding

val bindStrategyOtaEdit: (Fragment) -> ViewBinding = { fragment -> FStrategyOtaEditBinding.bind(fragment.requireView()) }
