/*
 * Int preference whose fallback comes from another int preference. Until this key is stored, reads
 * return the linked preference's current value.
 */
package quamelio.terminal.common.kotlin

import android.content.SharedPreferences
import quamelio.terminal5.preferences.shared.TTSharedPreferences

/**
 * Preference bound to value of another Preference
 * @param defPref - linked by value Preference.
 */
class PreferenceComplexInt(
    key: String, private val defPref: PreferenceInt, store: SharedPreferences = TTSharedPreferences.defaultSharedPrefs,
    listener: ModifyListener<Int>? = null, isLog: Boolean = true, isCommit: Boolean = false,
    subKey: String? = null, exclusive: Boolean = false
) : PreferenceInt(key, 0, store = store, listener = listener, shouldLogAnalytics = isLog, isCommit = isCommit, subKey = subKey, exclusive = exclusive) {

    /**
     * This override wins over the 0 passed to the superclass, so a missing key yields defPref's
     * current value.
     */
    override fun getDefault(): Int {
        return defPref.value
    }
}
