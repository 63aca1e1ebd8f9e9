/*
 * Gson maps an HTTP error payload's top-level "error" object here, and that object may be null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.errors.httperror

import com.google.gson.annotations.SerializedName

data class ApiErrorResponse(
    @SerializedName("error")
    val error: ErrorBody?
)
