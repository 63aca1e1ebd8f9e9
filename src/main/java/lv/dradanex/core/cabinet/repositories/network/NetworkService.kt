/*
 * Groups the token authenticator, one client per API area and a shared flow of expired-token
 * exceptions behind one internal interface. Going by their existing comments, some clients are for
 * signed-in users only, one serves multi-factor authentication, and others need no session. The
 * interface only exposes these objects; how they are built and connected is left to
 * implementations.
 */
package lv.dradanex.core.cabinet.repositories.network

import kotlinx.coroutines.flow.SharedFlow

import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.repositories.network.api.AccountApi
import lv.dradanex.core.cabinet.repositories.network.api.CardApi
import lv.dradanex.core.cabinet.repositories.network.api.IdentityApi
import lv.dradanex.core.cabinet.repositories.network.api.IdentityMfaApi
import lv.dradanex.core.cabinet.repositories.network.api.IdentityNotAuthApi
import lv.dradanex.core.cabinet.repositories.network.api.NotificationApi
import lv.dradanex.core.cabinet.repositories.network.api.PaymentConfigurationApi
import lv.dradanex.core.cabinet.repositories.network.api.PaymentSystemsApi
import lv.dradanex.core.cabinet.repositories.network.api.TradingApi
import lv.dradanex.core.cabinet.repositories.network.api.UserApi
import lv.dradanex.core.cabinet.repositories.network.api.UserNotAuthApi
import lv.dradanex.core.cabinet.repositories.network.api.VerificationApi

internal interface NetworkService {
    /**
     * Typed as Authenticator, which AuthenticatorImpl implements by refreshing under a shared lock
     * and, on rejected credentials, clearing the stored connection.
     */
    val authenticator: Authenticator

    // region API
    val userNotAuthApi: UserNotAuthApi

    // only for authorized user
    val userApi: UserApi

    // multi-factor authentication (abbreviated MFA)
    val identityMfaApi: IdentityMfaApi

    val identityApi: IdentityApi

    /**
     * Same API type that AuthenticatorImpl uses to post refresh tokens, authenticated with the
     * device's basic credentials.
     */
    val identityNotAuthApi: IdentityNotAuthApi

    val paymentSystemsApi: PaymentSystemsApi

    val paymentConfigurationApi: PaymentConfigurationApi

    val accountApi: AccountApi

    val cardApi: CardApi

    val tradingApi: TradingApi

    val verificationApi: VerificationApi

    val notificationApi: NotificationApi
    // endregion API

    val expireTokenExceptionFlow: SharedFlow<CabinetException.ApiException.ExpireTokenException>
}
