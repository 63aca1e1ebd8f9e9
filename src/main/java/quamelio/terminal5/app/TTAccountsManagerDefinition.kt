/*
 * Builds a TTAccountsManager by resolving four constructor dependencies from the supplied Koin
 * scope, with a separate lookup per argument on every call.
 */
package quamelio.terminal5.app

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import quamelio.terminal5.manager.TTAccountsManager

class TTAccountsManagerDefinition : Function2<Scope, ParametersHolder, TTAccountsManager> {
    override fun invoke(p1: Scope, p2: ParametersHolder): TTAccountsManager =
        TTAccountsManager(p1.get(), p1.get(), p1.get(), p1.get())
}
