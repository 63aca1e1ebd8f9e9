package lv.dradanex.core.common.cdn.models.internal.servers

import com.google.gson.annotations.SerializedName

/**
 *  TTServersConfigurationBody - Server data model
 *
 *  @property [name]: The server name
 *  @property [address]: The server address
 *  @property [openAccountUrl]: The server openAccountUrl
 *  @property [openAccountUrlType]: Determines whether openAccountUrl is external or internal
 *  @property [metric]: The server metric
 *  @property [public]: Whether the server is public
 */
data class TTServersConfigurationBody(

        @SerializedName(value = "name", alternate = ["Name", "title", "Title"])
        val name: String?,

        @SerializedName(value = "address", alternate = ["Address", "url", "Url"])
        val address: String?,

        @SerializedName(value = "openAccountUrl", alternate = ["OpenAccountUrl", "urlOpenAccount", "regServiceUrl"])
        val openAccountUrl: String?,

        @SerializedName(value = "urlType", alternate = ["UrlType"])
        val openAccountUrlType: String?,

        @SerializedName(value = "metric", alternate = ["Metric"])
        val metric: Long?,

        @SerializedName(value = "public", alternate = ["Public"])
        val `public`: Boolean?,
) {
    /**
     * These values are matched ignoring case, so the JSON may use any casing.
     */
    companion object {
        private const val OPEN_ACCOUNT_EXTERNAL_URL_TYPE = "External"
        private const val OPEN_ACCOUNT_INTERNAL_URL_TYPE = "Internal"
    }

    /**
     * A null or unknown urlType makes this false, and comparison ignores case, so "EXTERNAL" or
     * "external" both match.
     */
    fun isOpenAccountTypeUrlExternal(): Boolean {
        return openAccountUrlType.equals(OPEN_ACCOUNT_EXTERNAL_URL_TYPE, ignoreCase = true)
    }

    /**
     * Both checks can be false at once when urlType is null or holds another value, so callers
     * need a third branch for "neither".
     */
    fun isOpenAccountTypeUrlInternal(): Boolean {
        return openAccountUrlType.equals(OPEN_ACCOUNT_INTERNAL_URL_TYPE, ignoreCase = true)
    }
}
