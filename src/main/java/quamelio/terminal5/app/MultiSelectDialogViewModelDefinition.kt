/*
 * Koin definition for the multi-select dialog view model, which takes no dependencies.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import quamelio.terminal5.app.dialogs.multi_select.MultiSelectDialogViewModel

internal class MultiSelectDialogViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {

    /**
     * Builds a new instance on each call and reads nothing from the scope.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel = MultiSelectDialogViewModel()
}
