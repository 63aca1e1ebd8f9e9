/*
 * Gson-mapped identity type name with a nullable flag for whether it is enabled.
 */
package quamelio.terminal5.cabinet.retrofit.types.mfa

import com.google.gson.annotations.SerializedName

class IdentityTypeBody(
    @SerializedName("name")
    val name: String?,

    @SerializedName("isEnabled")
    val isEnabled: Boolean?
)
