/*
 * Function object that, given an account, calls showAlertAndHideActions on the fragment with the
 * fixed value 13 and that account.
 */
package quamelio.terminal.app.accounts

import quamelio.terminal.data.type.AccountInfo

internal class AdapterCabinetAccountsGroupAction(
    private val fragment: FragAccountsNoAuth
) : (AccountInfo) -> Unit {
    override fun invoke(account: AccountInfo) {
        fragment.showAlertAndHideActions(13, account)
    }
}
