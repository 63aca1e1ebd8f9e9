/*
 * Koin-style factory function that ignores its scope and parameters and returns a new
 * AboutViewModel on every call.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import quamelio.terminal5.app.screens.intro.about.AboutViewModel

class AboutViewModelCreator : (Scope, ParametersHolder) -> ViewModel {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel = AboutViewModel()
}
