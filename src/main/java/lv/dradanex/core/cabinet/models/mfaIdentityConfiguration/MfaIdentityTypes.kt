/*
 * Carries a list of identity Type values through Android parcels as a count followed by each
 * Type's enum name. Creator reads them back in the same order.
 */
package lv.dradanex.core.cabinet.models.mfaIdentityConfiguration

import android.os.Parcel
import android.os.Parcelable

data class MfaIdentityTypes(
    val types: List<MfaIdentityType.Type> = emptyList()
) : Parcelable {

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MfaIdentityTypes> = Creator()
    }

    class Creator : Parcelable.Creator<MfaIdentityTypes> {
        override fun createFromParcel(parcel: Parcel): MfaIdentityTypes {
            return MfaIdentityTypes(
               types = List(parcel.readInt()) { MfaIdentityType.Type.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<MfaIdentityTypes?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(types.size)
            types.forEach { it.writeToParcel(this, flags) }
        }
    }
}
