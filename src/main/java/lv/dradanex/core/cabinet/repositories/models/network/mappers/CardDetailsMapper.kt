/*
 * Maps a card-details response to CardDetails, choosing one of three outcomes from the retrieval
 * flag and whether five fields are present. Only a successful retrieval with all five fields
 * filled carries the values; the other two outcomes copy CardDetails.NONE.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.card.CardDetails
import lv.dradanex.core.cabinet.repositories.models.network.responses.card.CardDetailsResponse
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

internal fun CardDetailsResponse.toDomain(): CardDetails {
    // A single blank field, such as pin, makes isVerified false even when the other four are
    // filled.
    val isVerified = !this.cvv.isJsonFieldNullOrBlank() && !this.pin.isJsonFieldNullOrBlank() &&
            !this.ppan.isJsonFieldNullOrBlank() && !this.expMonth.isJsonFieldNullOrBlank() &&
            !this.expYear.isJsonFieldNullOrBlank()

    // A null isRetrieveSuccessful fails both == true tests and takes the last branch, so both
    // flags are false.
    return when {
        this.isRetrieveSuccessful == true && isVerified -> CardDetails(
            cvv = this.cvv.getJsonFieldOrEmpty(),
            pin = this.pin.getJsonFieldOrEmpty(),
            ppan = this.ppan.getJsonFieldOrEmpty(),
            expMonth = this.expMonth.getJsonFieldOrEmpty(),
            expYear = this.expYear.getJsonFieldOrEmpty(),
            isRetrieved = true,
            isInvalid = false
        )
        this.isRetrieveSuccessful == true && !isVerified -> CardDetails.NONE.copy(
            isRetrieved = false, isInvalid = true
        )
        else -> CardDetails.NONE.copy(isRetrieved = false, isInvalid = false)
    }
}
