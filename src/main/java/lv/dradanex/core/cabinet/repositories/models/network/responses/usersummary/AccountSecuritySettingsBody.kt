/*
 * Carries account security settings; the multiFactorVerification key maps to a nullable list of
 * MultiFactorVerificationBody entries.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.usersummary

import com.google.gson.annotations.SerializedName

data class AccountSecuritySettingsBody(
    @SerializedName("multiFactorVerification")
    val multiFactorVerification: List<MultiFactorVerificationBody>?
)
