/*
 * Request body that identifies an entry by a type name and a value, with an optional domain name.
 * Each companion factory fixes the type name, so callers supply only the value.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.identitydisable

import com.google.gson.annotations.SerializedName

data class IdentityDisableBody(

    @SerializedName("identityTypeName")
    val identityTypeName: String,

    @SerializedName("value")
    val value: String,

    @SerializedName("domainName")
    val domainName: String?
) {

    companion object {

        /**
         * The device id is stored as the value, with the type name fixed to "ExternalDevice".
         */
        fun getExternalDeviceBody(deviceId: String, domainName: String?): IdentityDisableBody =
            IdentityDisableBody(
                identityTypeName = "ExternalDevice",
                value = deviceId,
                domainName = domainName
            )

        /**
         * The TPM string is stored as the value, with the type name fixed to "TPM".
         */
        fun getTPMBody(tpm: String, domainName: String?): IdentityDisableBody =
            IdentityDisableBody(
                identityTypeName = "TPM",
                value = tpm,
                domainName = domainName
            )
    }
}
