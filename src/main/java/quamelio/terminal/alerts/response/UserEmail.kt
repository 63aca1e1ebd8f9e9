/*
 * Holds a user's SMTP mail settings as Gson reads them, covering the server, the login, the sender
 * and the recipient.
 */
package quamelio.terminal.alerts.response

import com.google.gson.annotations.SerializedName
import quamelio.terminal5.helper.theEmptyString

/**
 * Every field, including the port and the SSL flag, is a nullable String that defaults to
 * theEmptyString, so callers must null-check and parse these values themselves.
 */
data class UserEmail (
    @SerializedName("SmtpHost") val smtpHost: String? = theEmptyString,
    @SerializedName("SmtpPort") val smtpPort: String? = theEmptyString,
    @SerializedName("SmtpLogin") val smtpLogin: String? = theEmptyString,
    @SerializedName("SmtpPassword") val smtpPassword: String? = theEmptyString,
    @SerializedName("IsSslEnabled") val isSslEnabled: String? = theEmptyString,
    @SerializedName("FromAddress") val fromAddress: String? = theEmptyString,
    @SerializedName("FromName") val fromName: String? = theEmptyString,
    @SerializedName("ToAddress") val toAddress: String? = theEmptyString,
    @SerializedName("ToName") val toName: String? = theEmptyString
)
