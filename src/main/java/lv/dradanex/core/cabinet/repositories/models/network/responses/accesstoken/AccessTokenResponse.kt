/*
 * Holds a token response parsed from JSON by Gson. Every field is nullable, so missing keys leave
 * null values.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.accesstoken

import com.google.gson.annotations.SerializedName

/**
 * The expiry length is read from either expire_in or expires_in. The issued and expiry times stay
 * as raw, unparsed strings.
 */
data class AccessTokenResponse(
    @SerializedName("access_token")
    val token:String?,
    @SerializedName("token_type")
    val tokenType:String?,
    @SerializedName(".issued")
    val tokenIssued:String?,
    @SerializedName(".expires")
    val tokenExpires:String?,
    @SerializedName(value = "expire_in", alternate = ["expires_in"])
    val tokenExpiresIn:Long?,
    @SerializedName("refresh_token")
    val refreshToken:String?,
    @SerializedName("refresh_token_issued")
    val refreshTokenIssued:String?,
    @SerializedName("refresh_token_expires")
    val refreshTokenExpires:String?,
    @SerializedName("refresh_token_expires_in")
    val refreshTokenExpiresIn:Long?
)
