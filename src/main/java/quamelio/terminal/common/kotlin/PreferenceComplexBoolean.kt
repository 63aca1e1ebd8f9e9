/*
 * Boolean preference whose fallback comes from another boolean preference. Until this key is
 * stored, it shows whatever the linked preference holds.
 */
package quamelio.terminal.common.kotlin

import android.content.SharedPreferences
import quamelio.terminal5.preferences.shared.TTSharedPreferences

/**
 * Preference bound to value of another Preference
 * @param defPref - linked by value Preference.
 */
class PreferenceComplexBoolean(
    key: String, private val defPref: PreferenceBoolean, store: SharedPreferences = TTSharedPreferences.defaultSharedPrefs,
    listener: ModifyListener<Boolean>? = null, isLog: Boolean = true, isCommit: Boolean = false,
    subKey: String? = null, exclusive: Boolean = false
) : PreferenceBoolean(key, store = store, listener = listener, shouldLogAnalytics = isLog, isCommit = isCommit, subKey = subKey, exclusive = exclusive) {

    /**
     * Read again on every miss, so it follows later changes to defPref. It also replaces the base
     * key fallback for a non-exclusive subKey.
     */
    override fun getDefault(): Boolean {
        return defPref.value
    }
}
