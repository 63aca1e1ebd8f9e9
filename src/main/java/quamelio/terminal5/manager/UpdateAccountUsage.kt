/*
 * Records that a TT account was just used. It looks for a stored system account with the same
 * login and an equivalent server URL, or registers a new one. It then stamps the current time and
 * fills the account from the info, with this device's ID.
 */
package quamelio.terminal5.manager

import android.accounts.Account
import java.util.Locale
import lv.dradanex.core.common.utils.theSameHttpUrl
import quamelio.terminal5.helper.deviceID
import quamelio.terminal5.models.TTAccountInfo

internal suspend fun TTAccountsManager.updateAccountUsage(accountInfo: TTAccountInfo) {
    // Returns without changes when both the login and the account ID are blank, since there is
    // then no key to match or name an entry.
    if (accountInfo.login.isBlank() && accountInfo.accountID.isBlank()) return
    val accountId = accountInfo.login.ifBlank { accountInfo.accountID }
    // The usage time is stored as a millisecond count formatted as a string.
    val nowString = String.format(Locale.getDefault(), "%d", System.currentTimeMillis())
    val anotherAccount = getTradingAccounts().find {
        accountId == it.getAccountLogin() && accountInfo.ttServerUrl.theSameHttpUrl(it.getServerAddress())
    }
    if (anotherAccount != null) {
        anotherAccount.setLastUsageTime(nowString)
        fillAccountByAccountInfo(anotherAccount, accountInfo.copy(uUID = deviceID))
    } else {
        // New entries are named from the same key as the lookup, so the account ID stands in
        // when the login is blank.
        val accountName = String.format("TT %s %s", accountId, accountInfo.ttServerUrl)
        val account = Account(accountName, accManagerType)
        accountManager.addAccountExplicitly(account, accountInfo.password, null)
        account.uuid = deviceID
        account.setLastUsageTime(nowString)
        fillAccountByAccountInfo(account, accountInfo.copy(uUID = deviceID))
    }
}
