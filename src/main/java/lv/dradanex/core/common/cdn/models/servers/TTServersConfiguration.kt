/*
 * Holds one server's configuration as a Parcelable value and builds the URLs the app opens for
 * account registration and account management. `getFullRegistrationInternalLink` builds a
 * query-string URL from the open-account address. `getAmsLink` returns an `AmsLink` that carries
 * the URL, the HTTP method choice, headers and body together. Every Parcelable type here writes
 * and reads its fields by hand, so each `writeToParcel` and its `CREATOR` must keep the same field
 * order. The nested `OpenAccountUrl` is written inline into its parent's parcel.
 */
package lv.dradanex.core.common.cdn.models.servers

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.net.URLEncoder
import java.util.Locale
import lv.dradanex.core.common.utils.toHttpsPrefix

/**
 * Every field has a default, so `TTServersConfiguration()` (the `NONE` instance) has empty
 * strings, no registration URL, `DEFAULT_METRIC` and `public` false.
 */
data class TTServersConfiguration(
    val name: String = "",
    val address: String = "",
    val openAccountUrl: OpenAccountUrl = OpenAccountUrl.NONE,
    val metric: Long = DEFAULT_METRIC,
    val `public`: Boolean = false
) : Parcelable {

    /**
     * The result carries three query parameters in the order appId, theme, lang; for example,
     * `isDarkTheme` true with the default language adds `theme=dark&lang=en`. `Uri.Builder`
     * percent-encodes each value.
     */
    fun getFullRegistrationInternalLink(appId: String, lang: String = Locale.ENGLISH.language, isDarkTheme: Boolean = true): String =
        Uri.parse(openAccountUrl.address.toHttpsPrefix())
            .buildUpon()
            .appendQueryParameter(APP_ID_PARAM, appId)
            .appendQueryParameter(THEME_PARAM, getThemeParamValue(isDarkTheme))
            .appendQueryParameter(LANG_PARAM, lang)
            .build()
            .toString()

    /**
     * This method works in one of two modes. With a non-blank password, the URL is only the base
     * plus `/login`, and the credentials go into a form-encoded POST body. With a blank password,
     * the credentials go into the query string, and a non-blank access token adds the
     * `accessTokenLogin` path segment and an `Access-Token` header.
     */
    fun getAmsLink(
        amsModificationUrl: String,
        appId: String,
        login: String,
        server: String,
        lang: String = Locale.ENGLISH.language,
        isDarkTheme: Boolean = false,
        password: String = "",
        action: AmsAction = AmsAction.AccountManagement,
        accessToken: String = ""
    ): AmsLink {
        // This flag is set to true only inside the password branch that builds the body.
        var isPostRequest = false

        val linkUrl = Uri.parse(amsModificationUrl.toHttpsPrefix())
            .buildUpon()
            .apply {
                // The `login` segment is appended in both modes, so the token path becomes
                // `.../login/accessTokenLogin`.
                appendPath(LOGIN_PATH)

                // Without a password the credentials go into the query
                if (password.isBlank()) {

                    // Choose the type of path while authorisation
                    if (accessToken.isNotBlank()) {
                        appendPath(ACCESS_TOKEN_LOGIN_PATH)
                    }

                    appendQueryParameter(APP_ID_PARAM, appId)
                    appendQueryParameter(SERVER_QUERY_PARAM, server)
                    appendQueryParameter(LOGIN_QUERY_PARAM, login)
                    // The action is sent as a flag, for example `accountManagement=true` for the
                    // default action.
                    appendQueryParameter(action.queryName, TRUE_PARAM_VALUE)
                    appendQueryParameter(LANG_PARAM, lang)
                    appendQueryParameter(THEME_PARAM, getThemeParamValue(isDarkTheme))
                }
            }
            .build()
            .toString()

        val charName = CHAR_ENCODE
        // Each value is encoded with `URLEncoder`, so a password of "a b" becomes `a+b`. The theme
        // value is not encoded because it can only be the fixed `light` or `dark`. The body also
        // adds `easyLogin=true` and uses the names `serverName` and `accountLogin` where the query
        // mode uses `server` and `login`.
        val httpBody: String = if (password.isNotBlank()) {
            isPostRequest = true

            val encodedAppId = URLEncoder.encode(appId, charName)
            val encodedServer = URLEncoder.encode(server, charName)
            val encodedLogin = URLEncoder.encode(login, charName)
            val encodedPassword = URLEncoder.encode(password, charName)
            val actionSuffix = "&${action.queryName}=$TRUE_PARAM_VALUE"

            "${APP_ID_PARAM}=${encodedAppId}&${EASY_LOGIN_PARAM}=${TRUE_PARAM_VALUE}&" +
                    "${SERVER_NAME_PARAM}=${encodedServer}&${ACCOUNT_LOGIN_PARAM}=${encodedLogin}&" +
                    "${PASSWORD_PARAM}=${encodedPassword}${actionSuffix}&${LANG_PARAM}=${URLEncoder.encode(lang, charName)}&" +
                    "${THEME_PARAM}=${getThemeParamValue(isDarkTheme)}"
        } else ""


        // When a password is given, the access token is ignored completely: it adds no path, no
        // header and no body field.
        val httpHeaders = if (accessToken.isNotBlank() && password.isBlank()) {
            mapOf(ACCESS_TOKEN_HEADER_PARAM to accessToken)
        } else emptyMap()

        return AmsLink(linkUrl, isPostRequest, httpHeaders, httpBody)
    }

    /**
     * The log line includes only the name, the address and the registration state; `metric` and
     * `public` are left out.
     */
    fun toLog(): String = buildString {
        val handledOpenAccountUrl = if (openAccountUrl.isValid()) {
            val typeString = if (openAccountUrl.isExternal()) "External" else "Internal"
            "$typeString open acc: $openAccountUrl"
        } else "No registration"

        append("TTS($name): $address; $handledOpenAccountUrl")
    }

    override fun describeContents(): Int = 0

    /**
     * The write order is name, address, the `OpenAccountUrl` fields, metric, then `public` as 1 or
     * 0. `CREATOR.createFromParcel` must read in this exact order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(address)
        // The nested URL is written inline rather than as a separate parcelable, so the reader
        // calls `OpenAccountUrl.CREATOR` directly at the same position.
        openAccountUrl.writeToParcel(dest, flags)
        dest.writeLong(metric)
        dest.writeInt(if (`public`) 1 else 0)
    }

    enum class AmsAction(val queryName: String) {
        AccountManagement(ACCOUNT_MANAGEMENT_QUERY_PARAM),
        DeleteAccount(DELETE_ACCOUNT_QUERY_PARAM),
        AccountFunding(ACCOUNT_FUNDING_QUERY_PARAM)
    }

    data class AmsLink(
        val amsUrl: String,
        val isPostRequest: Boolean = false,
        val additionalHttpHeaders: Map<String, String> = emptyMap(),
        private val additionalHttpBody: String = ""
    ) : Parcelable {
        /**
         * The body is converted to new UTF-8 bytes on every access; an empty body gives an empty
         * array.
         */
        val httpBodyUtf8: ByteArray get() = additionalHttpBody.toByteArray(Charsets.UTF_8)

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(amsUrl)
            dest.writeInt(if (isPostRequest) 1 else 0)
            // The map size is written before the key/value pairs so the reader knows how many
            // pairs to read.
            dest.writeInt(additionalHttpHeaders.size)
            additionalHttpHeaders.entries.forEach {
                dest.writeString(it.key)
                dest.writeString(it.value)
            }
            dest.writeString(additionalHttpBody)
        }

        companion object {
            val NONE = AmsLink("")

            @JvmField
            val CREATOR: Parcelable.Creator<AmsLink> = object : Parcelable.Creator<AmsLink> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): AmsLink {
                    val amsUrl = parcel.readString()!!
                    val isPostRequest = parcel.readInt() != 0
                    val headersCount = parcel.readInt()
                    // Header entries are kept exactly as they were read
                    val headers = LinkedHashMap<String?, String?>(headersCount).apply {
                        repeat(headersCount) {
                            this[parcel.readString()] = parcel.readString()
                        }
                    }
                    // The body is read last, which matches its position in `writeToParcel`.
                    return AmsLink(amsUrl, isPostRequest, headers as Map<String, String>, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<AmsLink?> = arrayOfNulls(size)
            }
        }
    }

    data class OpenAccountUrl(
        val address: String = "",
        val type: Type = Type.Unknown,
        val unknownCode: String = ""
    ) : Parcelable {

        /**
         * Only `External` and `Internal` carry a code string; `Unknown` has an empty one.
         */
        enum class Type(val tCode: String) {
            External(EXTERNAL_URL),
            Internal(INTERNAL_URL),
            Unknown("")
        }

        /**
         * A URL counts as valid only when its type is known and its address is non-blank, so
         * `NONE` is never valid.
         */
        fun isValid(): Boolean = type != Type.Unknown && address.isNotBlank()

        fun isExternal() = type == Type.External

        fun isInternal() = type == Type.Internal

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(address)
            // The type is stored by its enum constant name. `Type.valueOf` in `CREATOR` throws
            // `IllegalArgumentException` if that name does not match a current constant.
            dest.writeString(type.name)
            dest.writeString(unknownCode)
        }

        companion object {
            private const val EXTERNAL_URL = "External"
            private const val INTERNAL_URL = "Internal"
            val NONE = OpenAccountUrl()

            @JvmField
            val CREATOR: Parcelable.Creator<OpenAccountUrl> = object : Parcelable.Creator<OpenAccountUrl> {
                override fun createFromParcel(parcel: Parcel) = OpenAccountUrl(
                    parcel.readString()!!,
                    Type.valueOf(parcel.readString()!!),
                    parcel.readString()!!
                )

                override fun newArray(size: Int): Array<OpenAccountUrl?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        private const val TRUE_PARAM_VALUE = "true"
        private const val LIGHT_THEME_PARAM_VALUE = "light"
        private const val DARK_THEME_PARAM_VALUE = "dark"
        private const val APP_ID_PARAM = "appId"
        private const val ACCESS_TOKEN_LOGIN_PATH = "accessTokenLogin"
        private const val ACCESS_TOKEN_HEADER_PARAM = "Access-Token"
        private const val LOGIN_PATH = "login"
        private const val CHAR_ENCODE = "UTF-8"
        private const val SERVER_QUERY_PARAM = "server"
        private const val LOGIN_QUERY_PARAM = "login"
        private const val DELETE_ACCOUNT_QUERY_PARAM = "deleteAccount"
        private const val ACCOUNT_MANAGEMENT_QUERY_PARAM = "accountManagement"
        private const val ACCOUNT_FUNDING_QUERY_PARAM = "accountFunding"
        private const val ACCOUNT_LOGIN_PARAM = "accountLogin"
        private const val SERVER_NAME_PARAM = "serverName"
        private const val PASSWORD_PARAM = "password"
        private const val EASY_LOGIN_PARAM = "easyLogin"
        private const val LANG_PARAM = "lang"
        private const val THEME_PARAM = "theme"
        /**
         * The default metric is 99. It is used whenever a configuration is built without an
         * explicit metric.
         */
        const val DEFAULT_METRIC: Long = 99L
        val NONE = TTServersConfiguration()

        private fun getThemeParamValue(isDarkTheme: Boolean) = if (isDarkTheme) DARK_THEME_PARAM_VALUE else LIGHT_THEME_PARAM_VALUE

        @JvmField
        val CREATOR: Parcelable.Creator<TTServersConfiguration> = object : Parcelable.Creator<TTServersConfiguration> {
            // The fields are read in the same order as `writeToParcel`. Each `!!` throws if the
            // parcel holds a null string at that position.
            override fun createFromParcel(parcel: Parcel) = TTServersConfiguration(
                parcel.readString()!!,
                parcel.readString()!!,
                OpenAccountUrl.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<TTServersConfiguration?> = arrayOfNulls(size)
        }
    }
}
