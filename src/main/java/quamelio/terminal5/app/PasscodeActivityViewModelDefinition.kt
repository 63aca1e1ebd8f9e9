/*
 * Koin definition that builds the passcode activity view model. It resolves an activities
 * lifecycle handler and the security global preferences from the scope.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import quamelio.terminal5.app.dialogs.passcode.activity.PasscodeActivityViewModel

internal class PasscodeActivityViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Each argument is resolved by its parameter type, and a missing binding for either one makes
     * the call fail.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel = PasscodeActivityViewModel(
            activitiesLifecycleHandler = scope.get(),
            securityGlobalPreferenceManager = scope.get(),
    )

}
