/*
 * Holds the card's CVV, PIN, number and expiry as plain strings, with two flags for retrieval and
 * validity, and is parcelable like Card.
 */
package lv.dradanex.core.cabinet.models.card

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CardDetails(
        val cvv: String,
        val pin: String,
        val ppan: String,
        val expMonth: String,
        val expYear: String,
        val isRetrieved: Boolean,
        val isInvalid: Boolean
) : Parcelable {

    companion object {
        /**
         * Default with every string empty and both flags false.
         */
        val NONE = CardDetails(
                cvv = "",
                pin = "",
                ppan = "",
                expMonth = "",
                expYear = "",
                isRetrieved = false,
                isInvalid = false
        )
    }

}
