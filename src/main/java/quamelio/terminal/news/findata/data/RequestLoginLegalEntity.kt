package quamelio.terminal.news.findata.data

import com.google.gson.annotations.SerializedName

/**
 * Body of the symbol information request: the symbols to look up.
 */
data class RequestLoginLegalEntity(
    @SerializedName("symbols") val symbols: List<String>,
)
