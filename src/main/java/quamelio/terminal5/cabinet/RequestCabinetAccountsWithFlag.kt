package quamelio.terminal5.cabinet

/**
 * Same request as the WithoutFlag variant, but passes save = true.
 */
internal suspend fun AccountsLogic.requestCabinetAccountsWithFlag() {
    requestCabinetAccounts(save = true)
}
