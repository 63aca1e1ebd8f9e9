/*
 * Defines a debug-only boolean setting backed by
 * DebugGlobalPreference.isSecurityProtectionDeprecated, with a title and on/off descriptions taken
 * from string resources. Applying it only shows a restart-needed toast.
 */
package quamelio.terminal.app.settings.items

import android.widget.Toast
import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

class DebugSecurityProtection : AppPreferenceBoolean() {

    /**
     * A getter, so the preference object is fetched on each access rather than stored in this
     * item.
     */
    override val preference: PreferenceBoolean get() = DebugGlobalPreference.isSecurityProtectionDeprecated

    override val descriptionOn get() = theString(R.string.debug_pref_security_protection_summary)

    override val descriptionOff get() = theString(R.string.debug_pref_security_protection_off)

    override val preferenceTitle get() = theString(R.string.debug_pref_security_protection)

    override fun done(manager: FragmentManager, bindCallback: () -> Unit) {
        // bindCallback is not invoked and nothing is reloaded here; the new value takes effect
        // only after a restart, as the toast says.
        showToast(R.string.debug_msg_need_restart, Toast.LENGTH_SHORT)
    }

    override val isDebug get() = true
}
