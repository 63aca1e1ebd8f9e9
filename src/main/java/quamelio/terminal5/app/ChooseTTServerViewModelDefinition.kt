/*
 * Builds a ChooseTTServerViewModel on each call, filling its one constructor argument by a typed
 * lookup in the supplied Koin scope.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import quamelio.terminal5.app.screens.new_account.ChooseTTServerViewModel

class ChooseTTServerViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel = ChooseTTServerViewModel(p1.get())
}
