package lv.dradanex.core.common.utils.preferences

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * Property delegate for an Int stored in SharedPreferences under one key; reads return the default
 * when absent, and writes go through apply().
 */
class IntPrefDelegate(private val prefs: SharedPreferences, private val key: String, private val defValue: Int) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int = prefs.getInt(key, defValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) = prefs.edit().putInt(key, value).apply()

}
