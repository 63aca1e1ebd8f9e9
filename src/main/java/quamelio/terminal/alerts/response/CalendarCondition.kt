/*
 * Holds a calendar condition's currency and volatility; Gson reads each one only from its
 * PascalCase key.
 */
package quamelio.terminal.alerts.response

import com.google.gson.annotations.SerializedName
import quamelio.terminal5.helper.theEmptyString

data class CalendarCondition(
    @SerializedName(value="Currency")
    val currency: String? = theEmptyString,

    @SerializedName(value="Volatility")
    val volatility: String? = theEmptyString
)
