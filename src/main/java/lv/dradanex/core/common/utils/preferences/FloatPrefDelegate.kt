package lv.dradanex.core.common.utils.preferences

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * Property delegate for a Float stored in SharedPreferences under one key; reads return the
 * default when absent, and writes go through apply().
 */
class FloatPrefDelegate(private val prefs: SharedPreferences, private val key: String, private val defValue: Float) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Float = prefs.getFloat(key, defValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Float) = prefs.edit().putFloat(key, value).apply()

}
