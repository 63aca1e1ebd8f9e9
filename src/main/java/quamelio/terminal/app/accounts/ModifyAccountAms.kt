/*
 * Puts the selected account's edit address, its data and an optional access token into the given
 * intent and starts that activity. Unlike deleteAccountAms, it runs on the caller's thread.
 */
package quamelio.terminal.app.accounts

import android.content.Intent
import quamelio.terminal.app.accounts.utils.AccountRow
import quamelio.terminal.data.type.getAccountEditAddress
import quamelio.terminal.data.type.getAccountEditAddressData
import quamelio.terminal5.helper.isNotNullOrBlank

internal fun FragAccountsNoAuth.modifyAccountAms(
    openAccountsActivity: Intent,
    accountRow: AccountRow,
    accessToken: String?
) {
    // Fragment.startActivity throws when the fragment is not attached, so it returns without
    // starting anything.
    if (activity == null) return

    openAccountsActivity.putExtra(
        "url",
        accountRow.account?.getAccountEditAddress(accessToken.isNotNullOrBlank())
    )
    openAccountsActivity.putExtra(
        "urlData",
        accountRow.account?.getAccountEditAddressData(
            accountRow.account?.accountApiType?.id,
            accessToken.isNotNullOrBlank()
        )
    )
    accessToken?.let { openAccountsActivity.putExtra("accessToken", it) }
    startActivity(openAccountsActivity)
}
