/*
 * Holds the Gson-parsed reply to activating a verification session: access token, API URL,
 * verification id and language code, each possibly null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.sumsub

import com.google.gson.annotations.SerializedName

data class ActivatedSumSubResponse(
    @SerializedName("accessToken")
    val accessToken: String?,
    @SerializedName("apiUrl")
    val apiUrl: String?,
    @SerializedName("identityVerificationId")
    val identityVerificationId: String?,
    @SerializedName("languageCode")
    val languageCode: String?
)
