package quamelio.terminal.news.findata.data

import com.google.gson.annotations.SerializedName
import java.util.Date
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.news.findata.common.Filtered

/**
 * An announced earnings release. region and currency are not in the list: they are filled in
 * afterwards from the symbol information.
 */
data class UpcomingEarning(
    @SerializedName("id") val id: String? = null,
    @SerializedName("symbol") val symbol: String = "",
    @SerializedName("date") val expectedDate: String = "",
    var region: String = "",
    var currency: String = "",
) : Filtered {
    // Parsed once, on first read.
    val date: Date by lazy { DateTimeManager.parseServerUTC(expectedDate) }

    // Matches the symbol only, ignoring case.
    override fun isFilter(text: String): Boolean = symbol.contains(text, ignoreCase = true)
}
