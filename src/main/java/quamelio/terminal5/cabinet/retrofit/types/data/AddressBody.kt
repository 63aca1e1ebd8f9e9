/*
 * Holds an address as Gson maps it from JSON, with nullable string fields, and lets Android pass
 * it between components through a Parcel. writeToParcel writes the eleven fields in a fixed order,
 * and CREATOR reads them back in that same order by position. Adding, removing or reordering a
 * property therefore means changing both lists together.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Where an alternate name is given, Gson accepts either JSON key when reading but uses only the
 * first name when writing JSON.
 */
data class AddressBody(
        @SerializedName("country") val country: String?,
        @SerializedName("countryCode") val countryCode: String?,
        @SerializedName("district") val district: String?,
        @SerializedName("state") val state: String?,
        @SerializedName("stateOriginal") val stateOriginal: String?,
        @SerializedName("cityName") val city: String?,
        @SerializedName("cityNameOriginal") val cityOriginal: String?,
        @SerializedName(value = "addressValue", alternate = ["value"]) val value: String?,
        @SerializedName(value = "addressValueOriginal", alternate = ["valueOriginal"]) val valueOriginal: String?,
        @SerializedName("zipCode") val zipCode: String?,
        @SerializedName("zipCodeSuffix") val zipCodeSuffix: String?,
) : Parcelable {

    /**
     * Any of these strings may be null; the Parcel records that, and readString returns null for
     * it on the other side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country)
        parcel.writeString(countryCode)
        parcel.writeString(district)
        parcel.writeString(state)
        parcel.writeString(stateOriginal)
        parcel.writeString(city)
        parcel.writeString(cityOriginal)
        parcel.writeString(value)
        parcel.writeString(valueOriginal)
        parcel.writeString(zipCode)
        parcel.writeString(zipCodeSuffix)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddressBody> {
        override fun createFromParcel(parcel: Parcel): AddressBody {
            // Arguments are positional: the k-th readString fills the k-th constructor parameter,
            // matching the k-th write above, so both sequences must stay aligned.
            return AddressBody(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<AddressBody?> {
            return arrayOfNulls(size)
        }
    }
}
