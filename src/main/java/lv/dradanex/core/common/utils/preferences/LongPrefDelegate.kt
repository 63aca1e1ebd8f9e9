package lv.dradanex.core.common.utils.preferences

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * Property delegate for a Long stored in SharedPreferences under one key; reads return the default
 * when absent, and writes go through apply().
 */
class LongPrefDelegate(private val prefs: SharedPreferences, private val key: String, private val defValue: Long) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Long = prefs.getLong(key, defValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) = prefs.edit().putLong(key, value).apply()

}
