package lv.dradanex.core.common.utils.preferences

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * Property delegate for a String stored in SharedPreferences under one key; a read of a missing
 * key returns the default, and writes go through apply().
 */
class StringPrefDelegate(private val prefs: SharedPreferences, private val key: String, private val defValue: String, private val setDefValue: Boolean = false) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String {
        var ret = prefs.getString(key, null)
        if (ret == null) {
            // With setDefValue true, the first read of a missing key also saves the default, so
            // later reads find it already stored.
            if (setDefValue) {
                prefs.edit().putString(key, defValue).apply()
            }
            ret = defValue
        }
        return ret
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        prefs.edit().putString(key, value).apply()
    }

}
