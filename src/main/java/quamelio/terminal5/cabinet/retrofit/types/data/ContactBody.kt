/*
 * Describes one contact method of a client, with its value, six optional yes/no flags and a list
 * of identity types, as Gson maps them, and parcels it for Android. isLogin and is2factor derive
 * their answers only from methodName and identityTypes. writeToParcel and CREATOR must agree on
 * field order: two strings, then each flag as a presence int plus an optional value int, then the
 * string list.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ContactBody(
        @SerializedName(value = "contactMethodName", alternate = ["contactMethod"])
        val methodName: String?,
        @SerializedName(value = "value", alternate = ["Value"]) val value: String?,
        @SerializedName(value = "isAchieved", alternate = ["achieved"])
        val isAchieved: Boolean?,
        @SerializedName(value = "isPrimary", alternate = ["primary"])
        val isPrimary: Boolean?,
        @SerializedName(value = "isAllowed", alternate = ["allowed"])
        val isAllowed: Boolean?,
        @SerializedName("isValid") val isValid: Boolean?,
        @SerializedName(value = "isVerified", alternate = ["verified"])
        val isVerified: Boolean?,
        @SerializedName("sendNotifications") val sendNotifications: Boolean?,
        @SerializedName("identityTypes") val identityTypes: List<String>?
) : Parcelable {

    /**
     * Returns true as soon as any entry equals "Password" ignoring case; a null or empty list
     * gives false.
     */
    fun isLogin(): Boolean {
        identityTypes?.forEach {
            if (it.equals("Password", true)) return true
        }
        return false
    }

    /**
     * Only methods named Email or Phone, in any letter case, qualify, and a null methodName fails
     * both checks. The method must also appear among identityTypes, again ignoring case:
     * methodName "phone" with ["PHONE"] gives true, while "Email" with ["Password"] gives false.
     */
    fun is2factor(): Boolean {
        if (methodName.equals("Email", true) || methodName.equals("Phone", true)) {
            identityTypes?.forEach {
                if (it.equals(methodName, true)) return true
            }
        }
        return false
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(methodName)
        parcel.writeString(value)
        // Each of the six flags takes one int when null and two when set, so the Parcel's length
        // varies. The read side has to consume them in this same order.
        if (isAchieved == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (isAchieved) 1 else 0)
        }
        if (isPrimary == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPrimary) 1 else 0)
        }
        if (isAllowed == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (isAllowed) 1 else 0)
        }
        if (isValid == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (isValid) 1 else 0)
        }
        if (isVerified == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (isVerified) 1 else 0)
        }
        if (sendNotifications == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (sendNotifications) 1 else 0)
        }
        // A null list is recorded as such, and createStringArrayList returns null for it.
        parcel.writeStringList(identityTypes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactBody> {
        override fun createFromParcel(parcel: Parcel): ContactBody {
            return ContactBody(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<ContactBody?> {
            return arrayOfNulls(size)
        }
    }
}
