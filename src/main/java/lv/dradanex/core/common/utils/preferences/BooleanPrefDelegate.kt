/*
 * Property delegate for a Boolean stored in SharedPreferences under one key; reads return the
 * default when absent, and writes go through apply().
 */
package lv.dradanex.core.common.utils.preferences

import android.content.SharedPreferences
import kotlin.reflect.KProperty

class BooleanPrefDelegate(private val prefs: SharedPreferences, private val key: String, private val defValue: Boolean) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = prefs.getBoolean(key, defValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

}
