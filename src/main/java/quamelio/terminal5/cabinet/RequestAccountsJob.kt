package quamelio.terminal5.cabinet

/**
 * запит списку рахунків.
 */
fun CabinetConnection.requestAccountsJob() {
    this.requestAccounts()
}
