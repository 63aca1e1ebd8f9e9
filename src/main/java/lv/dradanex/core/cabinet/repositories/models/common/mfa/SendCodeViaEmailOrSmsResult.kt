/*
 * Describes a sent verification code: its length, expiry and resend delays in milliseconds, the
 * masked contact, and an optional error; NONE zeroes or empties every field.
 */
package lv.dradanex.core.cabinet.repositories.models.common.mfa

data class SendCodeViaEmailOrSmsResult(
    val length: Int,
    val expiresInMs: Long,
    val resendInMs: Long,
    val maskedContact: String,
    val exception: Throwable? = null
) {

    companion object {

        val NONE = SendCodeViaEmailOrSmsResult(
            length = 0,
            expiresInMs = 0,
            resendInMs = 0,
            maskedContact = "",
            exception = null
        )
    }
}
