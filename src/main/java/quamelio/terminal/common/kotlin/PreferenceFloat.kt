/*
 * Stores a Float preference in SharedPreferences using the key, store, sub key and exclusive flag
 * held by BasePreference. setStored only builds the edit and returns the editor without applying
 * it. getStored reads the sub-key entry when one is set and uses getDefault as its fallback.
 */
package quamelio.terminal.common.kotlin

import android.content.SharedPreferences
import quamelio.terminal5.preferences.shared.TTSharedPreferences

class PreferenceFloat(
	key: String,
	val def: Float = 0f,
	store: SharedPreferences = TTSharedPreferences.defaultSharedPrefs,
	listener: ModifyListener<Float>? = null,
	isLog: Boolean = true,
	isCommit: Boolean = false,
	subKey: String? = null,
	exclusive: Boolean = false
) : BasePreference<Float>(key, store, listener, isLog, isCommit, subKey, exclusive) {

	override fun setStored(value: Float): SharedPreferences.Editor {
		// Example: key "zoom" with sub key "A" writes both "zoom" and "zoomA" when not exclusive,
		// and only "zoomA" when exclusive.
		var editor = if (subKey.isNullOrBlank())
			store.edit().putFloat(key, value)
		else {
			if (exclusive)
				store.edit().putFloat(key + subKey, value)
			else
				store.edit().putFloat(key, value).putFloat(key + subKey, value)
		}
		return editor!!
	}

	override fun getStored(): Float {
		return store.getFloat(if (subKey.isNullOrBlank()) key else key + subKey, getDefault())
	}

	// A non-exclusive sub key falls back to the value stored under the plain key
	override fun getDefault(): Float {
		return if (!exclusive && !subKey.isNullOrBlank()) store.getFloat(key, def) else def
	}
}
