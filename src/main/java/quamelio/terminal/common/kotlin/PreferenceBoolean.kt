/*
 * Boolean preference stored in SharedPreferences, optionally split per subKey. setStored,
 * getStored and getDefault map the key and subKey to storage slots, and toggle flips the current
 * value.
 */
package quamelio.terminal.common.kotlin

import android.content.SharedPreferences
import quamelio.terminal5.preferences.shared.TTSharedPreferences

open class PreferenceBoolean(
    key: String, default: Boolean = false, store: SharedPreferences = TTSharedPreferences.defaultSharedPrefs,
    listener: ModifyListener<Boolean>? = null, shouldLogAnalytics: Boolean = true, isCommit: Boolean = false,
    subKey: String? = null, exclusive: Boolean = false, isPrivate: Boolean = false, keepInResources: Boolean = false,
    isGlobal: Boolean = store == TTSharedPreferences.defaultSharedPrefs
) : BasePreference<Boolean>(key, store, listener, shouldLogAnalytics, isCommit, subKey, exclusive, isPrivate, keepInResources, isGlobal) {
    val def = default

    /**
     * With a blank subKey only key is written. Exclusive writes only key+subKey. Otherwise both
     * are written, so key "a" with subKey "X" sets "a" and "aX".
     */
    override fun setStored(value: Boolean): SharedPreferences.Editor {
        return if (subKey.isNullOrBlank()) {
            store.edit().putBoolean(key, value)
        } else {
            if (exclusive) {
                store.edit().putBoolean(key + subKey, value)
            } else {
                store.edit().putBoolean(key, value).putBoolean(key + subKey, value)
            }
        }
    }

    override fun getStored(): Boolean {
        // Reads key+subKey when a subKey is present, falling back to getDefault when that slot is
        // missing.
        return store.getBoolean(if (subKey.isNullOrBlank()) key else key + subKey, getDefault())
    }

    override fun getDefault(): Boolean {
        // A non-exclusive subKey falls back to the shared base key, so an unset "aX" reads "a"
        // before def.
        return if (exclusive || subKey.isNullOrBlank()) def else store.getBoolean(key, def)
    }

    /**
     * Works through the value property, so the flip goes through the base class's read and write
     * path.
     */
    fun toggle() {
        value = !(value)
    }
}
