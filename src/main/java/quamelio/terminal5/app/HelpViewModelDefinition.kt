/*
 * Koin definition for the help screen view model, which needs no dependencies.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import quamelio.terminal5.app.screens.help.HelpViewModel

internal class HelpViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {

    /**
     * Builds a new instance on each call and reads nothing from the scope.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel = HelpViewModel()
}
