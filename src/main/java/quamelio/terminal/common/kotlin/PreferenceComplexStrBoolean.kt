/*
 * Boolean preference whose fallback comes from comparing a string preference against expr. Until
 * this key is stored, it is true only when that comparison holds.
 */
package quamelio.terminal.common.kotlin

import android.content.SharedPreferences
import quamelio.terminal5.preferences.shared.TTSharedPreferences

/**
 * Preference bound to value of another Preference
 * @param defPref - linked by value Preference.
 */
class PreferenceComplexStrBoolean(
    key: String,
    private val defPref: PreferenceString,
    val expr: String,
    store: SharedPreferences = TTSharedPreferences.defaultSharedPrefs,
    listener: ModifyListener<Boolean>? = null,
    isLog: Boolean = true,
    isCommit: Boolean = false,
    subKey: String? = null,
    exclusive: Boolean = false
) : PreferenceBoolean(key, store = store, listener = listener, shouldLogAnalytics = isLog, isCommit = isCommit, subKey = subKey, exclusive = exclusive) {

    override fun getDefault(): Boolean {
        // This is an exact, case-sensitive equality check, so if defPref holds "dark" and expr is
        // "dark", the default is true, while "Dark" gives false.
        return defPref.value == expr
    }
}
