/*
 * Describes a balance operation as Credit, Debit or Unknown plus an extra name, and parcels it as
 * the type constant name followed by unknownName. Creator reads the fields back in the same order,
 * and shared instances stand in for the common cases.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

data class BalanceOperationType constructor(
    val type: Type,
    val unknownName: String = "")
	: Parcelable
{
	fun isCredit(): Boolean = type == Type.Credit
	fun isDebit(): Boolean = type == Type.Debit

	override fun describeContents(): Int = 0

	// The constant name, not tName, goes into the parcel so that Type.valueOf in Creator can
	// restore it.
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(type.name)
		dest.writeString(unknownName)
	}

	class Creator: Parcelable.Creator<BalanceOperationType> {
		/**
		 * Arguments are read left to right, matching the write order. An unrecognised type name
		 * makes valueOf throw.
		 */
		override fun createFromParcel(parcel: Parcel): BalanceOperationType =
			BalanceOperationType(
				Type.valueOf(parcel.readString()!!),
				parcel.readString()!!
			)

		override fun newArray(size: Int): Array<BalanceOperationType?> = arrayOfNulls(size)
	}

	enum class Type(val tName: String) {
		Credit(CREDIT),
		Debit(DEBIT),
		Unknown("");

	}

	companion object {
		val NONE = BalanceOperationType(Type.Unknown)
		/**
		 * Credit and Debit are prebuilt instances with an empty unknownName, so they compare equal
		 * to any freshly built Credit or Debit value.
		 */
		val Credit = BalanceOperationType(Type.Credit)
		val Debit = BalanceOperationType(Type.Debit)

		private const val CREDIT = "Credit"
		private const val DEBIT = "Debit"

		@JvmField
		val CREATOR: Parcelable.Creator<BalanceOperationType> = Creator()
	}
}
