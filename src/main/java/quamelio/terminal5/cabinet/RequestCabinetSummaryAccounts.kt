package quamelio.terminal5.cabinet

import kotlinx.coroutines.supervisorScope

/**
 * Each request gets its own supervisor scope, so the requestDemo = true request still runs if the first
 * fails.
 */
internal suspend fun AccountsLogic.requestCabinetSummaryAccounts() {
    supervisorScope {  // A failed request does not cancel the caller; the two requests run one after the other
        launchCabinetAccountsWithoutFlag(this@requestCabinetSummaryAccounts)
    }

    supervisorScope {
        launchCabinetAccountsWithFlag(this@requestCabinetSummaryAccounts)
    }
}
