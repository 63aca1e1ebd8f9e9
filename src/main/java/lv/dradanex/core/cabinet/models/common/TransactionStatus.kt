/*
 * Models a transaction's state as one fixed Status value plus a free-text unknownName, and makes
 * it Parcelable by hand. The companion holds the status strings, two shared instances, one-line
 * status checks, and the CREATOR that reverses writeToParcel. A parcel carries the enum constant
 * name, not sName, and then unknownName.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

data class TransactionStatus(val status: Status, val unknownName: String = "") : Parcelable {

    enum class Status(val sName: String) {
        Failed(FAILED),
        Pending(PENDING),
        Recreated(RECREATED),
        /**
         * The constant name InProcess differs from its sName "In Process", so code matching text
         * against one must not be handed the other.
         */
        InProcess(IN_PROGRESS),
        Rejected(REJECTED),
        Succeed(SUCCEED),
        Declined(DECLINED),
        Lock(LOCK),
        Unknown("")
    }

    companion object {
        private const val FAILED = "Failed"
        private const val PENDING = "Pending"
        private const val RECREATED = "Recreated"
        private const val IN_PROGRESS = "In Process"
        private const val REJECTED = "Rejected"
        private const val SUCCEED = "Succeed"
        private const val DECLINED = "Declined"
        private const val LOCK = "Lock"

        val NONE = TransactionStatus(Status.Unknown)
        val Succeed = TransactionStatus(Status.Succeed)

        /**
         * These extensions live in the companion, so callers outside this class must import them
         * from TransactionStatus.Companion; each compares status only and ignores unknownName.
         */
        fun TransactionStatus.isFailed(): Boolean {
            return this.status == Status.Failed
        }

        fun TransactionStatus.isRejected(): Boolean {
            return this.status == Status.Rejected
        }

        fun TransactionStatus.isDeclined(): Boolean {
            return this.status == Status.Declined
        }

        fun TransactionStatus.isLock(): Boolean {
            return this.status == Status.Lock
        }

        fun TransactionStatus.isInProgress(): Boolean {
            return this.status == Status.InProcess
        }

        fun TransactionStatus.isPending(): Boolean {
            return this.status == Status.Pending
        }

        fun TransactionStatus.isSucceed(): Boolean {
            return this.status == Status.Succeed
        }

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionStatus> = object : Parcelable.Creator<TransactionStatus> {
            // Reads in the order writeToParcel writes; valueOf throws IllegalArgumentException for
            // a name no Status constant has, and !! throws on a null string.
            override fun createFromParcel(`in`: Parcel): TransactionStatus {
                return TransactionStatus(
                    Status.valueOf(`in`.readString()!!),
                    `in`.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<TransactionStatus?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the Kotlin constant name, such as InProcess, because valueOf in CREATOR expects
        // that form.
        dest.writeString(status.name)
        dest.writeString(unknownName)
    }
}
