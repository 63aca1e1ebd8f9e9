/*
 * Koin definition that builds the language settings view model, whose only dependency is the
 * miscellaneous preferences manager.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import quamelio.terminal5.app.screens.settings.LanguageViewModel

internal class LanguageViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {

    /**
     * A missing binding for that manager makes this call fail.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel = LanguageViewModel(
            prefMiscManager = scope.get(),
    )
}
