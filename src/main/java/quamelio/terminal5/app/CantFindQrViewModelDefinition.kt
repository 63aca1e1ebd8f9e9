/*
 * Koin definition that returns a new ICantFindQrViewModel, which it builds without any
 * dependencies.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import quamelio.terminal5.app.screens.loginto.byqrcode.cantfind.ICantFindQrViewModel

class CantFindQrViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Reads nothing from the scope, so a missing binding cannot make this call fail.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel = ICantFindQrViewModel()
}
