/*
 * Holds one intro screen's image link, title and description and makes it Parcelable.
 * writeToParcel writes the three strings in field order, and Creator reads them back in that same
 * order, so any field change must update both methods together.
 */
package lv.dradanex.core.common.cdn.models.intro

import android.os.Parcel
import android.os.Parcelable

data class IntroScreen(
        val imageUrl: String = "",
        val title: String = "",
        val description: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
        dest.writeString(title)
        dest.writeString(description)
    }

    companion object {
        val NONE = IntroScreen()

        @JvmField
        val CREATOR: Parcelable.Creator<IntroScreen> = Creator()
    }

    class Creator : Parcelable.Creator<IntroScreen> {

        override fun createFromParcel(parcel: Parcel): IntroScreen {
            // The non-null assertions throw if a null string is read, which writeToParcel never
            // produces because every field is a non-null String.
            return IntroScreen(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<IntroScreen?> {
            return arrayOfNulls(size)
        }
    }
}
