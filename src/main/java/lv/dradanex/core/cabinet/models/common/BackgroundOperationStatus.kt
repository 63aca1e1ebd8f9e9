/*
 * Holds the state of a background operation as one fixed Status plus an extra name, and lets it
 * cross Android process or component boundaries as a Parcelable. writeToParcel and
 * Creator.createFromParcel must agree on field order: the status constant name first, then
 * unknownName. On the way back, the name is turned into a constant again with valueOf.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

data class BackgroundOperationStatus constructor(
    val status: Status,
    val unknownName: String = "")
	: Parcelable
{
	fun isWait(): Boolean = status == Status.Wait

	override fun describeContents(): Int = 0

	// This writes the enum constant's own name, not sName, so Creator can turn it back with
	// Status.valueOf. For example, InQueue is written as "InQueue", not "In queue".
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(status.name)
		dest.writeString(unknownName)
	}

	class Creator : Parcelable.Creator<BackgroundOperationStatus> {
		/**
		 * Kotlin evaluates arguments left to right, so the status is read before unknownName,
		 * matching the write order. A name with no matching constant makes valueOf throw.
		 */
		override fun createFromParcel(parcel: Parcel): BackgroundOperationStatus =
			BackgroundOperationStatus(
				Status.valueOf(parcel.readString()!!),
				parcel.readString()!!
			)

		override fun newArray(size: Int): Array<BackgroundOperationStatus?> = arrayOfNulls(size)
	}

	// sName is display text kept separately from the constant name. Unknown carries an empty
	// sName.
	enum class Status(val sName: String) {
		Failed(FAILED),
		Rejected(REJECTED),
		InQueue(IN_QUEUE),
		Unconfirmed(UNCONFIRMED),
		AuthorizationRequired(AUTHORIZATION_REQUIRED),
		Wait(WAIT),
		Undefined(UNDEFINED),
		Completed(COMPLETED),
		Unknown("");

	}

	companion object {
		/**
		 * NONE is the shared default: status Unknown with the default empty unknownName.
		 */
		val NONE = BackgroundOperationStatus(Status.Unknown)

		private const val FAILED = "Failed"
		private const val REJECTED = "Rejected"
		private const val IN_QUEUE = "In queue"
		private const val UNCONFIRMED = "Unconfirmed"
		private const val AUTHORIZATION_REQUIRED = "Authorization Required"
		private const val WAIT = "Wait"
		private const val UNDEFINED = "Undefined"
		private const val COMPLETED = "Completed"

		@JvmField
		val CREATOR: Parcelable.Creator<BackgroundOperationStatus> = Creator()
	}
}
