/*
 * Koin definition that builds the agreements screen view model. It pulls an HTML article reader
 * and the global preferences from the scope, resolving each by the constructor parameter's type.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import quamelio.terminal5.app.screens.agreements.AgreementsViewModel

class AgreementsViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel = AgreementsViewModel(
            htmlArticlesReader = scope.get(),
            globalPreferences = scope.get(),
    )
}
