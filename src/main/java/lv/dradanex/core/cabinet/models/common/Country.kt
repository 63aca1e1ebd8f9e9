/*
 * Carries a country code and display name through Android Parcels, writing and reading the two
 * strings in the same order.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

data class Country(
    val code: String,
    val name: String
) : Parcelable {

    override fun describeContents(): Int = 0

    // Code first, then name; createFromParcel reads them back in this order.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(name)
    }

    class Creator : Parcelable.Creator<Country> {
        /**
         * The !! makes a null string read here throw a NullPointerException rather than build a
         * Country with null fields.
         */
        override fun createFromParcel(parcel: Parcel): Country =
            Country(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<Country?> = arrayOfNulls(size)
    }

    companion object {
        val NONE = Country("", "")

        @JvmField
        val CREATOR: Parcelable.Creator<Country> = Creator()
    }
}
