/*
 * Tablet news settings, where back moves to the stored back fragment instead of the default
 * handling.
 */
package quamelio.terminal.app.settings

import androidx.annotation.Keep

import quamelio.terminal.common.provider.type.FragmentType

@Keep
class FragNewsSettingsTablet : FragNewsSettings() {
	override fun onBackPressed(): Boolean {
		// A back target equal to this screen's type is dropped, so back cannot reopen this screen.
		// The method returns true on every path, so the back press is always consumed.
		if (fData.onBackFragment == FragmentType.FRAG_NEWS_SETTINGS) fData.onBackFragment = null
		fData.onBackFragment?.also { activateFragment(it, false) }
		return true
	}
}
