/*
 * Gson model for an inner error's details, holding only a nullable state string.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.errors.httperror

import com.google.gson.annotations.SerializedName

data class InnerErrorDetailsBody(
    @SerializedName("state")
    val state: String?
)
