package quamelio.terminal5.cabinet

/**
 * Same request as the WithFlag variant, but passes requestDemo = false.
 */
internal suspend fun AccountsLogic.requestCabinetAccountsWithoutFlag() {
    requestCabinetAccounts(requestDemo = false)
}
