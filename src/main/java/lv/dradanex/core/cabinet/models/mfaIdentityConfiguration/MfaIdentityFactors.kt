/*
 * Wraps a list of MFA factors with a state string. It parcels them as a count, then each factor in
 * turn, then the state. Creator reads them back in that same order, so the two must change
 * together.
 */
package lv.dradanex.core.cabinet.models.mfaIdentityConfiguration

import android.os.Parcel
import android.os.Parcelable

data class MfaIdentityFactors(
    val identityFactors: List<MfaIdentityFactor>,
    val state: String
) : Parcelable {

    /**
     * Picks the factor with the smallest value, so factors with values 2 and 1 give the one with
     * 1. Returns null on an empty list, as in NONE.
     */
    fun getNextFactor(): MfaIdentityFactor? {
        return identityFactors.minByOrNull { it.value }
    }

    companion object {
        val NONE = MfaIdentityFactors(emptyList(), "")

        @JvmField
        val CREATOR: Parcelable.Creator<MfaIdentityFactors> = Creator()
    }

    class Creator : Parcelable.Creator<MfaIdentityFactors> {
        override fun createFromParcel(parcel: Parcel): MfaIdentityFactors {
            return MfaIdentityFactors(
                List(parcel.readInt()) { MfaIdentityFactor.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MfaIdentityFactors?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(identityFactors.size)
            identityFactors.forEach { it.writeToParcel(this, flags) }
            writeString(state)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
