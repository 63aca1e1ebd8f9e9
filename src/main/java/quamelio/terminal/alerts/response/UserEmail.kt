package quamelio.terminal.alerts.response

import com.google.gson.annotations.SerializedName
import quamelio.terminal5.helper.theEmptyString

/**
 * Port and SSL flag are kept as strings too. A missing key keeps theEmptyString as its default,
 * but an explicit JSON null still produces null.
 */
data class UserEmail (
    @SerializedName("SmtpHost") val SmtpHost: String? = theEmptyString,
    @SerializedName("SmtpPort") val SmtpPort: String? = theEmptyString,
    @SerializedName("SmtpLogin") val SmtpLogin: String? = theEmptyString,
    @SerializedName("SmtpPassword") val SmtpPassword: String? = theEmptyString,
    @SerializedName("IsSslEnabled") val IsSslEnabled: String? = theEmptyString,
    @SerializedName("FromAddress") val FromAddress: String? = theEmptyString,
    @SerializedName("FromName") val FromName: String? = theEmptyString,
    @SerializedName("ToAddress") val ToAddress: String? = theEmptyString,
    @SerializedName("ToName") val ToName: String? = theEmptyString
)
