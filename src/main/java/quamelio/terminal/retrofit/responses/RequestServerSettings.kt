/*
 * Gson model carrying a server's brand, name, login, account and application type plus optional
 * field names; each property reads a PascalCase key or its camelCase alternate.
 */
package quamelio.terminal.retrofit.responses

import com.google.gson.annotations.SerializedName

data class RequestServerSettings(
        @SerializedName(value = "BrandId", alternate = ["brandId"]) val brandId : String,
        @SerializedName(value = "ServerName", alternate = ["serverName"]) val serverName: String,
        @SerializedName(value = "Login", alternate = ["login"]) val login: String,
        @SerializedName(value = "AccountType", alternate = ["accountType"]) val accountType: String,
        @SerializedName(value = "ApplicationType", alternate = ["applicationType"]) val applicationType: String,
        @SerializedName(value = "FieldNames", alternate = ["fieldNames"]) val fieldNames: List<String>? = null
)
