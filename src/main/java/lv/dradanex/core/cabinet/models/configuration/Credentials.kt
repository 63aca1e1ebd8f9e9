/*
 * Holds a mutable key and secret pair as a Parcelable; writeToParcel writes key then secret, and
 * CREATOR reads them back in that same order.
 */
package lv.dradanex.core.cabinet.models.configuration

import android.os.Parcel
import android.os.Parcelable

data class Credentials(var key: String, var secret: String) : Parcelable {

    companion object {
        val NONE = Credentials("", "")

        @JvmField
        val CREATOR: Parcelable.Creator<Credentials> =
            object : Parcelable.Creator<Credentials> {
                override fun createFromParcel(`in`: Parcel): Credentials {
                    // Both reads use !!, so a parcel holding a null string here throws
                    // NullPointerException.
                    return Credentials(`in`.readString()!!, `in`.readString()!!)
                }

                override fun newArray(size: Int): Array<Credentials?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(secret)
    }
}
