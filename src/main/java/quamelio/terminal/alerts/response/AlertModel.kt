/*
 * Holds one alert as Gson maps it to and from JSON. Most keys are read in PascalCase or camelCase
 * and written in PascalCase. Notifications, Expiration, Created and Modified match only
 * PascalCase, and symbolTitle has no annotation, so it uses its field name.
 */
package quamelio.terminal.alerts.response

import com.google.gson.annotations.SerializedName
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal5.helper.theEmptyString
import java.util.Date

/**
 * Every parameter has a default, so keys missing from the JSON keep that default; orderId alone
 * starts as "0".
 */
data class AlertModel (
    @SerializedName(value="Id", alternate=["id"])
    val id: String? = theEmptyString,

    @SerializedName(value="IsEnabled", alternate = ["isEnabled"])
    var isEnabled: String? = theEmptyString,

    @SerializedName(value = "Condition", alternate = ["condition"])
    val condition: String? = theEmptyString,

    @SerializedName(value = "Symbol", alternate = ["symbol"])
    val symbolId: String? = theEmptyString,

    @SerializedName(value= "Value", alternate = ["value"])
    val value: String? = theEmptyString,

    @SerializedName(value= "MinValue", alternate= ["minValue"])
    val minValue: String? = theEmptyString,

    @SerializedName(value= "MaxValue", alternate= ["maxValue"])
    val maxValue: String? = theEmptyString,

    @SerializedName(value= "TimeValue", alternate= ["timeValue"])
    val timeValue: String? = theEmptyString,

    @SerializedName(value= "OrderId", alternate = ["orderId"])
    val orderId: String? = "0",

    @SerializedName(value= "CalendarEvents", alternate = ["calendarEvents"])
    val calendarEvents: List<String>? = null,

    @SerializedName(value= "CalendarCondition", alternate= ["calendarCondition"])
    val calendarCondition: CalendarCondition? = null,

    @SerializedName(value= "Notifications")
    val notifications: List<Notifications>? = null,

    @SerializedName(value= "Expiration")
    val expiration: String? = theEmptyString,

    @SerializedName(value= "Created")
    val Created: String? = theEmptyString,

    @SerializedName(value= "Modified")
    val Modified: String? = theEmptyString,

    var symbolTitle: String? = theEmptyString
) {

    // Parsed from Created only on first access and then reused; it stays null when Created is
    // null.
    val createdDate: Date? by lazy {
        Created?.let { DateTimeManager.parseServerUTC(it) }
    }
}
