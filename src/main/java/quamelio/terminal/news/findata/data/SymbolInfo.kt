package quamelio.terminal.news.findata.data

import com.google.gson.annotations.SerializedName

/**
 * Where a symbol is listed and the currency it trades in.
 */
data class SymbolInfo(
    @SerializedName("symbol") val symbol: String = "",
    @SerializedName("region") val region: String? = null,
    @SerializedName("currency") val currency: String? = null,
)
