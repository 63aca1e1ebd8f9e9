/*
 * Keeps an AccountInfo, possibly null, and passes it unchanged to the fragment's suspending
 * loginAction when run is called.
 */
package quamelio.terminal.app.accounts.frag

import quamelio.terminal.data.type.AccountInfo

internal class FragAccountsLoginAction(
    private val accounts: FragAccounts,
    private val info: AccountInfo?
) {

    suspend fun run() {
        accounts.loginAction(info)
    }
}
