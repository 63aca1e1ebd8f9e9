/*
 * Wraps one string value and parcels it as a single string, which Identity writes and reads inline
 * within its contact list.
 */
package lv.dradanex.core.cabinet.models.identity

import android.os.Parcel
import android.os.Parcelable

data class IdentityContact(
    val value: String = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdentityContact> {
            // A null string in the parcel fails the !! check instead of giving an empty value.
            override fun createFromParcel(parcel: Parcel) = IdentityContact(
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<IdentityContact?> {
                return arrayOfNulls(size)
            }
        }

        // Refers to the companion object itself, not to an empty contact
        val NONE = IdentityContact
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.value)
    }
}
