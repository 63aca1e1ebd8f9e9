/*
 * Returns a new ContactUsViewModel for each invocation; the view model's constructor takes no
 * arguments, so neither the scope nor the parameters are read.
 */
package quamelio.terminal5.app

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import quamelio.terminal5.app.screens.intro.contact_us.ContactUsViewModel

class ContactUsViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel = ContactUsViewModel()
}
