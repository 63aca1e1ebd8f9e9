/*
 * When invoked as a callback, clears the accounts in-progress request flag.
 */
package quamelio.terminal5.cabinet

internal class ResetAccountsRequestFlag(
    private val logic: AccountsLogic
) : () -> Unit {

    override fun invoke() {
        logic.requestingInProgressAccounts = false
    }
}
