/*
 * Records whether a card is plastic, virtual or unknown, plus an extra name, as a Parcelable. The
 * form constant name and unknownName are written in that order and read back the same way by
 * Creator.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable

data class CardForm constructor(
    val form: Form,
    val unknownName: String = ""
) : Parcelable
{
	override fun describeContents(): Int = 0

	// fName is not written. Only the constant name travels, so renaming an enum constant changes
	// the parcel contents.
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(form.name)
		dest.writeString(unknownName)
	}

	class Creator: Parcelable.Creator<CardForm> {

		/**
		 * The form is read first, then unknownName. A name with no matching Form constant makes
		 * valueOf throw.
		 */
		override fun createFromParcel(parcel: Parcel): CardForm =
			CardForm(Form.valueOf(parcel.readString()!!), parcel.readString()!!)

		override fun newArray(size: Int): Array<CardForm?> = arrayOfNulls(size)
	}

	enum class Form(val fName: String) {
		Plastic(PLASTIC_CARD_FORM),
		Virtual(VIRTUAL_CARD_FORM),
		Unknown("")
	}

	companion object {
		val NONE = CardForm(Form.Unknown)

		private const val PLASTIC_CARD_FORM = "Plastic"
		private const val VIRTUAL_CARD_FORM = "Virtual"

		@JvmField
		val CREATOR: Parcelable.Creator<CardForm> = Creator()
	}
}
