/*
 * Fetches the connection's trade-account access token on the IO dispatcher, saves it in the
 * account's user data, then refreshes the push device token using the account's login and stored
 * password.
 */
package quamelio.terminal.notifications.push

import android.accounts.Account
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.getTradeAccAccessTokenOrEmpty
import quamelio.terminal.connection.settings.ConnectionSettings
import quamelio.terminal5.manager.TTAccounts

internal suspend fun newTokenAccountUpdate(
    account: Account,
    connection: ConnectionObject,
    settings: ConnectionSettings,
    isUpdatedAtLeastForOneAccountSubscription: Ref.BooleanRef
)
{
    val accessToken = withContext(Dispatchers.IO){ connection.getTradeAccAccessTokenOrEmpty() }

    TTAccounts.accountManager.setUserData(account, "CabinetAccountAccessToken", accessToken)

    PushMsgService.refreshAccountDeviceToken( connection, TTAccounts.run { account.accountLogin }, TTAccounts.accountManager.getPassword(account), settings )
    // This flag is only ever set to true, so across calls for several accounts it stays true once
    // any one call gets past the refresh without throwing.
    isUpdatedAtLeastForOneAccountSubscription.element = true
}
