/*
 * Holds one MFA factor (a code, an integer value and the identity types that can satisfy it) and
 * moves it across Android parcels. writeToParcel and Creator.createFromParcel must keep the same
 * field order: code, value, a count, then each identity type. MfaIdentityType writes and reads its
 * own fields.
 */
package lv.dradanex.core.cabinet.models.mfaIdentityConfiguration

import android.os.Parcel
import android.os.Parcelable

data class MfaIdentityFactor(
    val code: String,
    val value: Int,
    val identityTypes: List<MfaIdentityType>
) : Parcelable {

    /**
     * True only when exactly one identity type is enabled; no enabled types, or two or more, both
     * give false.
     */
    fun isThereSingleEnabledIdentity(): Boolean {
        return identityTypes.singleOrNull { it.isEnabled } != null
    }

    companion object {
        val NONE = MfaIdentityFactor("", 0, emptyList())

        @JvmField
        val CREATOR: Parcelable.Creator<MfaIdentityFactor> = Creator()
    }

    class Creator : Parcelable.Creator<MfaIdentityFactor> {
        override fun createFromParcel(parcel: Parcel): MfaIdentityFactor {
            return MfaIdentityFactor(
                code = parcel.readString()!!,
                value = parcel.readInt(),
                identityTypes = List(parcel.readInt()) { MfaIdentityType.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<MfaIdentityFactor?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(code)
            writeInt(value)
            writeInt(identityTypes.size)
            identityTypes.forEach { it.writeToParcel(this, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
