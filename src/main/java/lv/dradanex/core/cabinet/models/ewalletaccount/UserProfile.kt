/*
 * Holds a wallet user's identity, address and contacts, derives display names and a preferred
 * email and phone from the contact list, and copies itself through an Android Parcel by hand.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order.
 * Address and each Contact are written and read by their own parcel code, and the contact count
 * goes ahead of them. NONE gives an empty profile with no contacts.
 */
package lv.dradanex.core.cabinet.models.ewalletaccount

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import java.util.Date
import java.util.UUID

data class UserProfile(
    val id: UUID,
    val nickname: String,
    val firstName: String,
    val firstNameOriginal: String,
    val lastName: String,
    val lastNameOriginal: String,
    val dateOfBirth: Date,
    val nationalityCode: String,
    val passportIdNumber: String,
    val address: Address,
    val contacts: List<Contact>
): Parcelable {

    companion object {
        val NONE = UserProfile(
            UUID(0, 0),
            "",
            "",
            "",
            "",
            "",
            Date(0L),
            "",
            "",
            Address.NONE,
            emptyList()
        )

        @JvmField
        val CREATOR: Parcelable.Creator<UserProfile> = object : Parcelable.Creator<UserProfile> {
            // Reads values in the order writeToParcel wrote them. A null string makes the !!
            // throw, and a wrong serialized type makes the cast throw.
            override fun createFromParcel(parcel: Parcel): UserProfile {
                return UserProfile(
                    id = parcel.readSerializable() as UUID,
                    nickname = parcel.readString()!!,
                    firstName = parcel.readString()!!,
                    firstNameOriginal = parcel.readString()!!,
                    lastName = parcel.readString()!!,
                    lastNameOriginal = parcel.readString()!!,
                    dateOfBirth = parcel.readSerializable() as Date,
                    nationalityCode = parcel.readString()!!,
                    passportIdNumber = parcel.readString()!!,
                    address = parcelableCreator<Address>().createFromParcel(parcel),
                    contacts = List(parcel.readInt()) { parcelableCreator<Contact>().createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<UserProfile?> {
                return arrayOfNulls(size)
            }
        }
    }

    val userName: String
        get() {
            // With both parts empty the result is a single space. ifBlank treats that as blank and
            // returns email. With "Ann" and "" the result is "Ann " and keeps the trailing space.
            val name = "$firstName $lastName"
            return name.ifBlank { email }
        }

    val userNickName: String
        get() {
            val name = "$firstName $lastName"
            return name.ifBlank { nickname }
        }

    val userNameOriginal: String
        get() {
            val nameOriginal = "$firstNameOriginal $lastNameOriginal"
            return nameOriginal.ifBlank { email }
        }

    @Suppress("MemberVisibilityCanBePrivate")
    val emailLogin: String
        get() {
            // Finds the first email contact that has a non-blank value and at least one of the
            // four flags set. Gives an empty string if there is none.
            return contacts.firstOrNull {
                @Suppress("COMPARISON_TYPE_MISMATCH_WARNING")
                it.method == Contact.Method.Email &&
                    it.value.isNotBlank() &&
                    (it.isPrimary || it.isLogin || it.is2factor || it.sendNotifications)
            }?.value.orEmpty()
        }

    val email: String
        get() {
            // If no email contact has a flag set, uses the first non-blank email contact. Returns
            // an empty string when the profile has no email contact.
            return emailLogin.ifBlank {
                @Suppress("COMPARISON_TYPE_MISMATCH_WARNING")
                contacts.firstOrNull { it.method == Contact.Method.Email && it.value.isNotBlank() }?.value.orEmpty()
            }
        }

    val phone: String
        get() {
            // Prefers a flagged phone contact, then any non-blank phone contact, then an empty
            // string.
            return phoneLogin.ifBlank {
                contacts.firstOrNull {
                    @Suppress("COMPARISON_TYPE_MISMATCH_WARNING")
                    it.method == Contact.Method.Phone &&
                            it.value.isNotBlank()
                }?.value.orEmpty()
            }
        }

    @Suppress("MemberVisibilityCanBePrivate")
    val phoneLogin: String
        get() {
            return contacts.firstOrNull {
                @Suppress("COMPARISON_TYPE_MISMATCH_WARNING")
                it.method == Contact.Method.Phone &&
                        it.value.isNotBlank() &&
                        (it.isPrimary || it.isLogin || it.is2factor || it.sendNotifications)
            }?.value.orEmpty()
        }

    val phones: List<String>
        get() = contacts
            .asSequence()
            .filter { @Suppress("COMPARISON_TYPE_MISMATCH_WARNING") it.method == Contact.Method.Phone && it.value.isNotBlank() }
            .sortedByDescending { it.isPrimary }
            .map { it.value }
            .toList()

    override fun describeContents() =
        0

    /**
     * The write order must match createFromParcel field for field, or every later read is shifted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(id)
        dest.writeString(nickname)
        dest.writeString(firstName)
        dest.writeString(firstNameOriginal)
        dest.writeString(lastName)
        dest.writeString(lastNameOriginal)
        dest.writeSerializable(dateOfBirth)
        dest.writeString(nationalityCode)
        dest.writeString(passportIdNumber)
        address.writeToParcel(dest, flags)
        // The size must come before the elements, because the reader uses it to know how many
        // contacts to rebuild.
        dest.writeInt(contacts.size)
        for (i in contacts) {
            i.writeToParcel(dest, flags)
        }
    }
}
