/*
 * Builds the JSON body for a login request, in which Gson annotations map the Kotlin property
 * names to different serialized keys. The companion factories set the identity type for either
 * device login or password login.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.userlogin

import com.google.gson.annotations.SerializedName

data class UserLoginBody (
    @SerializedName("identityTypeName")
    val identityType:String,
    @SerializedName("userName")
    val secretName:String,
    @SerializedName("password")
    val secret:String,
    @SerializedName("domainName")
    val domainName:String?
) {
    companion object {
        fun getULExternalDeviceBody(
            deviceId: String,
            deviceSecret: String,
            domainName: String?
        ): UserLoginBody {
            // The device ID is sent in the userName key and the device secret in the password key.
            return UserLoginBody("ExternalDevice", deviceId, deviceSecret, domainName)
        }

        fun getULByPassBody(
            userName: String,
            password: String,
            domainName: String?
        ): UserLoginBody {
            return UserLoginBody("Password", userName, password, domainName)
        }
    }
}
