/*
 * Parcels one broker record in this order: a count-prefixed list of TtAccountType entries, then
 * apiUrl, code, the nested CustomerTerms and the enabled flag. createFromParcel reads the fields
 * back in that same order, so any field that is added, removed or moved must change both methods
 * together. NONE holds empty strings and empty nested values.
 */
package lv.dradanex.core.common.cdn.models.brokersagreements

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class BrokerAgreements(
    val ttAccountTypes: List<TtAccountType> = listOf(),
    val apiUrl:String,
    val code: String,
    val customerTerms: CustomerTerms,
    val enabled: Boolean
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags : Int) {
        parcel.writeInt(ttAccountTypes.size)
        for (type in ttAccountTypes) {
            type.writeToParcel(parcel, flags)
        }
        parcel.writeString(apiUrl)
        parcel.writeString(code)
        customerTerms.writeToParcel(parcel, flags)
        // The Boolean is stored as an int, 1 for true, and the reader treats any non-zero value as
        // true.
        parcel.writeInt(if (enabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BrokerAgreements> {
        override fun createFromParcel(parcel: Parcel): BrokerAgreements {
            val size = parcel.readInt()
            val ttAccountTypes = ArrayList<TtAccountType>(size)
            for (i in 0 until size) {
                ttAccountTypes.add(TtAccountType.CREATOR.createFromParcel(parcel))
            }
            // Kotlin evaluates the arguments left to right, which matches the write order: apiUrl,
            // code, terms, flag. The !! holds because both strings were written from non-null
            // fields. A null read would throw NullPointerException.
            return BrokerAgreements(
                ttAccountTypes,
                parcel.readString()!!,
                parcel.readString()!!,
                CustomerTerms.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BrokerAgreements?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrokerAgreements> = Creator()

        val NONE = BrokerAgreements(listOf(), "", "", CustomerTerms.NONE, false)

    }
}
