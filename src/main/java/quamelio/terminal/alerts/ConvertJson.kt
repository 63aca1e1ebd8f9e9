/*
 * Small builder DSL over a private JSONObject: inside the init lambda, "key" to value puts an
 * entry, and a nested ConvertJson is stored as its inner JSONObject. toString returns the JSON
 * text.
 */
package quamelio.terminal.alerts

import org.json.JSONArray
import org.json.JSONObject

class ConvertJson {

    private val json = JSONObject()

    constructor()

    /**
     * Runs init with this instance as receiver, after the private JSONObject has been created.
     */
    constructor(init: ConvertJson.() -> Unit) : this() {
        init()
    }

    /**
     * A member extension wins over the standard library's to, and this overload is more specific
     * than the generic one, so nested builders land here.
     */
    infix fun String.to(value: ConvertJson) {
        json.put(this, value.json)
    }

    infix fun <T> String.to(value: T) {
        json.put(this, value)
    }

    override fun toString(): String {
        return json.toString()
    }

    /**
     * Builds a sample alert body and prints it; arrays use JSONArray directly, so a ConvertJson
     * inside an array is unwrapped through .json.
     */
    fun main() {
        val json = ConvertJson {
            "IsEnabled" to "true"
            "Condition" to "Time"
            "Symbol" to "string"
            "Value" to "0"
            "MinValue" to "0"
            "MaxValue" to "0"
            "TimeValue" to "2021-08-16T11:13:12.455Z"
            "OrderId" to "0"

            val calendarEvents = JSONArray()
            calendarEvents.put("string")
            "CalendarEvents" to calendarEvents

            "CalendarCondition" to ConvertJson {
                "Currency" to "string"
                "Volatility" to "None"
            }

            val notifications = JSONArray()
            notifications.put(ConvertJson {
                "Notification" to "Push"
                "Message" to "string"
            }.json)
            "Notifications" to notifications

            "Expiration" to "2021-08-16T11:13:12.455Z"

        }
        println(json)
    }
}
