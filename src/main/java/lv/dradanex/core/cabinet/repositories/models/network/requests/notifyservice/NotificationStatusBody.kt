/*
 * Gson body pairing Server with a token serialized as NmsToken rather than token.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.notifyservice

import com.google.gson.annotations.SerializedName

data class NotificationStatusBody(
    @SerializedName("Server")
    val server: String,
    @SerializedName("NmsToken")
    val token: String
)
