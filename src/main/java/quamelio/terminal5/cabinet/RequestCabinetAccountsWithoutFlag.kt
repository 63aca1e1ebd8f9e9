package quamelio.terminal5.cabinet

/**
 * Same request as the WithFlag variant, but passes save = false.
 */
internal suspend fun AccountsLogic.requestCabinetAccountsWithoutFlag() {
    requestCabinetAccounts(save = false)
}
