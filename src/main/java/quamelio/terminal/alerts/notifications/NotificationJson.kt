/*
 * Turns six per-event lists of strings into one JSON object of notification settings. generateJson
 * copies each list, keeping its order, into its own JSONArray and stores the six arrays under
 * fixed event keys in an inner object. It then wraps that object under the single key
 * "Notifications". The class holds no state, so each call builds new objects from its arguments.
 */
package quamelio.terminal.alerts.notifications

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NotificationJson {
    @Throws(JSONException::class)
    fun generateJson(
        notificationCustomAlertList: ArrayList<String>,
        notificationModificationTransactionList: ArrayList<String>,
        notificationExecutionTransactionList: ArrayList<String>,
        notificationLevelReachedList: ArrayList<String>,
        notificationLevelRevokedList: ArrayList<String>,
        notificationStopOutLevelReachedList: ArrayList<String>
    ): JSONObject {
        // An empty input list still produces its key, mapped to an empty array. For example, a
        // custom list of ["Push"] with the rest empty gives
        // {"Notifications":{"CustomAlert":["Push"],"SuccessfulOrderExecution":[],...}}, with every
        // other key mapped to [].
        val jsonObject = JSONObject()
        val notificationObject = JSONObject()
        val arrayCustomAlert = JSONArray()
        val arrayExecutionTransaction = JSONArray()
        val arrayModificationTransaction = JSONArray()
        val arrayLevelReachedJsonArray = JSONArray()
        val arrayLevelRevokedJsonArray = JSONArray()
        val arrayStopOutReachedList = JSONArray()

        notificationCustomAlertList.forEach {
            arrayCustomAlert.put(it)
        }
        notificationObject.put("CustomAlert", arrayCustomAlert)

        notificationExecutionTransactionList.forEach {
            arrayExecutionTransaction.put(it)
        }
        // Keys follow the event, not the parameter order: the execution list is stored here even
        // though the modification list is passed before it.
        notificationObject.put("SuccessfulOrderExecution", arrayExecutionTransaction)

        notificationModificationTransactionList.forEach {
            arrayModificationTransaction.put(it)
        }
        notificationObject.put("SuccessfulOrderModification", arrayModificationTransaction)

        notificationLevelReachedList.forEach {
            arrayLevelReachedJsonArray.put(it)
        }
        notificationObject.put("MarginCall", arrayLevelReachedJsonArray)

        notificationLevelRevokedList.forEach {
            arrayLevelRevokedJsonArray.put(it)
        }
        notificationObject.put("MarginCallRevocation", arrayLevelRevokedJsonArray)

        notificationStopOutLevelReachedList.forEach {
            arrayStopOutReachedList.put(it)
        }
        notificationObject.put("StopOut", arrayStopOutReachedList)
        // The caller gets the outer object, so the six arrays are read through "Notifications".
        jsonObject.put("Notifications", notificationObject)
        return jsonObject
    }
}
