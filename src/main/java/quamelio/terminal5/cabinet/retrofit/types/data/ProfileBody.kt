/*
 * Holds a user profile that Gson fills from JSON, with alternate keys accepted for the director
 * flag and the employment status, and that can be passed between Android components as a
 * Parcelable. Helper lookups pick email or phone entries from the contacts list by a
 * case-insensitive method name and contact flags. writeToParcel and Creator.createFromParcel must
 * stay in the same order, field for field. Nullable Booleans, the address and the contact list
 * each get a leading 0/1 presence int, and the list also gets its size, so any field change must
 * be made in both places.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProfileBody(
    @SerializedName("id") val id: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("referenceType") val referenceType: String?,
    @SerializedName("active") val active: Boolean?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("firstNameOriginal") val firstNameOriginal: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("lastNameOriginal") val lastNameOriginal: String?,
    @SerializedName("dateOfBirth") val dateOfBirth: String?,
    @SerializedName("nationality") val nationality: String?,
    @SerializedName("passportIdNumber") val passportIdNumber: String?,
    @SerializedName("address") val address: AddressBody?,
    @SerializedName("contacts") val contacts: List<ContactBody>?,
    @SerializedName("companyName") val companyName: String?,
    @SerializedName("companyNameOriginal") val companyNameOriginal: String?,
    @SerializedName("webSiteUrl") val webSiteUrl: String?,
    @SerializedName("position") val position: String?,
    @SerializedName(value = "isDirector", alternate = ["director"]) val isDirector: Boolean?,
    @SerializedName("legalEntityIdentifier") val legalEntityIdentifier: String?,
    @SerializedName(value = "employmentStatusCode", alternate = ["employmentStatus"]) val employmentStatusCode: String?,
    @SerializedName("employeeName") val employeeName: String?,
    @SerializedName("natureOfBusiness") val natureOfBusiness: String?
) : Parcelable {
    // Returns the first email contact that is primary, a login, a two-factor contact or set to get
    // notifications; gives null when contacts is null or nothing matches.
    fun getEmailContactOrNull(): ContactBody? {
        return contacts?.firstOrNull { it.methodName.equals("Email", true) && (it.isPrimary == true || it.isLogin() || it.is2factor() || it.sendNotifications == true) }
    }

    fun getPhoneLoginContactOrNull(): ContactBody? {
        return contacts?.firstOrNull { it.methodName.equals("Phone", true) && (it.isPrimary == true || it.isLogin() || it.is2factor() || it.sendNotifications == true) }
    }

    // Same as the phone login lookup but without the isLogin check, so a phone contact that only
    // qualifies as a login is not returned here.
    fun getPhoneContactOrNull(): ContactBody? {
        return contacts?.firstOrNull { it.methodName.equals("Phone", true) && (it.isPrimary == true || it.is2factor() || it.sendNotifications == true) }
    }

    // Primary contacts come first: a descending sort on a nullable Boolean puts true, then false,
    // then null, and keeps the original order within each group. Gives null only when contacts is
    // null, and an empty list when no phone entry exists.
    fun getContactPhonesOrNull(): List<ContactBody>? {
        return contacts?.sortedByDescending { it.isPrimary }
            ?.filter { it.methodName.equals("Phone", true) }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Nullable values use a presence marker: active = true writes 1 then 1, false writes 1 then 0,
    // and null writes a single 0.
    override fun writeToParcel(out: Parcel, flags: Int) = with(out){
        writeString(id)
        writeString(type)
        writeString(referenceType)
        if (active==null)
            writeInt(0)
        else {
            writeInt(1)
            writeInt(if (active) 1 else 0)
        }
        writeString(nickname)
        writeString(title)
        writeString(firstName)
        writeString(firstNameOriginal)
        writeString(lastName)
        writeString(lastNameOriginal)
        writeString(dateOfBirth)
        writeString(nationality)
        writeString(passportIdNumber)
        if (address==null)
             writeInt(0)
         else {
             writeInt(1)
             // The address writes its own fields right after the marker, and the reader relies on
             // AddressBody.CREATOR consuming exactly those values.
             address.writeToParcel(out,flags)
         }
        if (contacts==null)
            writeInt(0)
        else {
            writeInt(1)
            // The count lets the reader know how many contacts follow: two contacts write 1, 2 and
            // then each contact's fields in turn.
            writeInt(contacts.size)
            contacts.forEach { it.writeToParcel(out,flags) }
        }
        writeString(companyName)
        writeString(companyNameOriginal)
        writeString(webSiteUrl)
        writeString(position)
        if (isDirector==null)
            writeInt(0)
        else {
            writeInt(1)
            writeInt(if (isDirector) 1 else 0)
        }
        writeString(legalEntityIdentifier)
        writeString(employmentStatusCode)
        writeString(employeeName)
        writeString(natureOfBusiness)
    }

    class Creator : Parcelable.Creator<ProfileBody> {
        /**
         * Constructor arguments are evaluated left to right, so each readString or readInt takes
         * the next value in the same order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel){
            ProfileBody(
                readString(),
                readString(),
                readString(),
                (if (readInt()==0)
                    null
                else
                    readInt()!=0),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                (if (readInt()==0)
                    null
                else
                    (AddressBody.CREATOR.createFromParcel(parcel))),
                (if (readInt()==0)
                    null
                else {
                    // The list is sized from the count written before the entries, and exactly
                    // that many ContactBody records are read.
                    val count = readInt()
                    ArrayList<ContactBody>(count).apply {
                        for (i in 0 until count)
                            add(ContactBody.CREATOR.createFromParcel(parcel))
                    }
                }),
                readString(),
                readString(),
                readString(),
                readString(),
                (if (readInt()==0)
                    null
                else
                    readInt()!=0),
                readString(),
                readString(),
                readString(),
                readString()
            )
        }

        /**
         * Gives an array of the requested size with every slot empty, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<ProfileBody?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileBody> = Creator()
    }
}
