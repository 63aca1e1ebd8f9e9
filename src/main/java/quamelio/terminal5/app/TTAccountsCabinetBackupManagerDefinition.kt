/*
 * Constructs a TTAccountsCabinetBackupManager from two dependencies, each resolved by type from
 * the Koin scope, and returns it typed as the concrete manager.
 */
package quamelio.terminal5.app

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import quamelio.terminal5.manager.TTAccountsCabinetBackupManager

class TTAccountsCabinetBackupManagerDefinition :
    Function2<Scope, ParametersHolder, TTAccountsCabinetBackupManager> {
    override fun invoke(p1: Scope, p2: ParametersHolder): TTAccountsCabinetBackupManager =
        TTAccountsCabinetBackupManager(p1.get(), p1.get())
}
