package lv.dradanex.core.cabinet.repositories.models.network.requests.userlogin

import com.google.gson.annotations.SerializedName

/**
 * Signs the web session in: key is the one read from the QR code the web page shows.
 */
data class LoginOnWebBody(
    @SerializedName("key")
    val key: String
)
