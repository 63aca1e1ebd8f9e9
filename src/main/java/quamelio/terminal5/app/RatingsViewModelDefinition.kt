/*
 * Returns a new RatingsViewModel on each call, reading nothing from the Koin scope or the
 * parameters holder.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import quamelio.terminal5.app.screens.intro.ratings.RatingsViewModel

class RatingsViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel = RatingsViewModel()
}
