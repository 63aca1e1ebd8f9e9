/*
 * A marker made of a type and a name, parsed from JSON keys in either case.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.common

import com.google.gson.annotations.SerializedName

data class MarkerBody(
    @SerializedName(value = "type", alternate = ["Type"]) val type: String?,
    @SerializedName(value = "name", alternate = ["Name"]) val name: String?,
) {
    companion object {
        /**
         * Together with the next constant, this gives the type and name strings that callers can
         * match against a marker's fields.
         */
        const val MARKER_TYPE_CLIENT_STATUS = "Client status"
        const val MARKER_NAME_BLOCKED = "Blocked"
    }
}
