/*
 * Koin definition for the TT accounts context menu dialog view model, which takes no dependencies.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import quamelio.terminal5.app.dialogs.ttaccounts_context_menu.TTAccountsContextMenuDialogViewModel

internal class TTAccountsContextMenuDialogViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {

    /**
     * Builds a new instance on each call and reads nothing from the scope.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel = TTAccountsContextMenuDialogViewModel()
}
