/*
 * Holds one key and value pair tied to a device id, and parcels it as three strings in the order
 * key, value, deviceId; Identity writes and reads these inline within its own parcel.
 */
package lv.dradanex.core.cabinet.models.identity

import android.os.Parcel
import android.os.Parcelable

data class IdentityConfiguration(
    val key: String = "",
    val value: String = "",
    val deviceId: String = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdentityConfiguration> {
            // Reads the three strings in the same order that writeToParcel writes them; a null
            // string fails the !! check.
            override fun createFromParcel(parcel: Parcel) = IdentityConfiguration(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<IdentityConfiguration?> {
                return arrayOfNulls(size)
            }
        }

        val NONE = IdentityConfiguration()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.key)
        dest.writeString(this.value)
        dest.writeString(this.deviceId)
    }
}
