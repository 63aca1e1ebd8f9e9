/*
 * Builds an AboutLicenseAgreementViewModel when called with a Koin scope, resolving its single
 * constructor argument from that scope by the expected parameter type.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import quamelio.terminal5.app.screens.intro.license_agreement.AboutLicenseAgreementViewModel

class AboutLicenseAgreementViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel = AboutLicenseAgreementViewModel(p1.get())
}
