/*
 * Gson model for a notification status reply, mapping the capitalized JSON keys to a nullable
 * result code and message.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.notifyservice

import com.google.gson.annotations.SerializedName

data class NotificationStatusResponse(
    @SerializedName("Result")
    val result: Int?,
    @SerializedName("Message")
    val message: String?
)
