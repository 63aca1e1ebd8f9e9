/*
 * Switch row for allowing the system auto-lock. A tap writes through GlobalPreferenceManager's
 * setter, while the state shown on the row is read from isAutoLockScreenPref.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.helper.theString

class SecurityAllowSystemLock : AppPreferenceBoolean() {
    override val preferenceTitle: String get() = theString(R.string.pref_autolock_title)
    /**
     * Toggles through setAutoLockScreen instead of the base class's toggle;
     * bindCallback then redraws the row from isAutoLockScreenPref.
     */
    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        // Reads the current value through isAutoLockScreen() and writes its negation, so each tap
        // flips the setting once.
        GlobalPreferenceManager.setAutoLockScreen(!GlobalPreferenceManager.isAutoLockScreen())
        // Called after the write so the redraw sees the new value.
        bindCallback()
    }

    override val preference: PreferenceBoolean get() = GlobalPreferenceManager.isAutoLockScreenPref
    override val descriptionOn: String get() = theString(R.string.pref_allow_system_lock_summary_on)
    override val descriptionOff: String get() = theString(R.string.pref_allow_system_lock_summary_off)
}
