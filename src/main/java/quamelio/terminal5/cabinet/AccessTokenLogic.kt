/*
 * Keeps the cabinet access token fresh by calling the refresh endpoint while the refresh token is
 * valid, and a full reissue through an MFA flow once it has expired. A Timer or a direct call
 * reaches startRefreshToken, which launches refreshCabinetToken on the connection scope; that call
 * may hand off to reissueCabinetToken. Both request paths share the two in-progress flags, guarded
 * by synchronized(this), and the authMutex, which lets only one token request run at a time. Each
 * new request creates its own MfaLogic, stored in a lateinit field that later duplicate callers
 * read.
 */
package quamelio.terminal5.cabinet

import android.widget.Toast

import java.util.Timer
import java.util.TimerTask

import kotlin.coroutines.coroutineContext
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.cabinet.retrofit.api.CabinetApiAuthMfa
import quamelio.terminal5.cabinet.retrofit.types.UserLoginRequest
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.getDeviceId
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.showToast

class AccessTokenLogic(val cc: CabinetConnection) {
    companion object {
        private const val REFRESH_TIMER_OFFSET = 3_000L // 3 sec
        /**
         * Retry delay used by runRefreshTokenLogic when isTryAgain is set, instead of the
         * server-derived refresh time.
         */
        private const val REFRESH_RE_TIME = 30_000L // 30 sec
    }
    /**
     * Set inside synchronized(this) but cleared in finally blocks on an IO thread without the
     * lock, so it is volatile to keep reads across threads current.
     */
    @Volatile
    internal var refreshInProgress = false
    @Volatile
    internal var reissueInProgress = false
    /**
     * Holds at most one pending one-shot refresh, because startTimer always cancels the previous
     * timer before scheduling a new one.
     */
    private var refreshTimer: Timer? = null
    /**
     * Only reset to 3 here by cancelRequest. It is not read anywhere in this class.
     */
    @Volatile
    var attempts = 3
    /**
     * Replaced on every refresh call that passes the in-progress guard. Skipped callers read it,
     * so it must have been set before refreshInProgress is ever true.
     */
    lateinit var tokenRefreshMfa : MfaLogic
    lateinit var tokenReissueMfa : MfaLogic

    /**
     * Shared by the refresh and reissue paths, so their network calls never overlap, even when
     * both flags have been cleared.
     */
    private val authMutex = Mutex()

    /**
     * unsuccess is only passed on to reissueCabinetToken. A failed plain refresh never invokes it
     * and only clears refreshInProgress.
     */
    suspend fun refreshCabinetToken(silenceMode : Boolean = false, unsuccess: (()->Unit)? = null)
    {
        debugWarn("#2 silence:" + silenceMode)

        val deviceSecret = cc.deviceSecret;
        val hasDeviceSecret = !deviceSecret.isNullOrBlank()
        // A missing or blank device secret means the device cannot authenticate. The state is
        // moved to NOT_BOUND only if it is not already there, and no request is made.
        if (!hasDeviceSecret) {
            if (cc.ccState != AppCabinetState.NOT_BOUND) {
                cc.setupStateNotBound(false)
            }
            return
        }
        // An expired refresh token cannot be used with the refresh grant, so the whole flow
        // switches to the MFA-backed reissue.
        if (cc.isCabinetRefreshTokenExpired()) {
            debugWarn("#2 -> goto reissueToken()")
            reissueCabinetToken(silenceMode, unsuccess)
        } else {
            //Prevent multiple calls
            synchronized(this) {
                // A second caller does not start another request. It can only make the running one
                // non-silent, because a silent caller never sets silenceMode back to true.
                if (refreshInProgress) {
                    if (!silenceMode) tokenRefreshMfa.silenceMode = silenceMode
                    debugWarn("#2 SKIPPED")
                    return
                }
                refreshInProgress = true

                // The MfaLogic is created inside the lock, together with setting the flag, so a
                // skipped caller always finds the instance that belongs to the running request.
                tokenRefreshMfa = MfaLogic(cc)
                tokenRefreshMfa.silenceMode = silenceMode
            }
            // Inside withLock, this is the IO withContext scope, and that scope is what
            // CabinetApiAuthMfa receives.
            withContext(Dispatchers.IO) {
                authMutex.withLock {
                    try {
                        debugWarn("#2 requesting")
                        val cabinetAuth = CabinetApiAuthMfa(cc, this, tokenRefreshMfa)
                        val authApi = cabinetAuth.methods()
                        val response = authApi.refreshTokenR(
                            cc.authBasicDevice,
                            "refresh_token",
                            cc.getCabinetRefreshToken()
                        )

                        try {
                            if (response.isSuccessful) {
                                // Only HTTP 200 with a non-null body stores tokens. Other 2xx
                                // codes and error codes only produce a debug-build toast, and the
                                // tokens stay unchanged.
                                when (response.code()) {
                                    200 -> {
                                        response.body()?.let { body ->
                                            cc.updateCabinetTokens(body)
                                            FxLog.info(arrayOf(if (isDebugBuild()) {
                                                "Code: ${response.code()}${response.message().let { if (it.isNullOrBlank()) "" else " Message: $it" }}\nURL: ${response.raw().request.url}\nToken ${body.accessToken?.run { substring(0, min(12, length)) }}\nToken expires ${body.tokenExpires}\nRefreshToken ${body.refreshToken.substring(0, min(12, body.refreshToken.length))}\nRefreshToken expires ${body.refreshTokenExpires}"
                                            } else {
                                                "Code: ${response.code()}${response.message().let { if (it.isNullOrBlank()) "" else " Message: $it" }}\nURL: ${response.raw().request.url}\nTokens were received."
                                            }), 148, AppComponent.CABINET_API, false, null, true)
                                        }
                                    }
                                    else -> {
                                        if (isDebugBuild()) showToast("#2 Unprocessed success code: ${response.code()}", Toast.LENGTH_LONG)
                                    }
                                }
                            } else {
                                if (isDebugBuild()) showToast(response.code(), Toast.LENGTH_SHORT)
                            }
                        } catch (e: Exception) {
                            if (isDebugBuild()) {
                                showToast("#2 Exception during token refresh: ${response.code()}", Toast.LENGTH_LONG)
                            }
                            e.printStackTraceDebug()
                        }
                    } catch (e: Exception) {
                        debugErr("#2 requesting EXCEPTION")
                        e.printStackTraceDebug()
                    }
                    finally {
                        // Runs after both success and failure, so the next timer tick or caller
                        // can start a refresh again.
                        refreshInProgress = false
                    }
                }
            }
        }
    }

    /**
     * Returns right after launching the collector. The token result arrives later, through the
     * launched coroutine, and unsuccess is called from there on failure or MFA termination.
     */
    suspend fun reissueCabinetToken(silenceMode : Boolean = false, unsuccess: (()->Unit)? = null){
        debugWarn("#3 silence:" + silenceMode)

        synchronized(this) {
            val cont = when {
                // A blank secret is also treated as a skip here, so this guard repeats the secret
                // check from refreshCabinetToken for direct callers.
                reissueInProgress || cc.deviceSecret.isNullOrBlank() -> {
                    if (!silenceMode) tokenReissueMfa.silenceMode = silenceMode
                    debugWarn("#3 SKIPPED")
                    false
                }

                else -> {
                    reissueInProgress = true
                    tokenReissueMfa = MfaLogic(cc)
                    tokenReissueMfa.silenceMode = silenceMode
                    true
                }
            }
            if (!cont)
                return
        }

        // Set before any MFA value is collected, so observers see the request state while the user
        // may still be completing MFA.
        cc.ccState = AppCabinetState.REQUESTING_TOKEN

        // The scope is built from the caller's context, so the collector is a child of the
        // caller's job and cancelling the caller also cancels it.
        CoroutineScope(coroutineContext).launch {
            tokenReissueMfa.currentOperation = OperationCode.API
            var finished = false
            var failed = false
            // Each emitted value is either a terminate signal or an MFA code to send. After a
            // non-200 or failed HTTP response without an exception, collection continues and waits
            // for the next value.
            tokenReissueMfa.mfaStateSF.collect { mfaState ->
                if (mfaState == "terminateMFA" || mfaState == "terminateMFA_cancelOperation") {
                    // Both flags are cleared so that either path can start again after the user
                    // cancels or MFA fails.
                    reissueInProgress = false
                    refreshInProgress = false
                    if (mfaState == "terminateMFA_cancelOperation")
                        cc.ccState = AppCabinetState.MFA_CANCELED
                    else {
                        cc.ccState = AppCabinetState.ERROR
                        val job = cc.ccScope.launch {
                            FxLog.warning(arrayOf("FMA terminated"), 147, AppComponent.CABINET_API, true, null)
                        }
                        // The warning is logged on ccScope, and this waits for it before unsuccess
                        // runs and the collector is cancelled.
                        job.join()
                    }
                    unsuccess?.invoke()
                    // Ends the collection, so the launched coroutine completes.
                    this@launch.cancel()
                    return@collect
                }
                // The collected MFA state is sent as part of the login body, together with the
                // device id, the device secret and the domain login.
                val reissueBody = UserLoginRequest(
                    "ExternalDevice",
                    getDeviceId(),
                    cc.deviceSecret,
                    mfaState,
                    cc.domainLogin
                )
                withContext(Dispatchers.IO) {
                    // Waits for any running refresh request to finish before sending the reissue.
                    authMutex.withLock {
                        try {
                            debugWarn("#3 requesting")
                            val cabinetAuth = CabinetApiAuthMfa(cc, this, tokenReissueMfa)
                            val authApi = cabinetAuth.methods()
                            val response = authApi.reissueCabinetTokenR(reissueBody)
                            try {
                                if (response.isSuccessful) {
                                    when (response.code()) {
                                        200 -> {
                                            response.body()?.let { body ->
                                                cc.updateCabinetTokens(body.tokenBody)
                                                finished = true
                                                FxLog.info(arrayOf(if (isDebugBuild()) {
                                                    "Code: ${response.code()}${response.message().let { if (it.isNullOrBlank()) "" else " Message: $it" }}\nURL: ${response.raw().request.url}\nToken ${body.tokenBody.accessToken?.run { substring(0, min(12, length)) }}\nToken expires ${body.tokenBody.tokenExpires}\nRefreshToken ${body.tokenBody.refreshToken.substring(0, min(12, body.tokenBody.refreshToken.length))}\nRefreshToken expires ${body.tokenBody.refreshTokenExpires}"
                                                } else {
                                                    "Code: ${response.code()}${response.message().let { if (it.isNullOrBlank()) "" else " Message: $it" }}\nURL: ${response.raw().request.url}\nTokens were received."
                                                }), 148, AppComponent.CABINET_API, false, null, true)
                                            }
                                        }
                                        else -> {
                                            if (isDebugBuild()) showToast("#3 Unprocessed success code: ${response.code()}", Toast.LENGTH_LONG)
                                        }
                                    }
                                } else {
                                    if (isDebugBuild()) showToast("${response.code()}", Toast.LENGTH_SHORT)
                                }
                            } catch (e: Exception) {
                                if (isDebugBuild()) {
                                    showToast("#3 Exception during token refresh: ${response.code()}", Toast.LENGTH_LONG)
                                }
                                e.printStackTraceDebug()
                            }
                        } catch (e: Exception){
                            // request failures are reported after this block, the flags are reset below
                            e.printStackTraceDebug()
                            // Only exceptions from building or sending the request set failed.
                            // Exceptions while reading the response are only logged and leave
                            // failed false.
                            failed = true
                        } finally {
                            // Both flags are cleared after every attempt, including attempts after
                            // which the collector keeps waiting for another MFA value.
                            reissueInProgress = false
                            refreshInProgress = false
                        }
                    }
                }
                // failed is checked outside the mutex, so unsuccess and the state change run after
                // the lock has been released.
                if (failed) {
                    cc.ccState = AppCabinetState.ERROR
                    unsuccess?.invoke()
                }
                // Cancelling the launch is the only way this collection ends. Without it the
                // collector would keep waiting for further MFA values.
                if (failed || finished) this@launch.cancel()
            }
        }
    }

    /**
     * For example, if the refresh time is 120000 ms from now, a timer is set for 120 s. If it has
     * already passed, time is negative and the refresh starts at once. isTryAgain ignores the
     * refresh time and always waits 30 s.
     */
    fun runRefreshTokenLogic(isTryAgain: Boolean = false, forceRefresh: Boolean = false) {
        if (cc.isCabinetAccessTokenExpired() || forceRefresh) {
            debugWarn("runRefreshTokenLogic(): not good token time")
            startRefreshToken()
        } else {
            val time = if (isTryAgain) REFRESH_RE_TIME else (cc.getTimeToRefreshAccessToken() - System.currentTimeMillis())
            debugInfo("runRefreshTokenLogic(): refresh timer starts in ${time/1000} sec")
            if (time < 0) {
                startRefreshToken()
            } else
                startTimer(time)
        }
    }

    fun stopRefreshTokenLogic() = stopTimer()

    fun startRefreshToken()
    {
        // Clears the guard before launching, so a stale flag from an earlier interrupted run
        // cannot block this refresh.
        cc.accessTokenLogic.refreshInProgress = false

        if (hasToken())
        {
            debugInfo("start refresh Auth Token: ${hasToken()}")

            cc.ccScope.launch {
                supervisorScope {
                    launch {
                        // The refresh runs silent only when the device is bound and no last
                        // account cabinet id is stored.
                        val silent = cc.hasBound && GlobalPreferenceManager.lastAccountCabinetId.value.isBlank()
                        refreshCabinetToken(silent)
                    }
                }
            }
        }
        else {
            debugWarn("CabinetConnection without Auth Token: ${hasToken()}\n sometimes it means that device is unbound from cabinet")
        }
    }

    /**
     * The TimerTask runs on the Timer's own thread and calls startRefreshToken there, which then
     * launches on ccScope.
     */
    fun startTimer(delay: Long) {
        stopTimer()

        refreshTimer = Timer("AccessTokenLogic Timer").apply {
            schedule(object : TimerTask() {
                override fun run() {
                    debugErr("AccessTokenLogic Timer: startRefreshToken")
                    startRefreshToken()
                }
            }, delay)
        }
    }

    fun stopTimer() {
        // Can be called when no timer exists. The null-safe calls make it a no-op.
        refreshTimer?.cancel()
        refreshTimer?.purge()
        refreshTimer = null
    }

    /**
     * Requires both an access token and a non-blank device secret. Without either,
     * startRefreshToken only logs a warning.
     */
    private fun hasToken() = cc.hasAccessCabinetToken && cc.deviceSecret.isNotBlank()

    fun cancelRequest()
    {
        // Only restores the counter. No request or coroutine is cancelled here.
        attempts = 3
    }
}
