/*
 * Intercepts a request that needs multi-factor authentication and returns a copy whose JSON body
 * carries the state produced by completing every factor the server asks for. Under a lock shared
 * by all instances, getMFAState reads control flags from query parameters and parses the body. It
 * then loops: fetch the next factor's configuration, choose an identity (silently, through a UI
 * picker, or in strict order), and verify it either by the device TPM value or by a code the user
 * enters. Each new state feeds the next round through shared fields that are reset at the start of
 * every call. While a code screen is open, a background coroutine handles the resend and verify
 * actions it emits.
 */
package lv.dradanex.core.cabinet.repositories.network

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

import lv.dradanex.core.cabinet.models.errors.ApiError
import lv.dradanex.core.cabinet.models.errors.InnerError
import lv.dradanex.core.cabinet.models.exceptions.CabinetException.ApiException.HttpException
import lv.dradanex.core.cabinet.models.exceptions.CabinetException.MfaException
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityFactor
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.cabinet.repositories.controllers.MfaUiRouterController
import lv.dradanex.core.cabinet.repositories.database.CabinetConnectionDBHelper
import lv.dradanex.core.cabinet.repositories.models.common.mfa.MfaControllerResult
import lv.dradanex.core.cabinet.repositories.models.common.mfa.SendCodeViaEmailOrSmsResult
import lv.dradanex.core.cabinet.repositories.models.common.mfa.VerifyByCodeResult
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toDomain
import lv.dradanex.core.cabinet.repositories.models.network.requests.identityverify.IdentityVerifyBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.sendverificationcode.MfaSendCodeViaEmailOrSmsBody
import lv.dradanex.core.cabinet.repositories.network.api.IdentityMfaApi
import lv.dradanex.core.cabinet.repositories.preferences.PreferencesServiceInternal

import okhttp3.Call
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import okio.Buffer

import org.json.JSONObject

import timber.log.Timber

class MultiFactorAuthenticatorImpl(
    private val cabConnDBHelper: CabinetConnectionDBHelper,
    private val pref: PreferencesServiceInternal,
    private val identityMfaApi: IdentityMfaApi,
    internal val mfaUiRouterController: MfaUiRouterController,
    private val doRemoveCanceledMfa: Boolean
) : MultiFactorAuthenticator {
    /**
     * Set by the resend or verify request when it fails with the state-expired inner error, and
     * checked after each verification so that the flow stops with MfaStateExpired.
     */
    private var isMfaStateExpired: Boolean = false
    private var doNotShowMfaMissConfig: Boolean = false
    private var straitOrderOfVerification: Boolean = false
    private var useNoInteractableMfaOnly: Boolean = false
    /**
     * Read from the body's "domainName" key. optString yields "" when the key is absent. The value
     * is sent with every configuration, send-code and verify request.
     */
    private var domainName: String = ""
    /**
     * Starts as the state passed to getMFAState and is replaced by the state returned after each
     * verified factor, so later API calls continue from the latest step.
     */
    private var lastState: String = ""
    /**
     * The factor being verified. removeCanceledMfa narrows its identity list after an identity
     * fails or is canceled.
     */
    private var factor: MfaIdentityFactor = MfaIdentityFactor.NONE

    override fun getMFAState(call: Call, request: Request, state: String): Request {
        // The lock is a companion object, so only one MFA flow runs at a time across all
        // instances. That matters because the flow uses per-instance fields and the shared UI.
        synchronized(mutexToGetMFAState) {
            // Waits 100 ms before checking isCanceled, so a call canceled within that window
            // returns the request unchanged without opening an MFA session.
            Thread.sleep(DELAY_WAITING_CANCELLATION_MS)
            if (call.isCanceled()) {return request}
            if (state.isBlank()) throw MfaException.UnsupportedMfaForApiRequest("There isn't MFA state.")
            return runCatching {
                mfaUiRouterController.setMfaSessionToOpen()
                domainName = ""
                lastState = state
                // A missing parameter gives null, and Kotlin's String?.equals returns false for
                // it. "TRUE" or "true" both enable the flag because case is ignored.
                straitOrderOfVerification = request.url.queryParameter("queryMfaStraitOrderVerification").equals("true", true)
                useNoInteractableMfaOnly = request.url.queryParameter("queryUseNoInteractableMfaOnly").equals("true", true)
                doNotShowMfaMissConfig = request.url.queryParameter("queryMfaDoNotShowMissConfig").equals("true", true)
                isMfaStateExpired = false
                getBodyJson(request).apply {
                    domainName = optString("domainName")
                    // runBlocking holds the calling thread, while it still owns the lock, until
                    // every factor is verified or an exception escapes.
                    put("state", runBlocking { getExecutiveState() })
                }.run {
                    // The rewritten body keeps the original content type, and the control
                    // parameters are removed so they are not forwarded to the server.
                    removeUnnecessaryQueryParamsRetBuilder(request)
                        .method(request.method, toString().toRequestBody(request.body?.contentType()))
                        .build()
                }
            }.onFailure {
                // Closes the session opened above before rethrowing, so the UI is not left open
                // when any step fails.
                mfaUiRouterController.setMfaSessionToClose()
                throw it
            }.getOrThrow()
        }
    }

    override fun removeUnnecessaryQueryParams(request: Request): Request {
        return removeUnnecessaryQueryParamsRetBuilder(request).build()
    }

    /**
     * Also removes queryMfaSkipVerification, which this class does not read.
     */
    private fun removeUnnecessaryQueryParamsRetBuilder(request: Request): Request.Builder {
        val getRequestUrl = request.url.newBuilder()
            .removeAllQueryParameters("queryMfaStraitOrderVerification")
            .removeAllQueryParameters("queryUseNoInteractableMfaOnly")
            .removeAllQueryParameters("queryMfaSkipVerification")
            .removeAllQueryParameters("queryMfaDoNotShowMissConfig")
        return request.newBuilder().url(getRequestUrl.build())
    }

    private fun getBodyJson(request: Request):JSONObject = runCatching {
        val contentType = request.body?.contentType()
        if (!contentType?.type.equals("application",true) || !contentType?.subtype.equals("json",true))
            throw MfaException.UnsupportedMfaForApiRequest(
                "Content type isn't application/json for request ${request.url.encodedPath}."
            )

        // Writes the body into an okio Buffer to read it as UTF-8 text, then parses it as a JSON
        // object.
        Buffer().apply { request.body?.writeTo(this) }.readUtf8().let { JSONObject(it) }
    }.getOrElse {
        throw MfaException.UnsupportedMfaForApiRequest(
            "Request Body isn't json for request ${request.url.encodedPath}."
        )
    }

    // Verifies factors one after another until the server reports no further factor
    private suspend fun getExecutiveState(): String {
        factor = getFactorIdentityTypes()
        // An empty identity list ends the recursion. In the first round this returns the state
        // that came with the request.
        if (factor.identityTypes.isEmpty()) return lastState
        // One recursion level per factor. The state from this factor is stored before the next
        // configuration is fetched with it.
        lastState = processFactor()
        return getExecutiveState()
    }

    private suspend fun processFactor(): String {
        // Throws if no identity is enabled and supported, so the branches below can assume at
        // least one exists.
        var currentIdentity: MfaIdentityType = getCurrentIdentity()

        val state = if(useNoInteractableMfaOnly) {
            // A blank state here goes through the removal-and-retry step below.
            factor.identityTypes.firstOrNull { it.isEnabledAndSupported() && !it.isInteractable() }?.run {
                currentIdentity = this
                verifyMfa(this)
            } ?: throw MfaException.UnsupportedMfaIdentities(
                msg = "There isn't any supported no interactable MFA identity",
                toEnableIdentities = factor.identityTypes.map { it.type.tName }
            )
        } else if(!straitOrderOfVerification) {
            factor.run {
                // A non-interactable enabled identity, such as one verified without user input, is
                // tried first so that no UI is shown.
                identityTypes.firstOrNull { it.isEnabledAndSupported() && !it.isInteractable() }?.run {
                    currentIdentity = this
                    verifyMfa(this)
                } ?: identityTypes.filter { it.isEnabledAndSupported() }.run {
                    // With exactly one enabled identity, currentIdentity already holds it because
                    // getCurrentIdentity returned the first enabled one. With two or more, for
                    // example Email and SMS, the user chooses.
                    if(size <= 1)
                        if(size == 1) verifyMfa(currentIdentity)
                        else throw MfaException.CanceledMfaForApiRequest
                    else {
                        currentIdentity = pickupMfaIdentity(this)
                        verifyMfa(currentIdentity)
                    }
                }
            }
        } else {
            verifyMfa(currentIdentity)
        }

        // A blank state means that verification failed or was canceled. The identity may be
        // dropped, and the factor is processed again. For example, a failed TPM entry alongside
        // enabled Email is removed, and the next pass verifies Email.
        return state.ifBlank {
            removeCanceledMfa(currentIdentity)
            processFactor()
        }
    }

    private suspend fun getCurrentIdentity(): MfaIdentityType {
        factor.identityTypes.firstOrNull { it.isEnabledAndSupported() }?.run {
            return this
        } ?: factor.identityTypes.filter { it.isDisabledAndSupported() }.run {
            // Shows a notice listing identities the user could enable, unless the request asked
            // for non-interactive identities only or asked to suppress the notice.
            if (!useNoInteractableMfaOnly && !doNotShowMfaMissConfig)
                mfaUiRouterController.openNoticeNecessaryMfaIdentities(
                    cabinetUrl = cabConnDBHelper.connection.webUrl,
                    nameOfDisabledIdentities = map { it.type }
                )
            // Distinguishes supported identities that are merely disabled from a factor whose
            // identities are all unsupported. The second case reports their unknownName values.
            if(isNotEmpty()) throw MfaException.MfaIdentitiesHasNotBeenSet(
                msg = "There isn't any enabled MFA identity",
                toEnableIdentities = map { it.type.tName }
            ) else throw MfaException.UnsupportedMfaIdentities(
                msg = "There isn't any supported MFA identity",
                toEnableIdentities = factor.identityTypes.map { it.unknownName }
            )
        }
    }

    private fun removeCanceledMfa(canceledIdentityType: MfaIdentityType) {
        // An interactable identity is kept when others remain enabled, doRemoveCanceledMfa is
        // false and strict order is off, so the user can be offered it again.
        if(doRemoveCanceledMfa || straitOrderOfVerification || factor.isThereSingleEnabledIdentity() || !canceledIdentityType.isInteractable())
            factor = factor.copy(identityTypes = factor.identityTypes.filter { it.type != canceledIdentityType.type })

        // Ends the whole flow when an interactable identity was canceled and no enabled identity
        // is left to offer.
        if(canceledIdentityType.isInteractable() && !factor.identityTypes.any { it.isEnabledAndSupported() })
            throw MfaException.CanceledMfaForApiRequest
    }

    /**
     * A null pick, or a type not in the list, counts as cancellation.
     */
    private suspend fun pickupMfaIdentity(enabledIdentities: List<MfaIdentityType>): MfaIdentityType =
        mfaUiRouterController.openPickerMfaIdentities(
            nameOfEnabledIdentities = enabledIdentities.map { mfa -> mfa.type }
        )?.let { pickedType ->
            enabledIdentities.firstOrNull { it.type == pickedType }
        } ?: throw MfaException.CanceledMfaForApiRequest

    /**
     * Uses MfaIdentityFactor.NONE when the configuration has no next factor.
     */
    private suspend fun getFactorIdentityTypes(): MfaIdentityFactor =
        identityMfaApi.getIdentityConfig(lastState,domainName).toDomain().getNextFactor() ?: MfaIdentityFactor.NONE

    /**
     * Identities that are neither TPM nor code-verified yield "", which sends them through the
     * removal-and-retry path in processFactor.
     */
    private suspend fun verifyMfa(mfaIdentityType: MfaIdentityType): String =
        (if(mfaIdentityType.type == MfaIdentityType.Type.TPM)
            verifyTPM()
        else if(mfaIdentityType.type.isVerifiedByCode)
            verifyByCode(mfaIdentityType)
        else {""}).also {
            if (isMfaStateExpired)
                throw MfaException.MfaStateExpired
        }

    private suspend fun verifyTPM() =
        requestVerificationByValue(MfaIdentityType.Type.TPM, pref.deviceTPM).state

    private suspend fun verifyByCode(mfaIdentityType: MfaIdentityType): String {
        // Started before the code screen opens, so actions the screen emits are already being
        // collected.
        val job = getJobOfCollectingActions(mfaIdentityType.type)

        return try {
            val resultByCode = mfaUiRouterController.openByCodeVerification(mfaIdentityType).result
            when (resultByCode) {
                // Success means the collector has obtained a non-blank state, and await returns
                // it.
                MfaControllerResult.Type.Success -> {job.await()}
                MfaControllerResult.Type.Failed, MfaControllerResult.Type.Canceled -> {job.cancel(); ""}
            }
        } finally {
            // Cancels the collector on every exit, including when the UI call throws.
            job.cancel()
        }
    }

    private fun getJobOfCollectingActions(mfaIdentityType: MfaIdentityType.Type): Deferred<String> {
        // The scope is not tied to the caller's scope, so cancellation relies on verifyByCode.
        return CoroutineScope(Dispatchers.IO).async {
            // Each action maps to a state or to "". first completes the job on the first non-blank
            // state, so resend actions and rejected codes keep the collection running.
            mfaUiRouterController.onActionFlow.map { action ->
                when(action) {
                    MfaUiRouterController.Action.OnResendCode -> {
                        // Resending applies only to Email and SMS. Other types emit "" without a
                        // request.
                        if(mfaIdentityType == MfaIdentityType.Type.Email ||
                            mfaIdentityType == MfaIdentityType.Type.SMS
                        ) {
                            val resendResult = resendCode(mfaIdentityType)
                            mfaUiRouterController.returnResultOfResendingCode(resendResult)
                        }
                        ""
                    }
                    is MfaUiRouterController.Action.OnVerifyByCode -> if(mfaIdentityType.isVerifiedByCode) {
                        val verifyResult = requestVerificationByValue(
                            mfaIdentityType = mfaIdentityType,
                            value = action.code
                        )
                        // The result is reported back to the UI screen, and a non-blank state is
                        // what counts as success.
                        mfaUiRouterController.returnResultOfVerificationByCode(
                            result = VerifyByCodeResult(
                                isSuccess = verifyResult.state.isNotBlank(),
                                exception = verifyResult.exception
                            )
                        )
                        verifyResult.state
                    } else ""
                }
            }.first {it.isNotBlank()}
        }
    }

    /**
     * Failures are not thrown. They are returned in the exception field of a copy of NONE, and the
     * expired flag is updated.
     */
    internal suspend fun resendCode(mfaIdentityType: MfaIdentityType.Type): SendCodeViaEmailOrSmsResult = withContext(Dispatchers.IO) {
        runCatching {
            MfaSendCodeViaEmailOrSmsBody(
                state = lastState,
                identityTypeName = mfaIdentityType.tName,
                domainName = domainName
            ).let {
                identityMfaApi.postSendCode(body = it).toDomain()
            }
        }.onFailure {
            Timber.e(it)
            isMfaStateExpired = checkIsMfaStateExpired(it)
        }.getOrElse {
            SendCodeViaEmailOrSmsResult.NONE.copy(exception = it)
        }
    }

    internal data class VerifyByValueResult(
        val state: String,
        val exception: Throwable? = null
    )

    /**
     * Sends the entered code or the TPM value together with the current state, the factor code and
     * the domain, on the IO dispatcher.
     */
    internal suspend fun requestVerificationByValue(
        mfaIdentityType: MfaIdentityType.Type,
        value: String
    ): VerifyByValueResult = withContext(Dispatchers.IO) {
        runCatching {
            identityMfaApi.postIdentityVerify( body = IdentityVerifyBody(
                state = lastState,
                identityFactorCodeValue = factor.code,
                identityTypeName = mfaIdentityType.tName,
                code = value,
                domainName = domainName
            )).toDomain().state
        }.onFailure {
            Timber.e(it)
            isMfaStateExpired = checkIsMfaStateExpired(it)
        }.run {
            // On failure the state is "" and the exception is kept, which callers treat as a
            // failed verification.
            VerifyByValueResult(getOrElse {""},exceptionOrNull())
        }
    }

    /**
     * True only for an HTTP error whose API error contains the MultiFactorStateExpired inner error
     * code.
     */
    private fun checkIsMfaStateExpired(e: Throwable): Boolean =
        e is HttpException && ApiError.anyInnerError(e.error, InnerError.Code.MultiFactorStateExpired)

    companion object {
        private const val DELAY_WAITING_CANCELLATION_MS = 100L

        private val mutexToGetMFAState = Any()
    }
}
