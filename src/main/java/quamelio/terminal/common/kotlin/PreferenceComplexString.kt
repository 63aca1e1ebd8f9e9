/*
 * String preference whose fallback comes from another string preference. Until this key is stored,
 * reads return the linked preference's current value.
 */
package quamelio.terminal.common.kotlin

import android.content.SharedPreferences
import quamelio.terminal5.preferences.shared.TTSharedPreferences

/**
 * Preference bound to value of another Preference
 * @param defPref - linked by value Preference.
 */
class PreferenceComplexString(
    key: String, private val defPref: PreferenceString, store: SharedPreferences = TTSharedPreferences.defaultSharedPrefs,
    listener: ModifyListener<String>? = null, isLog: Boolean = true, isCommit: Boolean = false,
    subKey: String? = null, exclusive: Boolean = false
) : PreferenceString(key, "", store = store, listener = listener, shouldLogAnalytics = isLog, isCommit = isCommit, subKey = subKey, exclusive = exclusive) {

    /**
     * This replaces the empty-string default passed to the superclass and is checked again on
     * every read of a missing key.
     */
    override fun getDefault(): String {
        return defPref.value
    }
}
