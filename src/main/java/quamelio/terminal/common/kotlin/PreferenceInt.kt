/*
 * Persists an Int preference through BasePreference's key, store and sub key settings. setStored
 * returns an editor that holds the puts but has not yet applied them. getStored reads key + subKey
 * whenever a non-blank sub key is set.
 */
package quamelio.terminal.common.kotlin

import android.content.SharedPreferences
import quamelio.terminal5.preferences.shared.TTSharedPreferences

open class PreferenceInt(
	key: String,
	default: Int = 0,
	store: SharedPreferences = TTSharedPreferences.defaultSharedPrefs,
	listener: ModifyListener<Int>? = null,
	shouldLogAnalytics: Boolean = true,
	isCommit: Boolean = false,
	subKey: String? = null,
	exclusive: Boolean = false,
	isPrivate: Boolean = false
) : BasePreference<Int>(key, store, listener, shouldLogAnalytics, isCommit, subKey, exclusive, isPrivate) {
	/**
	 * Copied into a property because the constructor parameter default is not itself kept as one.
	 */
	val def = default

	override fun setStored(value: Int): SharedPreferences.Editor {
		var editor = if (subKey.isNullOrBlank())
			store.edit().putInt(key, value)
		else {
			if (exclusive)
				store.edit().putInt(key + subKey, value)
			else
				store.edit().putInt(key, value).putInt(key + subKey, value)
		}
		return editor!!
	}

	override fun getStored(): Int {
		// With a non-blank sub key, a missing sub-key entry yields the plain key's value when not
		// exclusive, or def when exclusive.
		return store.getInt(if (subKey.isNullOrBlank()) key else key + subKey, getDefault())
	}

	// A non-exclusive sub key falls back to the value stored under the plain key
	override fun getDefault(): Int {
		return if (!exclusive && !subKey.isNullOrBlank()) store.getInt(key, def) else def
	}
}
