/*
 * Maps a verification-code response to SendCodeViaEmailOrSmsResult. It checks that the code
 * length, expiry and resend times are present and positive, and it reads the masked contact with
 * an empty-string fallback.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.repositories.models.common.mfa.SendCodeViaEmailOrSmsResult
import lv.dradanex.core.cabinet.repositories.models.network.responses.sendverificationcode.SendCodeViaEmailOrSmsResponse
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "SendCodeViaEmailOrSmsMapper"

fun SendCodeViaEmailOrSmsResponse.toDomain(): SendCodeViaEmailOrSmsResult {
    val length = this@toDomain.length
    val expiresInMs = this@toDomain.expiresInMs
    val resendInMs = this@toDomain.resendInMs

    assertNetValue(
        length != null && length > 0,
        MAPPER_TAG,
        "The length of code is invalid."
    )

    assertNetValue(
        expiresInMs != null && expiresInMs > 0,
        MAPPER_TAG,
        "The expiration time of code is invalid."
    )

    assertNetValue(
        resendInMs != null && resendInMs > 0,
        MAPPER_TAG,
        "The time to resend code again is invalid."
    )

    // Only null falls back to 0 here. A negative value such as -5 fails the check above but is
    // still copied into the result unchanged.
    return SendCodeViaEmailOrSmsResult(
        length = length ?: 0,
        expiresInMs = expiresInMs ?: 0,
        resendInMs = resendInMs ?: 0,
        maskedContact = this@toDomain.maskedContact.getJsonFieldOrEmpty(),
    )
}
