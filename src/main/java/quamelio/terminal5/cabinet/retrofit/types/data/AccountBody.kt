/*
 * Holds one account that Gson reads from JSON whose keys may be camelCase or PascalCase, and it
 * implements java.io.Serializable; key and accountLoginUI simply return accountNumber and login.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AccountBody(
        @SerializedName("accountNumber", alternate = ["AccountNumber"])
        var accountNumber: String = "",

        @SerializedName("name", alternate = ["Name"])
        var name: String = "",

        @SerializedName("type", alternate = ["Type"])
        var type: String = "",

        @SerializedName("platformType", alternate = ["PlatformType"])
        var platformType: String? = null,

        @SerializedName("productCode", alternate = ["ProductCode"])
        var productCode: String? = null,

        @SerializedName("RegistrationDate", alternate = ["registrationDate"])
        var registration: String = "",

        @SerializedName("serverName", alternate = ["ServerName"])
        var serverName: String? = "",

        @SerializedName("login", alternate = ["Login"])
        var login: String = "",

        @SerializedName("tradingAccountKey", alternate = ["TradingAccountKey"])
        var tradingAccountKey: String = "",

        @SerializedName("markers")
        var markers: List<MarkerBody>? = null
) : Serializable {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy, though Gson still
     * fills it from a "leverage" key.
     */
    var leverage: String = ""

    val key: String
        get() = accountNumber

    val accountLoginUI: String
    get() = login

    /**
     * Lists the constructor properties only; leverage does not appear.
     */
    override fun toString(): String {
        return "AccountBody(accountNumber=$accountNumber, name=$name, type=$type, platformType=$platformType, productCode=$productCode, registration=$registration, serverName=$serverName, login=$login, tradingAccountKey=$tradingAccountKey, markers=$markers)"
    }
}
