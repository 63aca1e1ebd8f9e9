/*
 * Builds a LogonActivityViewModel by resolving all seven constructor arguments from the supplied
 * Koin scope.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import quamelio.terminal5.app.screens.logonactivity.LogonActivityViewModel

class LogonActivityViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Each get() infers its requested type from the matching constructor parameter, so a reordered
     * constructor needs no change here as long as every type stays resolvable.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel =
        LogonActivityViewModel(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get()
        )
}
