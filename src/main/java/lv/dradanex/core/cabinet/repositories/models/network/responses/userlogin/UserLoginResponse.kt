/*
 * Wraps the login reply; Gson maps its token key to an AccessTokenResponse, and token stays null
 * if the key is missing.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.userlogin

import com.google.gson.annotations.SerializedName

import lv.dradanex.core.cabinet.repositories.models.network.responses.accesstoken.AccessTokenResponse

data class UserLoginResponse(
    @SerializedName("token")
    val token: AccessTokenResponse?
)
