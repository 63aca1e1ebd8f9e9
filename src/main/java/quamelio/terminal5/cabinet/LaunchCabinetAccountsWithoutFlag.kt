/*
 * Runs the requestDemo = false accounts request in a child coroutine and suspends until it
 * completes.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.launchCabinetAccountsWithoutFlag(logic: AccountsLogic) {
    val job = launch { logic.requestCabinetAccountsWithoutFlag() }
    job.join() // Suspend until job finishes
}
