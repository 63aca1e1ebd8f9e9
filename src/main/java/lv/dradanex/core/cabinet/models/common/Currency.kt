/*
 * Describes a currency by its code and a precision number, and gives a display sign for a few
 * known codes. The code and precision are parcelled in that order, and Creator reads them back the
 * same way. Fee embeds this layout directly.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

data class Currency constructor(
    val code: String,
    val precision: Int
) : Parcelable
{
	fun getSign(): String {
		return when( code ) {
			EURO_CODE -> EURO_SIGN
			DOLLAR_CODE -> DOLLAR_SIGN
			POUND_STERLING_CODE -> POUND_STERLING_SIGN
			else -> code
		}
	}

	override fun describeContents(): Int = 0

	// Fee relies on this exact layout, a string then an int, because it writes and reads Currency
	// inline.
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(code)
		dest.writeInt(precision)
	}

	class Creator : Parcelable.Creator<Currency> {
		override fun createFromParcel(parcel: Parcel): Currency =
			Currency(parcel.readString()!!, parcel.readInt())

		override fun newArray(size: Int): Array<Currency?> = arrayOfNulls(size)
	}

	companion object {
		val NONE = Currency("", 0)
		/**
		 * EURO_CODE is a const val inlined at compile time, so using it before its declaration is
		 * fine.
		 */
		val EUR_CURRENCY = Currency(EURO_CODE, 2)
		val DOLLAR_CURRENCY = Currency(DOLLAR_CODE, 2)

		private const val EURO_CODE = "EUR"
		private const val EURO_SIGN = "\u20AC"
		private const val DOLLAR_CODE = "USD"
		private const val DOLLAR_SIGN = "$"
		private const val POUND_STERLING_CODE = "GBP"
		private const val POUND_STERLING_SIGN = "\u00A3"

		@JvmField
		val CREATOR: Parcelable.Creator<Currency> = Creator()
	}
}
