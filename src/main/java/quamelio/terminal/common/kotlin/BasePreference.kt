package quamelio.terminal.common.kotlin

import android.content.SharedPreferences
import android.os.Bundle
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.preferences.shared.TTSharedPreferences

/**
 * Subclasses supply the default and the typed read/write; this class adds the listener, the
 * commit/apply choice and the analytics logging.
 */
abstract class BasePreference<T>(
    val key: String,
    val store: SharedPreferences = TTSharedPreferences.defaultSharedPrefs,
    val listener: ModifyListener<T>? = null,
    val isLog: Boolean = true,
    val isCommit: Boolean = false,
    val subKey: String? = null,
    val exclusive: Boolean = false,
    val isPrivate: Boolean = false,
    private val keepInResources: Boolean = false,
    private val global: Boolean = store == TTSharedPreferences.defaultSharedPrefs
) {
    // With keepInResources the value read or written last is kept in memory; clear() drops it.
    private var kept: T? = null

    /**
     * A missing key yields getDefault(), and the listener sees every read.
     */
    var value: T
        get() {
            // Returns the stored value or the default value if it is missing, then passes it to the listener (if listener != null).
            return (kept ?: getStored() ?: getDefault()).also { if (keepInResources) kept = it; listener?.customGet(it) }
        }
        set(value) {
            val old = getStored() ?: getDefault()
            if (keepInResources) kept = value
            // commit() writes to disk synchronously; apply() only queues the disk write.
            if (isCommit) setStored(value).commit() else setStored(value).apply() // Saving of new value.
            listener?.customSet(value) // Passes the new value to the listener (if listener != null).
            if (isLog && (value != old)) { // For Google Analytics: log only values that differ.
                logAnalyticsSetting(old.toString(), value.toString())
            }
        }

    /**
     * With a non-blank subKey, the key and the key+subKey entry are both removed, e.g. "lang" and
     * "lang_x". The listener then receives the default.
     */
    fun clear() {
        kept = null
        if (subKey.isNullOrBlank()) {
            store.edit().remove(key).apply()
        } else {
            store.edit().remove(key).remove(key + subKey).apply()
        }
        listener?.customSet(getDefault())
    }

    /**
     * Only the main key is checked, never key+subKey.
     */
    fun exists(): Boolean = store.contains(key)

    open fun existsAndIsNotBlank(): Boolean {
        return this.exists() && this.value != null
    }

    open fun notExistsOrIsBlank(): Boolean {
        return !this.exists() || this.value == null
    }

    abstract fun getDefault(): T
    abstract fun getStored(): T?
    abstract fun setStored(value: T): SharedPreferences.Editor

    fun logAnalyticsSetting(old: String, new: String) { // for Google Analytics.
        val analyticsBundle = Bundle().apply {
            putString("value", "$old -> $new")
        }
        // Events are sent only while this debug flag is on, named key + "_change".
        if (DebugGlobalPreference.isShowLogSettingsChange.value) {
            theApp.analytics?.logEvent(key + "_change", analyticsBundle)
        }
    }

    fun isGlobal(): Boolean = global
}
