/*
 * Koin definition that builds the accounts screen view model, resolving all six of its constructor
 * dependencies from the scope it is given.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import quamelio.terminal5.app.screens.accounts.AccountsViewModel

internal class AccountsViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Each get() takes its type from the named constructor parameter, so a missing binding for any
     * one of them stops the view model from being built.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel = AccountsViewModel(
            cabConnManager = scope.get(),
            ttAccountsManager = scope.get(),
            multiConnectionManager = scope.get(),
            brandConfigurationsUseCase = scope.get(),
            activitiesLifecycleHandler = scope.get(),
            securityGlobalPreferenceManager = scope.get(),
    )
}
