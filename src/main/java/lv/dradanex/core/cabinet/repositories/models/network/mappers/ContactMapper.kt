/*
 * Maps a contact body to Contact, resolving the method name against Contact.Method and deriving
 * two flags from identityTypes. isLogin is true when identityTypes contains "Password". is2factor
 * also needs the method to be Email or Phone. Unset Boolean fields become false, and
 * unknownMethodName carries the raw method text whether or not it matched.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.ewalletaccount.Contact
import lv.dradanex.core.cabinet.repositories.models.network.responses.common.ContactBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "ContactMapper"

internal fun ContactBody.toDomain(): Contact {
    val method = this.methodName.contactMethodToDomain()

    assertNetValue(!this.value.isJsonFieldNullOrBlank(), MAPPER_TAG, "contact value is empty")

    // A null identityTypes makes the ?.any calls yield null, and == true turns that into false.
    val isPasswordAchieved = this.identityTypes?.any { it.equals("Password", true) } == true
    // Only email and phone contacts can be verified, and only if listed among the identity types
    val isVerifiedAllowed =
        (method == Contact.Method.Email || method == Contact.Method.Phone) &&
                this.identityTypes?.any { it.equals(method.mName, true) } == true

    // For example, method Phone with identityTypes containing both Phone's mName and "Password"
    // sets both isLogin and is2factor.
    return Contact(
        method = method,
        unknownMethodName = this.methodName.getJsonFieldOrEmpty(),
        value = this.value.getJsonFieldOrEmpty(),
        isAchieved = this.isAchieved ?: false,
        isPrimary = this.isPrimary ?: false,
        isAllowed = this.isAllowed ?: false,
        isValid = this.isValid ?: false,
        isVerified = this.isVerified ?: false,
        sendNotifications = this.sendNotifications ?: false,
        isLogin = isPasswordAchieved,
        is2factor = isVerifiedAllowed
    )
}

private fun String?.contactMethodToDomain(): Contact.Method {
    // A null or unmatched name falls back to Unknown, while unknownMethodName in the result still carries
    // the raw text.
    var method = Contact.Method.entries.firstOrNull { it.mName.equals(this, true) }
    if (method == null) {
        val reason = "Contact Method type is unknown: $this"
        assertNetValue(false, MAPPER_TAG, reason)
        method = Contact.Method.Unknown
    }
    // Matching is case-insensitive against mName, and the first entry that matches is returned.
    return method
}
