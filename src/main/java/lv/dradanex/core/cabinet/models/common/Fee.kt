/*
 * Pairs a BigDecimal amount with a Currency and parcels them as the serialized amount followed by
 * the currency's own fields. Creator reads the amount first, then hands the same parcel to
 * Currency.CREATOR to read the rest.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Fee constructor(
	val amount: BigDecimal,
	val currency: Currency
) : Parcelable
{
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel( dest: Parcel, flags: Int ) {
		// BigDecimal goes through Java serialization, so the read side must cast readSerializable
		// back to BigDecimal.
		dest.writeSerializable(amount)
		// The currency is written inline rather than as a nested Parcelable, so no class
		// information is stored. The read side must call Currency.CREATOR directly.
		currency.writeToParcel(dest, flags)
	}

	class Creator : Parcelable.Creator<Fee> {
		override fun createFromParcel( parcel: Parcel ): Fee {
			return Fee(parcel.readSerializable() as BigDecimal, Currency.CREATOR.createFromParcel(parcel))
		}

		override fun newArray(size: Int): Array<Fee?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		/**
		 * NONE means a zero amount in Currency.NONE.
		 */
		val NONE = Fee(BigDecimal(0), Currency.NONE)

		@JvmField
		val CREATOR: Parcelable.Creator<Fee> = Creator()
	}
}
