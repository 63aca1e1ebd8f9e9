/*
 * Wraps an ordered list of intro screens as a Parcelable. It writes the screen count and then each
 * screen through IntroScreen's own writer, and Creator reverses that to rebuild the list.
 */
package lv.dradanex.core.common.cdn.models.intro

import android.os.Parcel
import android.os.Parcelable

/**
 * @property [screensList]: The intro screens
 */
data class IntroWizard(
        val screensList: List<IntroScreen> = emptyList(),
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The count goes first so createFromParcel knows how many screens follow; an empty
            // list writes only 0.
            writeInt(screensList.size)
            for (screen in screensList) {
                screen.writeToParcel(this, flags)
            }
        }
    }

    companion object {
        val NONE = IntroWizard()

        @JvmField
        val CREATOR: Parcelable.Creator<IntroWizard> = Creator()
    }

    class Creator : Parcelable.Creator<IntroWizard> {

        override fun createFromParcel(parcel: Parcel): IntroWizard {
            // Builds a list of the read count, filling each slot by delegating to IntroScreen's
            // reader in write order.
            return IntroWizard(List(parcel.readInt()) { IntroScreen.CREATOR.createFromParcel(parcel) })
        }

        override fun newArray(size: Int): Array<IntroWizard?> {
            return arrayOfNulls(size)
        }
    }
}
