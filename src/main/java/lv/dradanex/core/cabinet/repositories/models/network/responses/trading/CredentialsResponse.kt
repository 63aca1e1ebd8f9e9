/*
 * Gson fills this key and secret pair from a JSON response; either field may stay null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.trading

import com.google.gson.annotations.SerializedName

data class CredentialsResponse(
    @SerializedName("key") var key: String?,
    @SerializedName("secret") var secret: String?
)
