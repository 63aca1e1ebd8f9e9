/*
 * Gives the app one entry point to the cabinet objects resolved from the default Koin context: the
 * primary scope's user-account and authentication use cases, a per-cabinet scope for
 * trading-account tokens, and the connection manager. Each lookup treats a missing context, scope
 * or use case as null, and many also catch exceptions and log them with Timber. Trading-account
 * access tokens are cached by account number and refreshed under a per-account mutex, so
 * concurrent callers for one account wait for one request. doOrDoWithTradeAccountToken turns token
 * failures into integer codes, which handleCabinetError and the two message functions turn into
 * toasts and journal entries.
 */
package quamelio.terminal5.core.cabinet

import fxopen.mobile.trader.R
import kotlinx.coroutines.flow.SharedFlow
import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManager
import lv.dradanex.core.cabinet.cabinetConnection.getCabConnKoinScopeOrNull
import lv.dradanex.core.cabinet.cabinetConnection.getKoinCabConnManagerOrNull
import lv.dradanex.core.cabinet.cabinetConnection.primaryCabConnKoinScopeOrNull
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.account.TradingPlatform
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.models.errors.ApiError
import lv.dradanex.core.cabinet.models.errors.ApiError.Companion.getInnerError
import lv.dradanex.core.cabinet.models.errors.InnerError
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.models.trading.TradingAccountAccessToken
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString
import timber.log.Timber

@Suppress("DEPRECATION")
object CoreCabinetConnectionHelper {
    /**
     * Token cache keyed by trading account number. A null value can be stored when the Koin chain
     * yields nothing, and it forces a new request on the next call, just as a missing key does.
     */
    private val _tokensMap: MutableMap<String, TradingAccountAccessToken?> = mutableMapOf()
    /**
     * One mutex per trading account number, created on first use and kept for the life of the
     * object.
     */
    private val _mutexMap: MutableMap<String, kotlinx.coroutines.sync.Mutex> = mutableMapOf()
    
    /**
     * Only checks that the primary scope can supply a UserAccountUseCase; nothing is fetched, and
     * exceptions from the lookup are not caught here.
     */
    val hasConnectedEWallet: Boolean get() {
        return org.koin.mp.KoinPlatformTools.defaultContext().getOrNull()
            ?.primaryCabConnKoinScopeOrNull
            ?.getOrNull<lv.dradanex.core.cabinet.usecases.useraccount.UserAccountUseCase>() != null
    }

    /**
     * A null or blank number gives false without touching Koin; otherwise true when a cabinet
     * scope exists for that number.
     */
    suspend fun hasConnectedEWalletWithNumber(cabinetMainNumber: String?): Boolean {
        if (cabinetMainNumber.isNullOrBlank()) return false
        return org.koin.mp.KoinPlatformTools.defaultContext().getOrNull()
            ?.getCabConnKoinScopeOrNull(cabinetMainNumber) != null
    }
    
    /**
     * Turns every null case into an empty list, so callers cannot tell a failed request from a
     * wallet with no QuameLio accounts.
     */
    suspend fun getConnectedEWalletAccounts(): List<Account> {
        return getConnectedEWalletAccountsOrNull() ?: emptyList()
    }

    /**
     * Null means no Koin context, primary scope or use case, or a failed request. Only QuameLio
     * accounts are kept, in the default trading-account order.
     */
    suspend fun getConnectedEWalletAccountsOrNull(): List<Account>? {
        return try {
            org.koin.mp.KoinPlatformTools.defaultContext().getOrNull()
                ?.primaryCabConnKoinScopeOrNull
                ?.getOrNull<lv.dradanex.core.cabinet.usecases.useraccount.UserAccountUseCase>()
                ?.getTradingAccounts()
                ?.filter { it.tradingPlatform.type == TradingPlatform.Type.QuameLio }
                ?.let { with(Account) { it.defaultTradingAccountsSort() } }
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Follows the same path as the account list, so a missing scope, a missing use case or a
     * thrown exception all come back as null.
     */
    suspend fun getConnectedEWalletOrNull(): EWalletAccount? {
        return try {
            org.koin.mp.KoinPlatformTools.defaultContext().getOrNull()
                ?.primaryCabConnKoinScopeOrNull
                ?.getOrNull<lv.dradanex.core.cabinet.usecases.useraccount.UserAccountUseCase>()
                ?.getUserAccount(false)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Placeholder cached after a failed request: the NONE token with its expiry set 1,000 ms after
     * now, so a failure at time T stores T + 1000.
     */
    private fun getInvalidToken(): TradingAccountAccessToken {
        return TradingAccountAccessToken.NONE.copy(
            accessTokenExpires = System.currentTimeMillis() + 1_000
        )
    }

    suspend fun getTradeAccAccessTokenOrNull(cabinetMainNumber: String?, cabinetAccountNumber: String?): TradingAccountAccessToken? {
        if (cabinetMainNumber.isNullOrBlank()) return null
        if (cabinetAccountNumber.isNullOrBlank()) return null
        // A separate mutex per trading account
        val mutex = _mutexMap.getOrPut(cabinetAccountNumber) { kotlinx.coroutines.sync.Mutex() }
        // The lock is taken before the try, so the finally block only ever unlocks a mutex this
        // call holds; a caller that is cancelled while waiting never reaches it.
        mutex.lock()

        return try {
            val token = _tokensMap[cabinetAccountNumber]

            // A request is made when nothing is cached, when a null was cached, or when the cached
            // token reports itself expired.
            if (token == null || token.isAccessTokenExpired) {
                // The safe-call chain yields null when the context, cabinet scope or use case is
                // absent, and that null is cached and returned below.
                val tokenResult = try {
                    org.koin.mp.KoinPlatformTools.defaultContext().getOrNull()
                        ?.getCabConnKoinScopeOrNull(cabinetMainNumber)
                        ?.getOrNull<lv.dradanex.core.cabinet.usecases.authenticate.AuthenticateUseCase>()
                        ?.getTradingAccountAccessToken(cabinetAccountNumber)
                } catch (e: Throwable) {
                    Timber.e(e, "Error getting trade account access token for account: $cabinetAccountNumber")
                    // These failures are cached as invalid and rethrown so callers can map them to
                    // error codes. Any other failure is also cached as invalid and rethrown, while
                    // cancellation is rethrown without caching.
                    when (e) {
                        is CabinetException.MfaException.CanceledMfaForApiRequest,
                        is CabinetException.MfaException.UnsupportedMfaIdentities,
                        is CabinetException.ApiException.DomainNameInvalidException,
                        is CabinetException.ApiException.HttpException -> {
                            _tokensMap[cabinetAccountNumber] = getInvalidToken()
                            throw e
                        }
                        is kotlinx.coroutines.CancellationException -> throw e
                        else -> {
                            _tokensMap[cabinetAccountNumber] = getInvalidToken()
                            throw e
                        }
                    }
                    getInvalidToken()
                }
                // Reached only on success or a null chain, because every failure branch above
                // caches a placeholder or rethrows.
                _tokensMap[cabinetAccountNumber] = tokenResult
                tokenResult
            } else {
                token
            }
        } finally {
            // Runs on the rethrow paths too, so one failed request does not leave later callers
            // for the same account blocked.
            mutex.unlock()
        }
    }

    /**
     * Null inputs, a null token or a null accessToken all give an empty string, but exceptions
     * from the token request still propagate.
     */
    suspend fun getTradeAccAccessTokenOrEmpty(cabinetMainNumber: String?, cabinetAccountNumber: String?): String {
        return getTradeAccAccessTokenOrNull(cabinetMainNumber, cabinetAccountNumber)?.accessToken ?: ""
    }

    /**
     * Resolves the authentication use case from the primary scope for the device-trust calls. A
     * failed lookup is written to the app journal under CABINET_API with the number 147 and
     * returns null.
     */
    private fun getAuthenticateUseCaseOrNull() = try {
        org.koin.mp.KoinPlatformTools.defaultContext().getOrNull()
            ?.primaryCabConnKoinScopeOrNull
            ?.getOrNull<lv.dradanex.core.cabinet.usecases.authenticate.AuthenticateUseCase>()
    } catch (e: Exception) {
        quamelio.terminal.journal.log.FxLog.info(
            quamelio.terminal.journal.LogSubItem(
                147,
                e.message ?: theString(R.string.ui_error_unknown)
            ),
            quamelio.terminal.journal.log.AppComponent.CABINET_API,
            false,
            quamelio.terminal.connection.MultiConnectionManager.getAppConnection()
        )
        Timber.e(e)
        null
    }

    /**
     * Three states: true or false from the use case, or null when it is missing or the call
     * throws.
     */
    suspend fun isTheDeviceTrusted(): Boolean? = try {
        getAuthenticateUseCaseOrNull()?.isTheDeviceTrusted()
    } catch (e: Exception) {
        Timber.e(e)
        null
    }

    /**
     * Does nothing when the use case is missing; exceptions from trustTheDevice are not caught and
     * reach the caller.
     */
    suspend fun setTheDeviceTrusted() {
        getAuthenticateUseCaseOrNull()?.trustTheDevice()
    }

    suspend fun stopTrustTheDevice() {
        getAuthenticateUseCaseOrNull()?.stopTrustTheDevice()
    }

    /**
     * The callback gets either (token, null) or (null, errorCode), never both. Blank cabinet or
     * account numbers skip the request and pass an empty token.
     */
    suspend fun doOrDoWithTradeAccountToken(cabinetMainNumber: String?, cabinetAccountNumber: String?, tag: String, callback: (String?, Int?) -> Unit) {
        if (cabinetMainNumber.isNullOrBlank() || cabinetAccountNumber.isNullOrBlank()) {
            Timber.i("doOrDoWithTradeAccountToken($tag): TTS ACCOUNT")
            callback("", null) // an empty token marks a TTS account
        } else {
            Timber.i("doOrDoWithTradeAccountToken($tag, $cabinetAccountNumber): request TradeAccessToken")
            // runCatching also traps CancellationException, so the failure branch rethrows it
            // first instead of reporting it as an error code.
            kotlin.runCatching {
                getTradeAccAccessTokenOrEmpty(cabinetMainNumber, cabinetAccountNumber)
            }.onSuccess {
                callback(it, null)
            }.onFailure {
                if (it is kotlinx.coroutines.CancellationException) throw it
                // For example, an HttpException whose ApiError holds an AccountNumberInvalid inner
                // error maps to 100001, while any other HttpException maps to -1. 100004 has no
                // message in getMessageByErrorCode, so handleCabinetError returns false for it.
                val cabinetErrorCode = when (it) {
                    is CabinetException.MfaException.CanceledMfaForApiRequest -> 100004
                    is CabinetException.ApiException.DomainNameInvalidException -> 100005
                    is CabinetException.MfaException.UnsupportedMfaIdentities -> 100006
                    is CabinetException.ApiException.HttpException ->
                        if (it.error.getInnerError(InnerError.Code.AccountNumberInvalid) != null)
                            100001
                        else
                            -1
                    else -> -1
                }
                callback(null, cabinetErrorCode)
            }
        }
    }

    /**
     * Returns true only for codes that have a short message. For null, -1 or 100004 nothing is
     * shown or journaled and false is returned.
     */
    fun handleCabinetError(errorCode: Int?, showToast: Boolean = true, log: Boolean = true, tag: String): Boolean {
        val msgShort = getMessageByErrorCode(errorCode)
        return if (msgShort != null) {
            Timber.w("handleCabinetError($errorCode): $tag")

            // 1. Toast message only if needed or required
            if (showToast) {
                showToast(msgShort)
            }

            // 2. Log only if requested
            if (log) {
                val msgLong = getJournalMessageByErrorCode(errorCode)
                // Both journal texts are prefixed with the tag on its own line: the long one from
                // getJournalMessageByErrorCode and the short one that was toasted.
                FxLog.warning(LogSubItem("$tag\n$msgLong", "$tag\n$msgShort"), AppComponent.CABINET_API, true, MultiConnectionManager.getAppConnection())
            }
            true
        } else {
            Timber.i("handleCabinetError($errorCode) SKIPPED $tag")
            false
        }
    }
    
    /**
     * Short user-facing texts. Any code not listed, including 100004 and -1, gives null, which is
     * how handleCabinetError decides to skip.
     */
    fun getMessageByErrorCode(errorCode: Int?): String? = when (errorCode) {
        100001 -> "Account is blocked"
        100002 -> "Not Internet connection"
        100003 -> "Unknown host"
        100005 -> "Domain name is invalid"
        100006 -> "Unsupported MFA method(s)"
        else -> null
    }

    /**
     * For 100001, 100005 and 100006, the short message is inserted into the support string
     * resource. Unknown codes fall through to the generic text with the code quoted, so a null
     * code gives "…: '-1'".
     */
    fun getJournalMessageByErrorCode(errorCode: Int?): String = when (errorCode) {
        100001, 100005, 100006 -> theString(R.string.something_went_wrong_contact_support_masked, getMessageByErrorCode(errorCode).orEmpty())
        100002 -> theString(R.string.msg_check_internet_connection)
        100003 -> "Unknown host"
        else   -> "${theString(R.string.ui_error_unknown)}: '${errorCode ?: -1}'"
    }

    /**
     * A missing Koin context, a missing manager or a thrown lookup all come back as null, so
     * callers use a safe call.
     */
    private fun getCabinetManager(): CabinetConnectionManager? {
        return try {
            org.koin.mp.KoinPlatformTools.defaultContext().getOrNull()?.getKoinCabConnManagerOrNull()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Exposes the manager's flow that reports when the primary cabinet connection's token is
     * expired, or null when no manager can be resolved.
     */
    fun getCabinetStateFlowOrNull(): SharedFlow<CabinetConnection>? = try {
        getCabinetManager()?.primaryCabinetConnectionTokenIsExpiredFlow
    } catch (e: Exception) {
        Timber.e(e)
        null
    }

    /**
     * The forced flag is passed straight to closeAllCabinetConnections. Failures are journaled
     * under number 147 and then swallowed, so the caller is never told that unbinding failed.
     */
    suspend fun unbindCabinet(forced: Boolean) {
        try {
            getCabinetManager()?.closeAllCabinetConnections(forced)
        } catch (e: Exception) {
            quamelio.terminal.journal.log.FxLog.info(
                quamelio.terminal.journal.LogSubItem(
                    147,
                    e.message ?: theString(R.string.ui_error_unknown)
                ),
                quamelio.terminal.journal.log.AppComponent.CABINET_API,
                false,
                quamelio.terminal.connection.MultiConnectionManager.getAppConnection()
            )
            Timber.e(e)
        }
    }
}
