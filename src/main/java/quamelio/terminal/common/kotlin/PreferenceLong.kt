/*
 * Persists a Long preference the same way as the other typed preferences. A non-blank sub key
 * redirects reads and writes to key + subKey, and a non-exclusive sub key also mirrors each write
 * to the plain key. The editor from setStored is returned without being applied.
 */
package quamelio.terminal.common.kotlin

import android.content.SharedPreferences
import quamelio.terminal5.preferences.shared.TTSharedPreferences

class PreferenceLong(
	key: String,
	val def: Long = 0L,
	store: SharedPreferences = TTSharedPreferences.defaultSharedPrefs,
	listener: ModifyListener<Long>? = null,
	shouldLogAnalytics: Boolean = true,
	isCommit: Boolean = false,
	subKey: String? = null,
	exclusive: Boolean = false,
	isPrivate: Boolean = false
) : BasePreference<Long>(key, store, listener, shouldLogAnalytics, isCommit, subKey, exclusive, isPrivate) {

	override fun setStored(value: Long): SharedPreferences.Editor {
		var editor = if (subKey.isNullOrBlank())
			// A blank sub key such as " " counts as none, so the write goes to the plain key only.
			store.edit().putLong(key, value)
		else {
			if (exclusive)
				store.edit().putLong(key + subKey, value)
			else
				store.edit().putLong(key, value).putLong(key + subKey, value)
		}
		return editor!!
	}

	override fun getStored(): Long {
		return store.getLong(if (subKey.isNullOrBlank()) key else key + subKey, getDefault())
	}

	// A non-exclusive sub key falls back to the value stored under the plain key
	override fun getDefault(): Long {
		return if (!exclusive && !subKey.isNullOrBlank()) store.getLong(key, def) else def
	}
}
