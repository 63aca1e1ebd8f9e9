/*
 * Koin definition that builds the broker selection view model from two brand use cases resolved in
 * the scope.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import quamelio.terminal5.app.screens.choose_broker.ChooseBrokerViewModel

internal class ChooseBrokerViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {

    /**
     * Both lookups infer their type from the named parameters, and either one fails if the scope
     * has no binding for it.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel = ChooseBrokerViewModel(
            brandConfigurationsUseCase = scope.get(),
            brandAgreementsUseCase = scope.get(),
    )
}
