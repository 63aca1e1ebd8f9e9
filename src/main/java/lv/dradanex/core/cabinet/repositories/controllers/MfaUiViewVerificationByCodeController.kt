/*
 * Declares the two suspend calls for code verification, resending a code and checking an entered
 * code, each returning its own result type.
 */
package lv.dradanex.core.cabinet.repositories.controllers

import lv.dradanex.core.cabinet.repositories.models.common.mfa.SendCodeViaEmailOrSmsResult
import lv.dradanex.core.cabinet.repositories.models.common.mfa.VerifyByCodeResult

interface MfaUiViewVerificationByCodeController {
    suspend fun resendCode(): SendCodeViaEmailOrSmsResult

    suspend fun verifyByCode(
        code: String,
    ): VerifyByCodeResult
}
