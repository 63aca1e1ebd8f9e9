/*
 * Creates a VibrationService on each call, with its two dependencies fetched by type from the Koin
 * scope passed in.
 */
package quamelio.terminal5.app

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import quamelio.terminal5.util.VibrationService

class VibrationServiceDefinition : Function2<Scope, ParametersHolder, VibrationService> {
    override fun invoke(p1: Scope, p2: ParametersHolder): VibrationService = VibrationService(p1.get(), p1.get())
}
