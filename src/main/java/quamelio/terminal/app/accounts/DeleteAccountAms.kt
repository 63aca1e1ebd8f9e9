/*
 * Puts the selected account's delete address, its data and an optional access token into the given
 * intent, then starts that activity on the main dispatcher.
 */
package quamelio.terminal.app.accounts

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import quamelio.terminal.app.accounts.utils.AccountRow
import quamelio.terminal.data.type.getAccountDeleteAddress
import quamelio.terminal.data.type.getAccountDeleteAddressData

internal suspend fun FragAccountsNoAuth.deleteAccountAms(
    openAccountsActivity: Intent,
    accountRow: AccountRow,
    accessToken: String?
) = withContext(Dispatchers.Main) {
    openAccountsActivity.putExtra("url", accountRow.account?.getAccountDeleteAddress())
    openAccountsActivity.putExtra(
        "urlData",
        accountRow.account?.getAccountDeleteAddressData(accountRow.account?.accountApiType?.id)
    )
    // The token extra is only added when the token is non-null, so the receiving activity sees no
    // accessToken key otherwise.
    accessToken?.let { openAccountsActivity.putExtra("accessToken", it) }
    startActivity(openAccountsActivity)
}
