/*
 * Function object bound to one fragment and one row; invoking it with Unit opens the edit screen
 * for that row.
 */
package quamelio.terminal.app.accounts

import quamelio.terminal.app.accounts.utils.AccountRow

internal class RecentModifyAccountAction(
    private val fragment: FragAccountsNoAuth,
    private val row: AccountRow
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        fragment.openEditAccount(row)
    }
}
