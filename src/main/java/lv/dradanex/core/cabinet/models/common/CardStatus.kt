/*
 * Wraps a card's lifecycle status, such as active, blocked, expired or pending, with an extra name
 * for Parcelable transport. writeToParcel stores the status constant name and then unknownName.
 * Creator reads both back in that order and maps the name to a Status with valueOf.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

data class CardStatus constructor (
	val status: Status,
	val unknownName: String = ""
) : Parcelable
{
	override fun describeContents(): Int = 0

	// The order of these two writes must match the reads in Creator.createFromParcel.
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(status.name)
		dest.writeString(unknownName)
	}

	class Creator: Parcelable.Creator<CardStatus> {

		/**
		 * valueOf expects the exact constant name, for example "SoftBlocked". Any other string
		 * makes it throw.
		 */
		override fun createFromParcel(parcel: Parcel): CardStatus =
			CardStatus(Status.valueOf(parcel.readString()!!), parcel.readString()!!)

		override fun newArray(size: Int): Array<CardStatus?> = arrayOfNulls(size)
	}

	// sName is kept alongside each constant but is not part of the parcel. Unknown's sName is
	// empty.
	enum class Status( val sName: String ) {
		Active(ACTIVE),
		HardBlocked(HARD_BLOCKED),
		SoftBlocked(SOFT_BLOCKED),
		Deactivated(DEACTIVATED),
		Expired(EXPIRED),
		Pending(PENDING),
		Requested(REQUESTED),
		Unknown("");
	}

	companion object {
		/**
		 * NONE is the shared default with status Unknown.
		 */
		val NONE = CardStatus(Status.Unknown)

		private const val ACTIVE = "Active"
		private const val SOFT_BLOCKED = "SoftBlocked"
		private const val HARD_BLOCKED = "HardBlocked"
		private const val DEACTIVATED = "Deactivated"
		private const val EXPIRED = "Expired"
		private const val PENDING = "Pending"
		private const val REQUESTED = "Requested"

		@JvmField
		val CREATOR: Parcelable.Creator<CardStatus> = Creator()
	}
}
