/*
 * Gson maps the login reply's clientId, clientSecret and token keys onto these properties; the
 * class extends CabinetApiErrorResponse.
 */
package quamelio.terminal5.cabinet.retrofit.types

import com.google.gson.annotations.SerializedName

data class UserLoginResponse(
        @SerializedName("clientId")
        val clientid: String = "",
        @SerializedName("clientSecret")
        val clientSecret: String = "",
        @SerializedName("token")
        val tokenBody: TokenBody

):CabinetApiErrorResponse(){
    /**
     * Multi-line text that starts with a newline; the token part comes from TokenBody's own
     * toString.
     */
    override fun toString(): String {
        return """
UserLoginResponse:
clientId=$clientid
clientSecret=$clientSecret
$tokenBody"""
    }
}
