/*
 * Supplies OkHttp interceptors for the cabinet API, plus Base64 string helpers. The auth
 * interceptor parses each failed response body into a CabinetApiErrorResponse and, by HTTP code
 * and error kind, hands off to MfaLogic, resets or rebinds state on CabinetConnection, refreshes
 * tokens or waits and resends. It also keeps cc.lastError current, which other code can read after
 * the call. The error interceptor only shows a server-failure dialog with a retry callback. Both
 * interceptors return the response to the caller after inspecting it.
 */
package quamelio.terminal5.cabinet.retrofit

import android.util.Base64

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson

import fxopen.mobile.trader.R

import java.net.HttpURLConnection
import java.nio.charset.Charset

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal5.cabinet.CabinetConnection
import quamelio.terminal5.cabinet.MfaLogic
import quamelio.terminal5.cabinet.retrofit.types.CabinetApiErrorResponse
import quamelio.terminal5.cabinet.retrofit.types.ErrorBody
import quamelio.terminal5.cabinet.retrofit.utils.Logs
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.theString

object Utility {
    /**
     * Wraps one CabinetConnection; MFA hand-offs are launched in requestScope, and a null mfa
     * means MFA errors only produce a toast.
     */
    internal fun authInterceptor(
        cc: CabinetConnection,
        requestScope: CoroutineScope,
        mfa: MfaLogic?
    ): Interceptor = object : Interceptor {
        // Only the 404/5xx branch loops. With three passes the request can be sent up to four
        // times: the first send plus one resend per pass. The fourth response is returned without
        // being inspected.
        var maxAttempts = 3

        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
            var response: Response = chain.proceed(request)

            // Each pass inspects the current response. A success clears lastError, and every
            // failure branch except 404/5xx ends the loop.
            for (numberOfTry in 0 until maxAttempts) {
                if (response.isSuccessful) {
                    debugInfo("CabinetAPI: intercept #$numberOfTry: ${response.code}: is successful <-- ${request.url}")
                    cc.lastError = null
                    break
                }

                debugWarn("CabinetAPI: intercept #$numberOfTry: ${response.code}: is not successful <-- ${request.url}")

                // The parsed error is logged and stored as cc.lastError before any branch runs, so
                // branches that consider the error handled must clear it again.
                val errorResponse = convertToCabinetApiErrorResponse(response, numberOfTry).apply {
                    Logs.logOnResponseFailInfo(response, this, 147)
                    cc.lastError = this
                    debugInfo("CabinetAPI: intercept #$numberOfTry: ${response.code}: (${error?.toString() ?: message})")
                }

                when (response.code) {
                    HttpURLConnection.HTTP_BAD_REQUEST -> { // 400
                        // When a state comes back, a new MFA step is started and the error is
                        // hidden. Without a state, the error kind decides whether the flow is
                        // finished, terminated or stays open for another code.
                        if (errorResponse.isMfaError()) {
                            val mfaLogic = mfa
                            if (mfaLogic != null) {
                                val mfaState = errorResponse.getMfaState()
                                if (mfaState != null) {
                                    cc.lastError = null
                                    mfaLogic.mfa(requestScope, mfaState)
                                } else {
                                    when {
                                        errorResponse.isMfaStateExpired()           -> mfaLogic.mfaFinish("")
                                        errorResponse.isMfaStateInvalid()           -> mfaLogic.mfaFinish("")
                                        errorResponse.isMfaStateAlreadyCompleted()  -> mfaLogic.mfaFinish()
                                        // The code stays in the flow with one attempt fewer. The
                                        // shown message is the first inner error's message if
                                        // present, else the top-level error message.
                                        errorResponse.isVerificationCodeInvalid()   -> {
                                            mfaLogic.reduceFactorAttempts()
                                            mfaLogic.currentSendCode?.errorMessage = errorResponse.error?.innerErrors?.get(0)?.message ?: errorResponse.error?.message
                                        }
                                        errorResponse.isMfaStateIncomplete()        -> mfaLogic.mfaFinish("")
                                        errorResponse.isMfaContextInvalid()         -> mfaLogic.mfaTerminate()
                                        else -> {
                                            mfaLogic.mfaFinish()
                                        }
                                    }
                                }
                            } else {
                                showToast("MFA is needed, but not expected #1")
                            }
                            break
                        }
                        if (errorResponse.isAdditionalInformationRequired()) {
                            cc.lastError = null
                            cc.showAlertAdditionalInformationRequired()
                            break
                        }

                        // Endpoint checks match a substring of the encoded path, so any path
                        // containing the fragment takes the branch.
                        if (request.url.encodedPath.contains("/Identity/Disable")) {
                            debugErr("CabinetAPI: intercept #$numberOfTry: cabinet was unbound --> clear cabinet connection")
                            break
                        }

                        // Only credential, password or client errors reset the connection. With an
                        // access token it becomes not-bound, otherwise it is reset to none. Any
                        // other login error just ends handling.
                        if (request.url.encodedPath.contains("/User/Login")) { // api_v2
                            if (errorResponse.isCredentialsInvalid() || errorResponse.isPasswordRequired() || errorResponse.isUnauthorizedClient()) {
                                if (cc.hasAccessCabinetToken) {
                                    debugErr("CabinetAPI: intercept #$numberOfTry: cabinet was unbound --> clear cabinet connection")
                                    cc.setupStateNotBound(false)
                                } else {
                                    debugWarn("CabinetAPI: intercept #$numberOfTry: cabinet api error --> clear cabinet connection")
                                    cc.setupStateNone()
                                }
                            }
                            break
                        }

                        // Reissue runs asynchronously in the connection's sub-scope and is not
                        // awaited, so this failed response is still returned to the caller.
                        if (request.url.encodedPath.contains("/OauthApi/Token")) { // api_v2
                            cc.getSubScope().launch {
                                cc.accessTokenLogic.reissueCabinetToken()
                            }
                            break
                        }
                        // On other endpoints, an invalid-credentials 400 triggers an auth token
                        // refresh, while an unauthorized client unbinds.
                        if (errorResponse.isCredentialsInvalid()) {
                            cc.refreshAuthToken()
                            break
                        }

                        if (errorResponse.isUnauthorizedClient()) {
                            debugErr("CabinetAPI: intercept #$numberOfTry: cabinet was unbound --> clear cabinet connection")
                            cc.setupStateNotBound(false)
                            break
                        }

                        if (errorResponse.isSendCodeLimitsError()) {
                            // no extra handling for send-code limits on 400
                        }

                        // Every 400 path breaks here, so the send-code-limit toast below is never
                        // reached for a 400.
                        break
                    }

                    HttpURLConnection.HTTP_UNAUTHORIZED -> { // 401
                        // A binding request rejected with 401 is handled on GlobalScope: a bound
                        // device is force-unbound, otherwise the state is reset to none.
                        if (request.url.encodedPath.contains("ExternalDevice/Binding")) {
                            GlobalScope.launch {
                                if (cc.hasBound) {
                                    debugErr("CabinetAPI: intercept #$numberOfTry: cabinet was unbound --> clear cabinet connection")
                                    cc.unbindDeviceForce(false)
                                } else {
                                    debugWarn("CabinetAPI: intercept #$numberOfTry: cabinet api error --> clear cabinet connection")
                                    cc.setupStateNone()
                                }
                            }
                            break
                        }

                        // Any other 401 refreshes the auth token and returns the 401 unchanged.
                        cc.refreshAuthToken() // 401
                        break
                    }

                    // not found or server errors: wait and send the request again
                    HttpURLConnection.HTTP_NOT_FOUND, // 404
                    in 500 until 600 -> {
                        debugErr("CabinetAPI: intercept #$numberOfTry: wait 5 sec and retry!")
                        // runBlocking suspends the interceptor's calling thread for the full five
                        // seconds.
                        runBlocking { delay(5_000) }
                        // The failed response is closed before the chain is proceeded again,
                        // releasing its connection.
                        response.close()
                        response = chain.proceed(request)
                        continue
                    }
                }

                // Reached only for codes that match none of the branches above, such as 403.
                if (errorResponse.isSendCodeLimitsError()) {
                    showToast(errorResponse.toMessage)
                }

                break
            }

            debugInfo("CabinetAPI: intercept() return response")

            return response
        }
    }

    /**
     * Tries to read the error text three ways. It first peeks at up to 2048 bytes, then up to
     * 4096, and only then reads the body itself. If all three throw, it uses "{}", which parses to
     * an error response with no content. Peeking leaves the body readable for the caller, but a
     * 2048-byte peek cuts off longer bodies, and the cut text may not parse.
     */
    internal fun convertToCabinetApiErrorResponse(response: Response, retry: Int): CabinetApiErrorResponse {
        val errorResponseString = try {
            response.peekBody(2048).string()
        } catch (e: Exception) {
            debugErr("Interceptor exception #1")
            e.printStackTraceDebug()

            try {
                response.peekBody(4096).string()
            } catch (e: Exception) {
                debugErr("Interceptor exception #1 - 4096")
                e.printStackTraceDebug()

                try {
                    response.body?.string()
                } catch (e: Exception) {
                    debugErr("CabinetAPI: Interceptor #1: Exception when getting error as ErrorResponse")
                    "{}"
                }
            }
        }

        return convertToCabinetApiErrorResponse(errorResponseString, retry)
    }

    /**
     * Parses the text as a CabinetApiErrorResponse. If that object is empty, text containing
     * "unauthorized_client" gets that exact message. Otherwise the text is parsed as an ErrorBody
     * and used as the error, and the raw text becomes the message if that is empty too.
     */
    internal fun convertToCabinetApiErrorResponse(responseAsString: String?, retry: Int): CabinetApiErrorResponse {
        var response: CabinetApiErrorResponse
        try {
            response = Gson().fromJson(responseAsString, CabinetApiErrorResponse::class.java)

            if (response.isEmpty()) {
                if (responseAsString?.contains("unauthorized_client") == true) {
                    response.message = "unauthorized_client"
                } else {
                    Gson().fromJson(responseAsString, ErrorBody::class.java).let {
                        if (it.isEmpty) {
                            response.message = responseAsString
                        } else {
                            response.error = it
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A parse failure never propagates. It yields a response whose message is either the
            // unauthorized_client marker or the raw text, for example plain "Bad Gateway" becomes
            // message "Bad Gateway".
            debugErr("CabinetAPI: intercept #$retry: Exception when getting error as ErrorResponse -> set empty ErrorResponse()")
            response = if (responseAsString?.contains("unauthorized_client") == true) {
                CabinetApiErrorResponse(message = "unauthorized_client")
            } else {
                CabinetApiErrorResponse(message = responseAsString)
            }
        }
        return response
    }

    /**
     * Returns the response unchanged. The only side effect is the dialog, shown for non-401
     * failures with a body, and only when the flag is true and an activity's fragment manager
     * exists.
     */
    internal fun errorInterceptor(
        isNeedShowTryAgainDialog: Boolean? = true,
        doLastRequestAgainIfNeed: (() -> Unit)? = null,
        unauthorizedClientLogic: (() -> Unit)? = null,
        authTokenIsEmptyLogic: (() -> Unit)? = null
    ) = Interceptor { chain ->
        val response: Response = chain.proceed(chain.request())

        if (!response.isSuccessful && response.body != null && response.code != HttpURLConnection.HTTP_UNAUTHORIZED) {
            // The dialog is shown from the interceptor's thread, using whatever activity is
            // current at that moment.
            val supportFragmentManager = theActivityInstance?.supportFragmentManager
            if (isNeedShowTryAgainDialog == true && supportFragmentManager != null) {
                showServerFailedAlertDialog(supportFragmentManager, doLastRequestAgainIfNeed, authTokenIsEmptyLogic)
            }
        }
        return@Interceptor response
    }

    /**
     * Cancel does nothing. "Try again" invokes the given callback, if one is passed, to repeat the
     * last request.
     */
    fun showServerFailedAlertDialog(
        fragmentManager: FragmentManager,
        doLastRequestAgainIfNeed: (() -> Unit)?,
        authTokenIsEmptyLogic: (() -> Unit)? = null,
    ) {
        Alert()
            .setButtons(R.string.ui_cancel, R.string.ui_try_again_button)
            .setTitle(theString(R.string.ui_warning_label))
            .setMessage(theString(R.string.dialog_server_failed_title))
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun cancel() {
                }

                override fun done() {
                    doLastRequestAgainIfNeed?.invoke()
                }
            })
            .show(fragmentManager)
    }
}

/**
 * A null receiver gives null. The decoded bytes are read with the platform default charset, and
 * input that is not valid Base64 makes Base64.decode throw.
 */
fun String?.decodeFromBase64(flagBase64: Int = Base64.NO_WRAP) = this?.let {
    Base64.decode(it, flagBase64)?.let { it1 -> String(it1, Charset.defaultCharset()) }
}

/**
 * Encodes the string's UTF-8 bytes; the Base64 output is ASCII, so the default charset reads it
 * back unchanged. For example, "hi" gives "aGk=" with NO_WRAP.
 */
fun String?.encodeToBase64(flagBase64: Int = Base64.NO_WRAP) = this?.let {
    Base64.encode(this.toByteArray(), flagBase64)?.let { it1 -> String(it1, Charset.defaultCharset()) }
}
