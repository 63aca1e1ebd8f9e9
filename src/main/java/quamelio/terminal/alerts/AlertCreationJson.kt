/*
 * Builds the JSON body for creating or modifying an alert: condition fields, a calendar condition,
 * a notifications array and an expiration. Both builders produce the same layout and differ only
 * in how notification entries are chosen. generateJson takes Boolean flags and writes fixed
 * channel names. generateJsonForBells takes the channel name strings and includes an entry
 * whenever that string is non-empty. Each call builds a fresh object, prints it to standard output
 * and returns it.
 */
package quamelio.terminal.alerts

import org.json.JSONArray
import org.json.JSONObject

class AlertCreationJson {

    //FUN GENERATE JSON
    fun generateJson(
        isModify: Boolean,
        id: String,
        isEnabled: Boolean,
        condition: String,
        symbol: String,
        timeValue: String,
        isPush: Boolean,
        pushText: String,
        isTelegram: Boolean,
        telegramText: String,
        isEmail: Boolean,
        emailText: String,
        expiration: String,
        orderId: Long,
        currency: String,
        volatility: String,
        value: Double,
        minValue: Double,
        maxValue: Double
    ): JSONObject {
        // Both arrays are created outside the apply block, filled inside it, and attached near its
        // end.
        val array_calendarevents = JSONArray()
        val array_notifications = JSONArray()
        val json_alertCreate = JSONObject().apply {
            // The id key is written only when modifying, so a new alert's body has no id at all
            // and the id argument is ignored.
            if (isModify) put("id", id)
            put("IsEnabled", isEnabled)
            put("Condition", condition)
            put("Symbol", symbol)
            // Value, MinValue and MaxValue are written as JSON numbers on every call, whatever the
            // condition.
            put("Value", value)
            put("MinValue", minValue)
            put("MaxValue", maxValue)
            put("TimeValue", timeValue)
            put("OrderId", orderId)
            val jO_notificationsCondition: JSONObject =
                JSONObject().apply {
                    put("Currency", currency)
                    put("Volatility", volatility)
                }
            // All three notification objects are built on every call; only those whose flag is set
            // are added below.
            val notification_push: JSONObject = JSONObject().apply {
                put("Notification", "Push")
                put("Message", pushText)
            }
            val notification_email: JSONObject = JSONObject().apply {
                put("Notification", "Email")
                put("Message", emailText)
            }
            val notification_telegram: JSONObject = JSONObject().apply {
                put("Notification", "Telegram")
                put("Message", telegramText)
            }

            // Entries go in Push, Telegram, Email order, so isPush and isEmail true with
            // isTelegram false gives [Push, Email]; with no flags set, Notifications is written as
            // an empty array rather than left out.
            if (isPush) {
                array_notifications.put(notification_push)
            }
            if (isTelegram) {
                array_notifications.put(notification_telegram)
            }
            if (isEmail) {
                array_notifications.put(notification_email)
            }

            // CalendarEvents always holds exactly one literal element, whatever the inputs.
            array_calendarevents.put("string")

            put("CalendarEvents", array_calendarevents)
            put("CalendarCondition", jO_notificationsCondition)
            put("Notifications", array_notifications)
            put("Expiration", expiration)
        }
        // Prints the whole body, including all message texts, to standard output on every call.
        System.out.println(json_alertCreate)
        return json_alertCreate
    }


    //FUN GENERATE JSON
    fun generateJsonForBells(
        isModify: Boolean,
        id: String,
        isEnabled: Boolean,
        condition: String,
        symbol: String,
        timeValue: String,
        isPush: String,
        pushText: String,
        isTelegram: String,
        telegramText: String,
        isEmail: String,
        emailText: String,
        expiration: String,
        orderId: Long,
        currency: String,
        volatility: String,
        value: Double,
        minValue: Double,
        maxValue: Double
    ): JSONObject {
        val array_calendarevents = JSONArray()
        val array_notifications = JSONArray()
        val json_alertCreate = JSONObject().apply {
            if (isModify) put("id", id)
            put("IsEnabled", isEnabled)
            put("Condition", condition)
            put("Symbol", symbol)
            put("Value", value)
            put("MinValue", minValue)
            put("MaxValue", maxValue)
            put("TimeValue", timeValue)
            put("OrderId", orderId)
            val jO_notificationsCondition: JSONObject = JSONObject().apply {
                put("Currency", currency)
                put("Volatility", volatility)
            }
            val notification_push: JSONObject = JSONObject().apply {
                // Here the Notification value is the caller's string rather than a fixed channel
                // name.
                put("Notification", isPush)
                put("Message", pushText)
            }
            val notification_email: JSONObject = JSONObject().apply {
                put("Notification", isEmail)
                put("Message", emailText)
            }
            val notification_telegram: JSONObject = JSONObject().apply {
                put("Notification", isTelegram)
                put("Message", telegramText)
            }

            // An entry is included whenever its string is non-empty, so isPush = "A", isTelegram =
            // "" and isEmail = "B" gives two entries in the order A then B.
            if (isPush != "") {
                array_notifications.put(notification_push)
            }
            if (isTelegram != "") {
                array_notifications.put(notification_telegram)
            }
            if (isEmail != "") {
                array_notifications.put(notification_email)
            }

            array_calendarevents.put("string")

            put("CalendarEvents", array_calendarevents)
            put("CalendarCondition", jO_notificationsCondition)
            put("Notifications", array_notifications)
            put("Expiration", expiration)
        }
        System.out.println(json_alertCreate)
        return json_alertCreate
    }

}
