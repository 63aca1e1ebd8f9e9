/*
 * Bundles an identity's type, a fallback name, its configuration entries and its contacts so they
 * can travel through Android Parcels. writeToParcel and CREATOR share one field order: the enum
 * constant name, then unknownName, then each list as a count followed by its elements, whose
 * fields the nested types write and read themselves.
 */
package lv.dradanex.core.cabinet.models.identity

import android.os.Parcel
import android.os.Parcelable

data class Identity(
    val type: Type = Type.Unknown,
    val unknownName: String = "",
    val configurations: List<IdentityConfiguration> = emptyList(),
    val contacts: List<IdentityContact> = emptyList()
) : Parcelable {

    /**
     * Each constant carries a tName string from the companion constants, but parceling uses the
     * constant's name, not tName, so renaming a constant changes the parcel format while changing
     * tName does not.
     */
    enum class Type(val tName: String) {
        Email(EMAIL),
        Sms(SMS),
        GoogleAuth(GA),
        MT5(IDENTITY_MT5),
        Password(PASSWORD),
        PinCode(PIN_CODE),
        TPM(IDENTITY_TPM),
        TT(IDENTITY_TT),
        /**
         * Unknown is the default type and the only one whose tName is empty.
         */
        Unknown("")
    }

    companion object {
        private const val EMAIL = "Email"
        private const val SMS = "Sms"
        private const val GA = "GoogleAuthenticator"
        private const val IDENTITY_MT5 = "MT5"
        private const val PASSWORD = "Password"
        private const val PIN_CODE = "PinCode"
        private const val IDENTITY_TPM = "TPM"
        private const val IDENTITY_TT = "TT"

        @JvmField
        val CREATOR = object : Parcelable.Creator<Identity> {
            override fun createFromParcel(parcel: Parcel): Identity {
                // valueOf expects the constant name written by writeToParcel; an unrecognised name
                // throws IllegalArgumentException, and a null string fails the !! check.
                val type = Type.valueOf(parcel.readString()!!)
                val unknownName = parcel.readString()!!
                val configurationsSize = parcel.readInt()
                // Each element takes only its own fields from the shared parcel, so the count read
                // before the loop decides how many are consumed; with a count of 2, two
                // configurations are read and the next int is the contacts count.
                val configurations = ArrayList<IdentityConfiguration>(configurationsSize).apply {
                    for (i in 0 until configurationsSize) {
                        this.add(IdentityConfiguration.CREATOR.createFromParcel(parcel))
                    }
                }
                val contactsSize = parcel.readInt()
                val contacts = ArrayList<IdentityContact>(contactsSize).apply {
                    for (i in 0 until contactsSize) {
                        this.add(IdentityContact.CREATOR.createFromParcel(parcel))
                    }
                }
                return Identity(type, unknownName, configurations, contacts)
            }

            override fun newArray(size: Int): Array<Identity?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Shared empty value: Unknown type, empty name, and no configurations or contacts.
         */
        val NONE = Identity()
    }

    override fun describeContents() = 0

    /**
     * The field order here must match createFromParcel step for step, because nothing in the
     * parcel marks where one field ends.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type.name)
        writeString(unknownName)

        writeInt(configurations.size)
        configurations.forEach {
            it.writeToParcel(this, flags)
        }

        writeInt(contacts.size)
        contacts.forEach {
            it.writeToParcel(this, flags)
        }
    }
}
