/*
 * Describes one MFA identity: its Type, a name string, whether it is enabled and an optional code
 * length, with helpers that combine these. It also defines the parcel format for all of them. Type
 * is an enum that carries per-kind flags and a default code length, and it parcels itself by its
 * enum name. MfaIdentityType writes the Type first, so reading must resolve the Type before the
 * other fields.
 */
package lv.dradanex.core.cabinet.models.mfaIdentityConfiguration

import android.os.Parcel
import android.os.Parcelable

data class MfaIdentityType(
    val type: Type,
    val unknownName: String,
    val isEnabled: Boolean,
    val lengthOfCode: Int? = null
) : Parcelable {

    /**
     * Enabled and of a known kind; an Unknown type never counts, even when enabled.
     */
    fun isEnabledAndSupported(): Boolean = isEnabled && type != Type.Unknown

    /**
     * Disabled but of a known kind; Unknown is excluded here too.
     */
    fun isDisabledAndSupported(): Boolean = !isEnabled && type != Type.Unknown

    /**
     * Every type except TPM is interactable, Unknown included.
     */
    fun isInteractable(): Boolean = type != Type.TPM

    /**
     * An explicit lengthOfCode wins over the type's default. For example, Password with a null
     * lengthOfCode falls back to -1 and gives true, while Password with lengthOfCode 8 gives
     * false.
     */
    fun isUnlimitedLengthCode(): Boolean = (lengthOfCode ?: type.defLengthOfCode) == UNLIMITED_LENGTH_CODE

    companion object {
        // Code constants
        private const val UNLIMITED_LENGTH_CODE = -1
        private const val DEFAULT_LENGTH_GOOGLE_AUTH_CODE = 6
        private const val DEFAULT_LENGTH_EMAIL_SMS_PIN_CODES = 4
        private const val DEFAULT_LENGTH_BACKUP_CODE = 8

        // MFA identity types
        private const val MFA_EMAIL = "Email"
        private const val MFA_SMS = "Sms"
        private const val MFA_PASSWORD = "Password"
        private const val MFA_PIN_CODE = "PinCode"
        private const val MFA_GOOGLE_AUTH = "GoogleAuthenticator"
        private const val MFA_BACKUP_CODE = "BackupCode"
        private const val MFA_TPM = "TPM"
        private const val MFA_SUM_SUB = "SumSub"

        /**
         * Unknown and disabled with no code length, so both support checks give false for it.
         */
        val NONE: MfaIdentityType = MfaIdentityType(Type.Unknown, "", false)

        @JvmField
        val CREATOR: Parcelable.Creator<MfaIdentityType> = Creator()
    }

    class Creator : Parcelable.Creator<MfaIdentityType> {
        override fun newArray(size: Int): Array<MfaIdentityType?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): MfaIdentityType {
            return MfaIdentityType(
                type = Type.CREATOR.createFromParcel(parcel),
                unknownName = parcel.readString()!!,
                isEnabled = parcel.readInt() != 0,
                lengthOfCode = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            type.writeToParcel(this, flags)
            writeString(unknownName)
            writeInt(if (isEnabled) 1 else 0)
            // The nullable length is written as a presence flag, followed by the value only when
            // present. For example, 6 becomes 1, 6, and null becomes 0.
            if (lengthOfCode == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(lengthOfCode)
            }
        }
    }

    /**
     * defLengthOfCode defaults to 4 for any entry that does not set it, which covers Email, SMS,
     * PinCode, TPM and Unknown.
     */
    enum class Type(
        val tName: String,
        val isVerifiedByCode: Boolean,
        val needRequestCode: Boolean,
        val needHideCode: Boolean,
        val defLengthOfCode: Int = DEFAULT_LENGTH_EMAIL_SMS_PIN_CODES
    ) : Parcelable {
        Email(
            tName = MFA_EMAIL,
            isVerifiedByCode = true,
            needRequestCode = true,
            needHideCode = false,
        ),
        GoogleAuthenticator(
            tName = MFA_GOOGLE_AUTH,
            isVerifiedByCode = true,
            needRequestCode = false,
            needHideCode = false,
            defLengthOfCode = DEFAULT_LENGTH_GOOGLE_AUTH_CODE
        ),
        SMS(
            tName = MFA_SMS,
            isVerifiedByCode = true,
            needRequestCode = true,
            needHideCode = false,
        ),
        PinCode(
            tName = MFA_PIN_CODE,
            isVerifiedByCode = true,
            needRequestCode = false,
            needHideCode = true,
        ),
        BackupCode(
            tName = MFA_BACKUP_CODE,
            isVerifiedByCode = true,
            needRequestCode = false,
            needHideCode = true,
            defLengthOfCode = DEFAULT_LENGTH_BACKUP_CODE
        ),
        Password(
            tName = MFA_PASSWORD,
            isVerifiedByCode = true,
            needRequestCode = false,
            needHideCode = true,
            defLengthOfCode = UNLIMITED_LENGTH_CODE
        ),
        TPM(
            tName = MFA_TPM,
            isVerifiedByCode = false,
            needRequestCode = false,
            needHideCode = false,
        ),
        Unknown(
            tName = "",
            isVerifiedByCode = false,
            needRequestCode = false,
            needHideCode = false
        );

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Only the enum constant name is written, not tName. Creator resolves it with valueOf,
            // which throws on a name that no entry has.
            parcel.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Type> = Creator()
        }

        class Creator : Parcelable.Creator<Type> {
            override fun createFromParcel(parcel: Parcel): Type {
                return MfaIdentityType.Type.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Type?> {
                return arrayOfNulls(size)
            }
        }
    }
}
