/*
 * Gson-mapped credentials, in one of two shapes: cabinet and API addresses with a client id and
 * secret, or a TTS address with a login and password.
 */
package quamelio.terminal.qr

import com.google.gson.annotations.SerializedName
import quamelio.terminal5.helper.isNotNullOrBlank

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor. Gson uses it, and
 * keys missing from the JSON keep these defaults. The alternate names accept several spellings of
 * each key.
 */
data class CredsBody
(
    @SerializedName(value = "cab", alternate = ["Cab", "cabUrl", "cabinetUrl", "cabinetURL", "CabinetUrl", "CabinetURL"])
    var cab: String = "",

    @SerializedName(value = "api", alternate = ["Api", "apiUrl", "ApiUrl", "APIUrl", "APIURL", "apiURL"])
    var api: String = "",

    @SerializedName(value = "app", alternate = ["App", "Application"])
    var app: String = "",

    @SerializedName(value = "id", alternate = ["Id", "ID", "clientId", "clientID", "ClientId", "ClientID"])
    var id: String = "",

    @SerializedName(value = "secret", alternate = ["Secret", "clientSecret", "ClientSecret"])
    var secret: String = "",

    @SerializedName(value = "domain", alternate = ["Domain"])
    var domain: String? = null,

    @SerializedName(value = "domainLogin", alternate = ["DomainLogin", "loginDomain", "LoginDomain"])
    var domainLogin: String? = null,

    //////////////////Creds from TTS ////////////////////////////////////////

    @SerializedName(value = "tts", alternate = ["Tts", "TTS"])
    var tts: String = "",

    @SerializedName(value = "login", alternate = ["Login"])
    var login: String = "",

    @SerializedName(value = "password", alternate = ["Password"])
    var password: String = "",
)
{
    override fun toString(): String
    {
        // A non-blank cab selects the client-credential form. Otherwise the TTS form is printed.
        // Secret and password are shown only as "***", or as "''" when blank. Domain parts are
        // added only when set, and a ";" always follows the cab or domain part.
        if (cab.isNotNullOrBlank())
            return "==api: $api" + "\t==cab: $cab${if(domain.isNotNullOrBlank()) "\t==domain: $domain" else ""};${if(domainLogin.isNotNullOrBlank()) "\t==domainLogin: $domainLogin" else ""}" +
                    "\t==id: $id" + "\t==secret: ${if (secret.isNotNullOrBlank()) "***" else "''"}"
        else
            return "==tts: $tts" + "\t==login: $login" + "\t==password: ${if (password.isNotNullOrBlank()) "***" else "''"}"
    }
}
