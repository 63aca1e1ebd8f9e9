/*
 * Holds a web API token's fields in a mutable Parcelable record, so it can be passed through an
 * Android Parcel or Bundle.
 */
package lv.dradanex.core.cabinet.models.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WebApiToken(
    var authenticationType : String,
    var credentials : Credentials,
    var id : String,
    var key : String,
    var rights : String,
    var secret : String
) : Parcelable {

    companion object {
        /**
         * Placeholder with blank strings and Credentials.NONE, usable where a non-null token is
         * required.
         */
        val NONE = WebApiToken(
            authenticationType = "",
            credentials = Credentials.NONE,
            id = "",
            key = "",
            rights = "",
            secret = "")
    }
}
