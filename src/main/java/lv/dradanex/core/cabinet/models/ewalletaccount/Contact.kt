/*
 * Describes one contact channel (phone, email or unrecognized) as a Parcelable, with flags for its
 * status and use. Method ties each kind to a name string, and isPrimaryPhone combines the primary
 * flag with the Phone kind.
 */
package lv.dradanex.core.cabinet.models.ewalletaccount

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Contact(
    val method: Method,
    val unknownMethodName: String = "",
    val value: String,
    val isAchieved: Boolean,
    val isPrimary: Boolean,
    val isAllowed: Boolean,
    val isValid: Boolean,
    val isVerified: Boolean,
    val sendNotifications: Boolean,
    val isLogin: Boolean,
    val is2factor: Boolean
) : Parcelable {
    companion object {
        private const val PHONE_CONTACT_METHOD = "Phone"
        private const val EMAIL_CONTACT_METHOD = "Email"

        /**
         * Built with Method.Phone but with isPrimary false, so its isPrimaryPhone is false;
         * unknownMethodName takes its empty default.
         */
        val NONE = Contact(
            method = Method.Phone,
            value = "",
            isAchieved = false,
            isPrimary = false,
            isAllowed = false,
            isValid = false,
            isVerified = false,
            sendNotifications = false,
            isLogin = false,
            is2factor = false
        )
    }

    /**
     * A primary Email contact, or a non-primary phone, yields false.
     */
    val isPrimaryPhone: Boolean
        get() = isPrimary && method == Method.Phone

    enum class Method(val mName: String) {
        Phone(PHONE_CONTACT_METHOD),
        Email(EMAIL_CONTACT_METHOD),
        Unknown("")
    }
}
