/*
 * Koin definition that builds the intro screen view model from an intro use case and a
 * miscellaneous preferences manager.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import quamelio.terminal5.app.screens.intro.IntroViewModel

internal class IntroViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The scope resolves each argument by its parameter's declared type.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel = IntroViewModel(
            introUseCase = scope.get(),
            prefMiscManager = scope.get(),
    )
}
