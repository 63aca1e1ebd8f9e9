/*
 * Routes a push-subscription change to setupPushNotificationSubscriptionForAccount, taking the
 * login, server, password and cabinet numbers either from the cabinet TT account or from the plain
 * TT account info; the enable, clean and cleanSettings flags pass through unchanged.
 */
package quamelio.terminal5.manager

import quamelio.terminal5.models.TTAccountState

/**
 * Applies push subscription for the account (cabinet or TT).
 */
internal suspend fun TTAccountsManager.applyPushSubscription(
    account: TTAccountState,
    enable: Boolean,
    clean: Boolean,
    cleanSettings: Boolean,
) {
    if (account.isCabinetTTAccount) {
        val acc = account.cabinetTTAccount
        val accId = account.cabinetTTAccountId
        // Cabinet accounts use their account id as the login and send an empty password.
        setupPushNotificationSubscriptionForAccount(
            accId,
            acc.tradingPlatform.serverAddress,
            "",
            acc.parentEWalletId,
            acc.accountNumber,
            enable,
            clean,
            cleanSettings,
        )
    } else {
        val tt = account.ttAccountInfo
        setupPushNotificationSubscriptionForAccount(
            tt.login,
            tt.ttServerUrl,
            tt.password,
            tt.cabinetMainNumber,
            tt.cabinetAccountNumber,
            enable,
            clean,
            cleanSettings,
        )
    }
}
