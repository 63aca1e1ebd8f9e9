/*
 * Holds the user summary JSON as Gson reads it, with nested profile, verification, marker and
 * security-setting bodies; every field is nullable, so an absent key stays null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.usersummary

import com.google.gson.annotations.SerializedName

import lv.dradanex.core.cabinet.repositories.models.network.responses.common.MarkerBody

/**
 * Dates, wallet and language stay raw strings with no parsing; accountSecuritySettings reads the
 * singular JSON key accountSecuritySetting, so keep that annotation when renaming.
 */
data class UserSummaryResponse(
    @SerializedName("eWallet")
    val eWallet: String?,
    @SerializedName("ibanBic")
    val ibanBic: String?,
    @SerializedName("userType")
    val userType: String?,
    @SerializedName("registrationDate")
    val registrationDate: String?,
    @SerializedName("lastLoginDate")
    val lastLoginDate: String?,
    @SerializedName("lastLoginDomain")
    val lastLoginDomain: String?,
    @SerializedName("preferredLanguage")
    val preferredLanguage: String?,
    @SerializedName("profiles")
    val profiles: List<ProfileBody>?,
    @SerializedName("verification")
    val verification: VerificationBody?,
    @SerializedName("markers")
    val markers: List<MarkerBody>?,
    @SerializedName("accountSecuritySetting")
    val accountSecuritySettings: AccountSecuritySettingsBody?
)
