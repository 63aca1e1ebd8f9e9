/*
 * Wraps an account status enum and a free-text field, and parcels both as strings. The enum is
 * sent by its constant name and rebuilt with valueOf, and only the Full and Readonly states count
 * as enabled.
 */
package lv.dradanex.core.cabinet.models.tradingaccount

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class TradingAccountStatus(val status: Status, val unknownType: String = "") : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the enum constant's name rather than sName, because valueOf on the reading side
        // matches constant names.
        dest.writeString(status.name)
        dest.writeString(unknownType)
    }

    override fun describeContents(): Int = 0

    val isEnabled: Boolean get() = status === Status.Full || status === Status.Readonly

    enum class Status(val sName: String) {
        Full(FULL),
        Readonly(READONLY),
        Frozen(FROZEN),
        Blocked(BLOCKED),
        Archived(ARCHIVED),
        Unknown("")
    }

    companion object {
        @JvmField
        val CREATOR: Creator<TradingAccountStatus> = object : Creator<TradingAccountStatus> {
            override fun createFromParcel(`in`: Parcel): TradingAccountStatus {
                // valueOf throws IllegalArgumentException for a name with no matching constant,
                // and a null string fails the non-null assertion.
                return TradingAccountStatus(Status.valueOf(`in`.readString()!!), `in`.readString()!!)
            }

            override fun newArray(size: Int): Array<TradingAccountStatus?> = arrayOfNulls(size)
        }

        /**
         * This placeholder has Unknown status, so isEnabled reports it as not enabled.
         */
        val NONE = TradingAccountStatus(Status.Unknown)
        private const val FULL = "Full"
        private const val READONLY = "Readonly"
        private const val FROZEN = "Frozen"
        private const val BLOCKED = "Blocked"
        private const val ARCHIVED = "Archived"
    }
}
