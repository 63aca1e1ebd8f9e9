/*
 * Builds the Gson request body for enabling one identity factor. Each companion factory fixes
 * identityTypeName to a constant and fills only that factor's fields, leaving the rest at null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.identityenable

import com.google.gson.annotations.SerializedName

/**
 * domainName has no default, so every call, the factories included, must pass it, even as null;
 * valueTPM is written under the JSON key "key".
 */
data class IdentityEnableBody(
    @SerializedName("identityTypeName") val identityTypeName: String,

    @SerializedName("email") val email: String? = null,
    @SerializedName("logins") val logins: List<String>? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("pinCode") val pinCode: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("deviceId") val deviceId: String? = null,
    @SerializedName("key") val valueTPM: String? = null,

    @SerializedName("domainName") val domainName: String?
) {

     companion object {

        fun getEmailBody(email: String, domainName: String?): IdentityEnableBody {
            return IdentityEnableBody(identityTypeName = "Email", email = email, domainName = domainName)
        }

        fun getSmsBody(phone: String, domainName: String?): IdentityEnableBody {
            return IdentityEnableBody(identityTypeName = "Sms", phone = phone, domainName = domainName)
        }

        /**
         * Password is the only factory that sets two factor fields: the login list and the
         * password.
         */
        fun getPasswordBody(logins: List<String>, password: String, domainName: String?): IdentityEnableBody {
            return IdentityEnableBody(
                identityTypeName = "Password",
                logins = logins,
                password = password,
                domainName = domainName
            )
        }

        fun getPinCodeBody(pinCode: String, domainName: String?): IdentityEnableBody {
            return IdentityEnableBody(
                identityTypeName = "PinCode",
                pinCode = pinCode,
                domainName = domainName
            )
        }

        /**
         * The tpm argument goes into valueTPM, which serializes as "key", alongside deviceId.
         */
        fun getTPMBody(deviceId: String, tpm: String, domainName: String?): IdentityEnableBody {
            return IdentityEnableBody(
                identityTypeName = "TPM",
                deviceId = deviceId,
                valueTPM = tpm,
                domainName = domainName
            )
        }
    }

}
