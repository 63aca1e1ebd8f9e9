package quamelio.terminal5.cabinet

/**
 * Same request as the WithoutFlag variant, but passes requestDemo = true.
 */
internal suspend fun AccountsLogic.requestCabinetAccountsWithFlag() {
    requestCabinetAccounts(requestDemo = true)
}
