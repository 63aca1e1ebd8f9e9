/*
 * Builds the Retrofit API interfaces for the cabinet backend on top of three lazily created OkHttp
 * clients. The three clients differ only in their interceptor chains: one authorized, one for
 * calls made without authorization, and one for multi-factor calls. Every client starts from the
 * same base builder, with shared timeouts, HTTP/1.1 only and a user-agent interceptor, then adds
 * its own interceptors in a fixed order. The authenticators are built from the not-authorized and
 * multi-factor APIs, while the authorized chain uses those authenticators, so which interceptor
 * sits on which client keeps the lazy initializers from depending on themselves. Token-expiry
 * exceptions seen by the authorized client are pushed to a shared flow for subscribers.
 */
package lv.dradanex.core.cabinet.repositories.network

import android.content.Context

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.repositories.controllers.MfaUiRouterController
import lv.dradanex.core.cabinet.repositories.database.CabinetConnectionDBHelper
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
import lv.dradanex.core.cabinet.repositories.network.interceptors.AuthorizationInterceptor
import lv.dradanex.core.cabinet.repositories.network.interceptors.CabinetConnectionCheckingInterceptor
import lv.dradanex.core.cabinet.repositories.network.interceptors.ErrorInterceptor
import lv.dradanex.core.cabinet.repositories.network.interceptors.ErrorMfaInterceptor
import lv.dradanex.core.cabinet.repositories.network.interceptors.ExpireTokenCheckingInterceptor
import lv.dradanex.core.cabinet.repositories.network.interceptors.NotIOExceptionInterceptor
import lv.dradanex.core.cabinet.repositories.network.interceptors.UserAgentInterceptor
import lv.dradanex.core.cabinet.repositories.preferences.PreferencesServiceInternal
import lv.dradanex.core.cabinet.repositories.repositories.DomainNamesCache
import lv.dradanex.core.common.utils.toHttpsPrefix
import lv.dradanex.core.common.utils.network.setUnsafeOkHttpClient
import lv.dradanex.core.common.utils.network.httplogging.HttpLoggingInterceptor
import lv.dradanex.core.common.utils.network.interceptors.LoggingInterceptor

import okhttp3.OkHttpClient
import okhttp3.Protocol

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkServiceImpl(
    private val context: Context,
    private val nmsUrl: String,
    private val cfgUnsafeHttpClientAllowed: Boolean,
    private val cabinetApiUserAgent: String,

    private val cabConn: CabinetConnection,
    private val cabConnDBHelper: CabinetConnectionDBHelper,
    private val prefService: PreferencesServiceInternal,
    private val mfaUiRouterController: MfaUiRouterController,

    private val domainNames: DomainNamesCache,
    private val doRemoveCanceledMfa: Boolean,
) : NetworkService {

    companion object {
        private const val LOG_TAG = "CabReps OkHttp"

        /**
         * Timeouts and ping interval are in seconds, as applied in defApiHttpClientBuilder.
         */
        private const val CONNECT_TIMEOUT = 60L
        private const val WRITE_TIMEOUT = 60L
        private const val READ_TIMEOUT = 60L
        private const val PING_INTERVAL = 60L

        private const val EMPTY_BASE_URL = "empty"
    }

    /**
     * Replay 0 means a late subscriber never sees a past expiry. With one extra slot and
     * DROP_OLDEST, tryEmit from the interceptor never suspends, and a slow collector only gets the
     * newest exception. With no subscribers at all, the emitted value is not kept.
     */
    private val _expireTokenExceptionFlow = MutableSharedFlow<CabinetException.ApiException.ExpireTokenException>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override val expireTokenExceptionFlow: SharedFlow<CabinetException.ApiException.ExpireTokenException> = _expireTokenExceptionFlow.asSharedFlow()

    /**
     * Each API gets its own Retrofit instance but shares a lazily built client, so the first API
     * touched triggers building that client and its interceptors. Kotlin's default lazy is
     * synchronized, so concurrent first access still builds one instance.
     */
    override val accountApi: AccountApi by lazy {
        apiControlRetrofit(authApiHttpClient).create(AccountApi::class.java)
    }

    override val cardApi: CardApi by lazy {
        apiControlRetrofit(authApiHttpClient).create(CardApi::class.java)
    }

    override val identityApi: IdentityApi by lazy {
        apiControlRetrofit(authApiHttpClient).create(IdentityApi::class.java)
    }

    override val identityMfaApi: IdentityMfaApi by lazy {
        // Uses the multi-factor client, which has no errorMfaInterceptor. mfaAuthenticator needs
        // this API, so adding that interceptor to the multi-factor client would make the
        // errorMfaInterceptor initializer reach itself again while still running.
        apiControlRetrofit(mfaApiHttpClient).create(IdentityMfaApi::class.java)
    }

    override val identityNotAuthApi: IdentityNotAuthApi by lazy {
        apiControlRetrofit(notAuthApiHttpClient).create(IdentityNotAuthApi::class.java)
    }

    override val paymentConfigurationApi: PaymentConfigurationApi by lazy {
        apiControlRetrofit(authApiHttpClient).create(PaymentConfigurationApi::class.java)
    }

    override val paymentSystemsApi: PaymentSystemsApi by lazy {
        apiControlRetrofit(authApiHttpClient).create(PaymentSystemsApi::class.java)
    }

    override val tradingApi: TradingApi by lazy {
        apiControlRetrofit(authApiHttpClient).create(TradingApi::class.java)
    }

    override val userApi: UserApi by lazy {
        apiControlRetrofit(authApiHttpClient).create(UserApi::class.java)
    }

    override val userNotAuthApi: UserNotAuthApi by lazy {
        apiControlRetrofit(notAuthApiHttpClient).create(UserNotAuthApi::class.java)
    }

    override val verificationApi: VerificationApi by lazy {
        apiControlRetrofit(authApiHttpClient).create(VerificationApi::class.java)
    }

    override val notificationApi: NotificationApi by lazy {
        // This is the only API that takes nmsUrl instead of the connection's apiUrl, yet it still
        // goes through the authorized client and its token handling.
        apiControlRetrofit(authApiHttpClient, nmsUrl).create(NotificationApi::class.java)
    }

    /**
     * Built from the two not-authorized APIs, whose client has no authorizationInterceptor. That
     * interceptor needs this authenticator, so keeping it off that client avoids a circular lazy
     * initialization.
     */
    override val authenticator: AuthenticatorImpl by lazy {
        AuthenticatorImpl(
            cabConnDBHelper = cabConnDBHelper,
            pref = prefService,
            identityNotAuthApi = identityNotAuthApi,
            userNotAuthApi = userNotAuthApi,
            domainNames = domainNames
        )
    }

    private val mfaAuthenticator: MultiFactorAuthenticatorImpl by lazy {
        MultiFactorAuthenticatorImpl(
            cabConnDBHelper = cabConnDBHelper,
            pref = prefService,
            identityMfaApi = identityMfaApi,
            mfaUiRouterController = mfaUiRouterController,
            doRemoveCanceledMfa = doRemoveCanceledMfa
        )
    }

    private val protocols: List<Protocol> by lazy {
        listOf(Protocol.HTTP_1_1)
    }

    private val notIOExceptionInterceptor by lazy {
        NotIOExceptionInterceptor()
    }

    private val loggingInterceptor: HttpLoggingInterceptor by lazy {
        LoggingInterceptor(LOG_TAG).instance
    }

    private val errorMfaInterceptor by lazy {
        ErrorMfaInterceptor(mfaAuthenticator)
    }

    private val errorInterceptor by lazy {
        ErrorInterceptor(context)
    }

    private val userAgentInterceptor by lazy {
        UserAgentInterceptor(cabinetApiUserAgent)
    }

    private val authorizationInterceptor by lazy {
        AuthorizationInterceptor(cabConnDBHelper, authenticator)
    }

    private val expireTokenCheckingInterceptor by lazy {
        // The result of tryEmit is ignored; with the buffer settings of _expireTokenExceptionFlow
        // it succeeds without suspending.
        ExpireTokenCheckingInterceptor { _expireTokenExceptionFlow.tryEmit(it) }
    }

    private val cabinetConnectionCheckingInterceptor by lazy {
        CabinetConnectionCheckingInterceptor(cabConn)
    }

    private val authApiHttpClient: OkHttpClient by lazy {
        defApiHttpClientBuilder().buildClient {

            /**********************************************************************************************
             * WARNING!!!
             * YOU CAN BREAK INTERCEPTORS ORDER
             */

            addInterceptor(notIOExceptionInterceptor)
            // OkHttp application interceptors see the request in the order they were added and the
            // response in reverse, all after the user-agent interceptor from the base builder. So
            // notIOExceptionInterceptor is outermost, and errorInterceptor is the last to see the
            // request and the first to see the response.
            addInterceptor(cabinetConnectionCheckingInterceptor)
            addInterceptor(expireTokenCheckingInterceptor)
            // Sits after the connection and expiry checks, so those run on the request before
            // authorization does. It also sits before the MFA and error interceptors, which handle
            // the response before it does.
            addInterceptor(authorizationInterceptor)
            addInterceptor(errorMfaInterceptor)
            addInterceptor(errorInterceptor)
        }
    }

    private val notAuthApiHttpClient: OkHttpClient by lazy {
        defApiHttpClientBuilder().buildClient {

            /**********************************************************************************************
             * WARNING!!!
             * YOU CAN BREAK INTERCEPTORS ORDER
             */

            addInterceptor(notIOExceptionInterceptor)
            // Same chain as the authorized client, minus expiry checking and authorization, so
            // calls here get no token handling from this class.
            addInterceptor(cabinetConnectionCheckingInterceptor)
            addInterceptor(errorMfaInterceptor)
            addInterceptor(errorInterceptor)
        }
    }

    private val mfaApiHttpClient: OkHttpClient by lazy {
        defApiHttpClientBuilder().buildClient {

            /**********************************************************************************************
             * WARNING!!!
             * YOU CAN BREAK INTERCEPTORS ORDER
             */

            addInterceptor(notIOExceptionInterceptor)
            addInterceptor(cabinetConnectionCheckingInterceptor)
            // Also leaves out errorMfaInterceptor; see identityMfaApi for why.
            addInterceptor(errorInterceptor)
        }
    }

    private fun defApiHttpClientBuilder(): OkHttpClient.Builder =
        OkHttpClient.Builder().apply {
            connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            // OkHttp sends pings only on HTTP/2 and web socket connections. With the protocol list
            // limited to HTTP/1.1, this setting affects web sockets only.
            pingInterval(PING_INTERVAL, TimeUnit.SECONDS)

            // Added before any customisation in buildClient, so it is the first application
            // interceptor on every client.
            addInterceptor(userAgentInterceptor)

            // Qualified so that the list declared in this class is passed, not the builder's own
            // member of the same name.
            protocols(this@NetworkServiceImpl.protocols)

            if (cfgUnsafeHttpClientAllowed) setUnsafeOkHttpClient()
        }

    /**
     * customisations must return the builder. Because addInterceptor returns that same builder,
     * the last call in each block supplies it.
     */
    private fun OkHttpClient.Builder.buildClient(customisations: OkHttpClient.Builder.() -> OkHttpClient.Builder): OkHttpClient =
        customisations().build()

    private fun apiControlRetrofit(
        client: OkHttpClient,
        url: String? = null,
    ): Retrofit {
        // The base URL is read once, when each API is first created, and an API already created
        // keeps it.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().disableHtmlEscaping().create()))
            .baseUrl((url ?: cabConn.apiUrl).toHttpsPrefix().ifBlank { EMPTY_BASE_URL.toHttpsPrefix() })
            .client(client)
            .build()
    }
}
