/*
 * Koin definition that builds the start screen view model, the one with the most dependencies
 * here. It needs seven collaborators, covering cabinet connection, app version, brand
 * configuration, accounts, preferences and activity lifecycle.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import quamelio.terminal5.app.screens.start.StartScreenViewModel

internal class StartScreenViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The lookups run in the order the arguments are written, and the first one with no binding
     * ends the construction.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel = StartScreenViewModel(
            cabinetConnectionManager = scope.get(),
            applicationVersionUseCase = scope.get(),
            brandConfigurationsUseCase = scope.get(),
            ttAccounts = scope.get(),
            globalPreferences = scope.get(),
            securityGlobalPreferences = scope.get(),
            activitiesLifecycleHandler = scope.get(),
    )
}
