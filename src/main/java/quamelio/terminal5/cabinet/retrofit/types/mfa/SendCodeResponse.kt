/*
 * Gson-mapped result of sending a code, with the length and timing values as strings plus a masked
 * contact. It also holds local state set after construction: a resend flag, a receive time and an
 * error message.
 */
package quamelio.terminal5.cabinet.retrofit.types.mfa

import com.google.gson.annotations.SerializedName

import java.util.Date

import quamelio.terminal5.helper.debugWarn

class SendCodeResponse(
    @SerializedName("length")
    val length: String?,

    @SerializedName("expiresIn")
    val expiresIn: String? = null,

    @SerializedName("resendIn")
    val resendIn: String? = null,

    @SerializedName("maskedContact")
    val maskedContact: String? = null
) {
    //Defaults to false; set after the object is created
    var isResendCode = false

    /**
     * Starts at construction time in epoch milliseconds, and every later assignment also logs the
     * new time through debugWarn.
     */
    var receiveTime = System.currentTimeMillis()
        set(value) {
            field = value
            debugWarn("MFA: set SendCodeResponse receive time to ${Date(value)}")
        }

    /**
     * Puts the masked contact, length, expiry and resend values in one compact string.
     */
    override fun toString() = "SendCode{\"$maskedContact\";length:$length;expiresIn:$expiresIn;resend:$resendIn}"

    var errorMessage: String? = null
}
