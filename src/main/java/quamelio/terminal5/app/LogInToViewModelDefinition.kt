/*
 * Creates a LogInToViewModel whose four constructor arguments are each resolved by type from the
 * given Koin scope, evaluated left to right.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import quamelio.terminal5.app.screens.loginto.LogInToViewModel

class LogInToViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel =
        LogInToViewModel(p1.get(), p1.get(), p1.get(), p1.get())
}
