/*
 * Error details holding a state string, parsed from 'state' or 'State' and printed as is.
 */
package quamelio.terminal5.cabinet.retrofit.types

import com.google.gson.annotations.SerializedName

class DetailsBody(
    @SerializedName("state", alternate = ["State"]) var state: String = ""
) {
    override fun toString(): String {
        return state
    }
}
