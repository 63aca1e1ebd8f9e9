/*
 * Describes one contact method from a JSON response: its value, its status flags and the identity
 * types it is tied to.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.common

import com.google.gson.annotations.SerializedName

/**
 * Most fields accept an alternate key, such as achieved for isAchieved, while isValid,
 * sendNotifications and identityTypes accept only one.
 */
data class ContactBody(
    @SerializedName(value = "contactMethodName", alternate = ["contactMethod"]) val methodName: String?,
    @SerializedName(value = "value", alternate = ["Value"]) val value: String?,
    @SerializedName(value = "isAchieved", alternate = ["achieved"]) val isAchieved: Boolean?,
    @SerializedName(value = "isPrimary", alternate = ["primary"]) val isPrimary: Boolean?,
    @SerializedName(value = "isAllowed", alternate = ["allowed"]) val isAllowed: Boolean?,
    @SerializedName("isValid") val isValid: Boolean?,
    @SerializedName(value = "isVerified", alternate = ["verified"]) val isVerified: Boolean?,
    @SerializedName("sendNotifications") val sendNotifications: Boolean?,
    @SerializedName("identityTypes") val identityTypes: List<String>?
) {
    companion object {
        /**
         * A value an identityTypes entry may hold, declared const so it is inlined.
         */
        const val PASSWORD_IDENTITY_TYPE = "Password"
    }
}
