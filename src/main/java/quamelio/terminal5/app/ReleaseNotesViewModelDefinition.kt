/*
 * Creates a ReleaseNotesViewModel per invocation without consulting the given Koin scope, since
 * the view model's constructor takes no arguments.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import quamelio.terminal5.app.screens.intro.release_notes.ReleaseNotesViewModel

class ReleaseNotesViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel = ReleaseNotesViewModel()
}
