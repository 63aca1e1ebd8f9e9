/*
 * Gathers the app's settings into string snapshots and serializes them as Gson JSON, either for
 * export or as JSON text wrapped in a Bundle. Global settings come from five preference managers,
 * each giving a map of key to string. Connection settings come from a given ConnectionObject's
 * account and chart preferences plus its chart styles list. Every access rebuilds the snapshot
 * from the managers, so the result reflects current values. The put helpers copy one preference's
 * stored value into such a map.
 */
package quamelio.terminal.analytics

import android.os.Bundle
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import quamelio.terminal.common.kotlin.BasePreference
import quamelio.terminal.common.kotlin.preference_managers.CalendarGlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.printStackTraceDebug

object SettingsProfileManager {

    /**
     * Recomputed on each read from the current global preferences.
     */
    private val jsonSnapshot: JsonObject
        get() = makeJson(snapshot)

    /**
     * Produces {"settings": {...}, "connectionSettings": {...}}, with one nested object per
     * snapshot group.
     */
    fun getJsonToExport(co: ConnectionObject): JsonObject {
        val json = JsonObject()
        json.add("settings", jsonSnapshot)
        json.add("connectionSettings", getJsonSnapshot(co))
        return json
    }

    /**
     * Both public overloads put the JSON text under the single key "value".
     */
    fun getBundle(): Bundle {
        return getBundle(jsonSnapshot)
    }

    fun getBundle(co: ConnectionObject): Bundle {
        return getBundle(getJsonSnapshot(co))
    }

    /**
     * Turns each group into a nested object of string properties; the group object is added before
     * the null check, so a group with a null map still appears as an empty object.
     */
    private fun makeJson(snapshot: HashMap<String, HashMap<String, String>>): JsonObject {
        val json = JsonObject()
        for (s in snapshot.keys) {
            val s_Json = JsonObject()
            json.add(s, s_Json)
            val sSnapshot = snapshot[s]

            sSnapshot?: continue

            for ((key, value1) in sSnapshot) s_Json.addProperty(key, value1)
        }
        return json
    }

    /**
     * Each map becomes one object in the array, in list order.
     */
    private fun makeJsonArray(snapshot: ArrayList<HashMap<String, String>>): JsonArray {
        val s_JsonArray = JsonArray()
        for (hashMap in snapshot) {
            val s_Json = JsonObject()
            for ((key, value1) in hashMap) s_Json.addProperty(key, value1)
            s_JsonArray.add(s_Json)
        }
        return s_JsonArray
    }

    private fun getBundle(jsonObject: JsonObject): Bundle {
        val bundle = Bundle()
        bundle.putString("value", jsonObject.toString())
        return bundle
    }

    /**
     * These group names become the top-level keys under "settings".
     */
    private val snapshot: HashMap<String, HashMap<String, String>>
        get() {
            val snapshot = HashMap<String, HashMap<String, String>>()
            snapshot["CalendarGlobal"] = CalendarGlobalPreferenceManager.getSnapshot()
            snapshot["Global"] = GlobalPreferenceManager.snapshot
            snapshot["LevelTwoGlobal"] = LevelTwoGlobalPreferenceManager.getSnapshot()
            snapshot["MiscGlobal"] = MiscGlobalPreferenceManager.getSnapshot()
            snapshot["TradeGlobal"] = TradeGlobalPreferenceManager.getSnapshot()
            return snapshot
        }

    private fun getSnapshot(co: ConnectionObject): HashMap<String, HashMap<String, String>> {
        val snapshot = HashMap<String, HashMap<String, String>>()
        snapshot["AccountSettings"] = co.connectionSettings.getSnapshot(co)
        snapshot["ChartsSettings"] = co.cda.mainChartsPreferenceManager.getSnapshot()
        return snapshot
    }

    private fun getJsonSnapshot(co: ConnectionObject): JsonObject {
        val json = makeJson(getSnapshot(co))
        // ChartsStyles is added as an array next to the two map-based groups, because the styles
        // come as a list of maps rather than one map.
        json.add("ChartsStyles", makeJsonArray(co.cda.mainChartsPreferenceManager.getStylesListSnapshots()))
        return json
    }

    // Private preferences stay out of the exported profile and the analytics snapshot.
    fun put(map: HashMap<String, String>, preference: BasePreference<*>) {
        if (preference.isPrivate) return
        try {
            // The value is stored in its toString form; if reading it throws, the key is logged
            // and the map gets no entry for it.
            map[preference.key] = preference.getStored().toString()
        } catch (e: Exception) {
            debugErr(preference.key)
            e.printStackTraceDebug()
        }

    }

    /**
     * Works like put above but writes under the caller's key; a failure is still logged with the
     * preference's own key.
     */
    fun put(map: HashMap<String, String>, preference: BasePreference<*>, key: String) {
        if (preference.isPrivate) return
        try {
            map[key] = preference.getStored().toString()
        } catch (e: Exception) {
            debugErr(preference.key)
            e.printStackTraceDebug()
        }

    }
}
