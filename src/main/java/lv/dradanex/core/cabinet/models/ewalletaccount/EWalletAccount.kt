/*
 * Holds an e-wallet account and lets Android pass it between components as a Parcelable.
 * writeToParcel emits fields in declaration order, and Creator reads them back in the same order,
 * handing the nested profile to UserProfile's own write and creator. The nullable verification
 * flag takes one or two ints, so both sides must change together.
 */
package lv.dradanex.core.cabinet.models.ewalletaccount

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class EWalletAccount(val eWallet: String,
                          val ibanBic: String,
                          val userType: String,
                          val registrationDate: Date,
                          val preferredLanguage: String,
                          val profile: UserProfile,
                          val currentGrade: String,
                          val currentGradeName: String,
                          val currentGradeValue: Long,
                          val isVerified: Boolean?,
                          val isBlocked: Boolean) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EWalletAccount> = Creator()

        internal val NONE = EWalletAccount("", "", "", Date(0), "", UserProfile.NONE, "", "", 0, false, false)
        /**
         * Returns the same shared placeholder on every call.
         */
        fun getNONE(): EWalletAccount {
            return NONE
        }
    }

    class Creator : Parcelable.Creator<EWalletAccount> {
        override fun createFromParcel(parcel: Parcel): EWalletAccount {
            // Arguments evaluate left to right, so the reads must match writeToParcel's order;
            // each !! throws on a null string.
            return EWalletAccount(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Date,
                parcel.readString()!!,
                UserProfile.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<EWalletAccount?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(eWallet)
        dest.writeString(ibanBic)
        dest.writeString(userType)
        dest.writeSerializable(registrationDate)
        dest.writeString(preferredLanguage)
        profile.writeToParcel(dest, flags)
        dest.writeString(currentGrade)
        dest.writeString(currentGradeName)
        dest.writeLong(currentGradeValue)
        // Nullable flag: 0 for null, otherwise a presence marker followed by the value
        dest.writeInt(when (isVerified) {
            null -> 0
            else -> {
                // This runs while the outer writeInt argument is being evaluated, so the marker
                // comes before the value: true writes 1,1, false writes 1,0, and null writes a
                // single 0.
                dest.writeInt(1)
                if (isVerified) 1 else 0
            }
        })
        dest.writeInt(if (isBlocked) 1 else 0)
    }
}
