/*
 * Names one account agreement with its url and parcels both strings, name then url. Both default
 * to empty strings, just as NONE does.
 */
package lv.dradanex.core.common.cdn.models.brokersagreements

import android.os.Parcel
import android.os.Parcelable

data class TtAccountAgreement(

    val name:String = "",
    val url:String = "",
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TtAccountAgreement> {
        override fun createFromParcel(parcel: Parcel): TtAccountAgreement {
            // The !! assertions hold because both fields are non-null Strings when written. The
            // read order matches the write order, name before url.
            return TtAccountAgreement(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TtAccountAgreement?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TtAccountAgreement> = Creator()

        val NONE = TtAccountAgreement("", "")

    }
}
