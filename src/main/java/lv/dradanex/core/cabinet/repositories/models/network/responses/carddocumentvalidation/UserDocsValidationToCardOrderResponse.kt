/*
 * Gson model of a document check before a card order: a validity flag plus its errors.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.carddocumentvalidation

import com.google.gson.annotations.SerializedName

data class UserDocsValidationToCardOrderResponse(
    @SerializedName("isValid")
    val isValid: Boolean?,
    @SerializedName("errors")
    val errors: List<ErrorBody>?,
)
