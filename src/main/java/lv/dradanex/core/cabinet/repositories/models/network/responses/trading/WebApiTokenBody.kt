/*
 * Gson fills this class from a JSON response, matching each property to its SerializedName key.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.trading

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable, so a key absent from the JSON leaves its property null.
 */
data class WebApiTokenBody(
    @SerializedName("authenticationType")
    var authenticationType: String?,
    @SerializedName("credentials")
    var credentials: CredentialsResponse?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("key")
    var key: String?,
    @SerializedName("rights")
    var rights: String?,
    @SerializedName("secret")
    var secret: String?
)
