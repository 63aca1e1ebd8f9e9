package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns only after the requestDemo = true request has completed.
 */
internal suspend fun CoroutineScope.launchCabinetAccountsWithFlag(logic: AccountsLogic) {
    val job = launch { logic.requestCabinetAccountsWithFlag() }
    job.join() // Suspend until job finishes
}
