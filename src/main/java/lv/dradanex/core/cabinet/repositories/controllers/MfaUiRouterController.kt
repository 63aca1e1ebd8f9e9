/*
 * Declares the contract between MFA logic and its UI. Suspend open calls return typed results, and
 * onActionFlow emits user actions as a SharedFlow. The returnResultOf calls pass back the outcome
 * of handling those actions. setMfaSessionToOpen and setMfaSessionToClose mark a session's bounds,
 * next to viewController's open-session flow.
 */
package lv.dradanex.core.cabinet.repositories.controllers

import kotlinx.coroutines.flow.SharedFlow
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.cabinet.repositories.models.common.mfa.ActivatedSumSub
import lv.dradanex.core.cabinet.repositories.models.common.mfa.MfaControllerResult
import lv.dradanex.core.cabinet.repositories.models.common.mfa.SendCodeViaEmailOrSmsResult
import lv.dradanex.core.cabinet.repositories.models.common.mfa.VerifyByCodeResult

interface MfaUiRouterController {
    val onActionFlow: SharedFlow<Action>

    val viewController: MfaUiViewController
    val viewVerificationByCodeController: MfaUiViewVerificationByCodeController

    suspend fun openByCodeVerification(
        mfaIdentityType: MfaIdentityType,
    ): MfaControllerResult.Code

    suspend fun openSumSubVerification(
        activatedSumSub: ActivatedSumSub,
    ): MfaControllerResult.SumSub

    /**
     * Callers must handle a null result. The parameter lists the identity types on offer.
     */
    suspend fun openPickerMfaIdentities(
        nameOfEnabledIdentities: List<MfaIdentityType.Type>,
    ): MfaIdentityType.Type?

    suspend fun openNoticeNecessaryMfaIdentities(
        cabinetUrl: String,
        nameOfDisabledIdentities: List<MfaIdentityType.Type>,
    )

    suspend fun returnResultOfVerificationByCode(
        result: VerifyByCodeResult,
    )

    suspend fun returnResultOfResendingCode(
        result: SendCodeViaEmailOrSmsResult,
    )

    suspend fun returnResultOfRefreshingSumSubToken(
        result: ActivatedSumSub,
    )

    fun setMfaSessionToOpen()

    fun setMfaSessionToClose()

    /**
     * OnVerifyByCode carries the entered code string, while OnResendCode is a singleton holding no
     * data.
     */
    sealed interface Action {
        data class OnVerifyByCode(
            val code: String
        ) : Action

        data object OnResendCode : Action
    }
}
