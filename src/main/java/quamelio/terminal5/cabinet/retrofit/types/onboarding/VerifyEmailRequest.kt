/*
 * Request body for confirming an email with its code; domainName also accepts the key DomainName
 * when read from JSON.
 */
package quamelio.terminal5.cabinet.retrofit.types.onboarding

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class VerifyEmailRequest(
    @SerializedName("gradeName")
    val grade: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("emailCode")
    val emailCode: String = "",
    @SerializedName(value = "domainName", alternate = ["DomainName"])
    val domainName: String = "",
) {
    /**
     * Leaves domainName out of the text.
     */
    override fun toString(): String {
        return """$grade: $emailCode -> $email"""
    }
}
