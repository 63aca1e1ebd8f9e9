package lv.dradanex.core.cabinet.cabinetConnection

import com.google.gson.annotations.SerializedName
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * Данные для подключения к кабинету
 *
 * @property type тип кредов
 * @property body тело с кредами для получения токена
 * @property keys тело с токеном
 */
data class ExternalCreds(
    @SerializedName("type", alternate = ["Type"])
    var type: String?,

    @SerializedName("creds", alternate = ["Creds", "credentials", "Credentials"])
    var body: CredsBody?,

    @SerializedName("keys", alternate = ["Keys"])
    var keys: List<KeyBody>?
) {

    /**
     * A null type compares as not equal, so creds without a type are never valid.
     */
    private val isEWalletApiCreds: Boolean
        get() = type.equals(CABINET_API_CREDS, ignoreCase = true)

    /** Токен из [keys] (ключ "token" или "bearer"), декодированный из Base64; пустая строка, если его нет или он не декодируется */
    @OptIn(ExperimentalEncodingApi::class)
    val authToken: String
        get() {
            // Key names match regardless of case ("Token", "BEARER"). Only the first matching
            // entry is used, and later duplicates are ignored.
            val authKey = keys?.firstOrNull { key ->
                key.key.equals(TOKEN_KEY, ignoreCase = true)
                        || key.key.equals(BEARER_KEY, ignoreCase = true)
            }?.value

            // Invalid Base64 or a missing key both give an empty string, which isValid rejects.
            // For example, the value "YWJj" gives "abc".
            return runCatching { authKey?.let { Base64.Default.decode(it).decodeToString() } }
                .getOrElse { "" }
                .orEmpty()
        }

    data class CredsBody(
        @SerializedName(
            "cab",
            alternate = [
                "Cab",
                "cabUrl",
                "cabinetUrl",
                "cabinetURL",
                "CabinetUrl",
                "CabinetURL",
            ]
        )
        var cab: String = "",

        @SerializedName("api", alternate = ["Api", "apiUrl", "ApiUrl", "APIUrl", "APIURL", "apiURL"])
        var api: String = "",

        @SerializedName("domain", alternate = ["Domain"])
        var domain: String? = null,

        @SerializedName("domainLogin", alternate = ["DomainLogin", "loginDomain", "LoginDomain"])
        var domainLogin: String? = null,
    )

    /**
     * Here the primary JSON name is capitalized ("Key", "Value"), unlike the other fields. Gson
     * writes the primary name when serializing and also accepts the alternates when reading.
     */
    data class KeyBody(
        @SerializedName("Key", alternate = ["key"])
        var key: String = "",

        @SerializedName("Value", alternate = ["value"])
        var value: String = "",
    )

    /**
     * Если обязательное поле внутри [body] равно null или пустое, то этот класс не валиден
     * (считается поврежденным или невалидным)
     * Обязательное поле в [body] - это не пустой(blank) [CredsBody.api],
     * а также должен быть не пустой(blank) auth токен, который добывается из [keys]
     */
    fun isValid(): Boolean =
        isEWalletApiCreds
                && !body?.api.isNullOrBlank()
                && authToken.isNotBlank()

    companion object {
        private const val CABINET_API_CREDS = "ewallet.api.creds"
        private const val TOKEN_KEY = "token"
        private const val BEARER_KEY = "bearer"
    }
}
