/*
 * Request body for password recovery, keyed by email; comment and state default to null, while
 * domainName must always be passed.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.identitypassword

import com.google.gson.annotations.SerializedName

data class PasswordRecoveryBody(
    @SerializedName("email") val email: String,
    @SerializedName("comment") val comment: String?= null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("domainName") val domainName: String?
)
