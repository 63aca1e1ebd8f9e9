/*
 * Carries an account's multi-factor verification options, parsed by Gson and passable between
 * Android components as a Parcelable.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AccountSecuritySettingsBody(
    @SerializedName("multiFactorVerification")
    val multiFactorVerification: List<MultiFactorVerificationBody>?
): Parcelable
