/*
 * Persists a String preference through BasePreference and treats blank stored strings as absent.
 * Both getStored and getDefault skip past blank values to the next fallback. The existence checks
 * pair exists() with a blank test on value. isGlobal defaults to true only when the store is the
 * default shared preferences.
 */
package quamelio.terminal.common.kotlin

import android.content.SharedPreferences
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.preferences.shared.TTSharedPreferences

open class PreferenceString(
	key: String,
	default: String = "",
	store: SharedPreferences = TTSharedPreferences.defaultSharedPrefs,
	listener: ModifyListener<String>? = null,
	shouldLogAnalytics: Boolean = true,
	isCommit: Boolean = false,
	subKey: String? = null,
	exclusive: Boolean = false,
	isPrivate: Boolean = false,
	keepInResources: Boolean = false,
	isGlobal: Boolean = store == TTSharedPreferences.defaultSharedPrefs
) : BasePreference<String>(key, store, listener, shouldLogAnalytics, isCommit, subKey, exclusive, isPrivate, keepInResources, isGlobal) {
	val def = default

	override fun setStored(value: String): SharedPreferences.Editor {
		var editor = if (subKey.isNullOrBlank())
			store.edit().putString(key, value)
		else {
			if (exclusive)
				store.edit().putString(key + subKey, value)
			else
				store.edit().putString(key, value).putString(key + subKey, value)
		}
		return editor!!
	}

	override fun getStored(): String {
		val string = store.getString(if (subKey.isNullOrBlank()) key else key + subKey, getDefault())
		// Example: non-exclusive key "k" with sub key "s", where "ks" holds " " and "k" holds "x".
		// The read returns " ", which is blank, so getDefault then returns "x".
		return if (string.isNullOrBlank()) getDefault() else string
	}

	// A non-exclusive sub key falls back to a non-blank value stored under the plain key
	override fun getDefault(): String {
		if (!exclusive && !subKey.isNullOrBlank()) {
			val string = store.getString(key, def)
			if (!string.isNullOrBlank()) return string
		}
		return def
	}

	override fun existsAndIsNotBlank(): Boolean {
		return exists() && value.isNotNullOrBlank()
	}

	override fun notExistsOrIsBlank(): Boolean {
		return !exists() || value.isBlank()
	}
}
