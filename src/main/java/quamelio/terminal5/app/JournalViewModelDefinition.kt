/*
 * Constructs a new JournalViewModel on every call, with no dependencies drawn from the Koin scope
 * or the passed parameters.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import quamelio.terminal5.app.screens.journal.JournalViewModel

class JournalViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel = JournalViewModel()
}
