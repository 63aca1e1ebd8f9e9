/*
 * Debug-only switch between the develop and the regular alert service URLs, bound to
 * DebugGlobalPreference.isModifyAlertUrl.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal5.helper.theString

class DebugModificationAlertServer : AppPreferenceBoolean() {

    override val preference  get() = DebugGlobalPreference.isModifyAlertUrl

    /**
     * The summaries come from functions with side effects, so each read of a summary clears the
     * alert token and its expiry and sets the flag to match that summary.
     */
    override val descriptionOn  get() = descriptionOn()

    override val descriptionOff  get() = descriptionOff()

    override val preferenceTitle get() = theString(R.string.debug_pref_edit_url_alerts_state)

    // Switching the alert server resets the stored alert token
    private fun descriptionOn(): String {
        SecurityGlobalPreferenceManager.alertToken.clear()
        SecurityGlobalPreferenceManager.alertTokenExpire.clear()
        DebugGlobalPreference.isModifyAlertUrl.value = true
        return theString(R.string.alerts_service_url_develop)
    }

    /**
     * Mirrors descriptionOn: clears the same token data, sets the flag to false and returns the
     * regular alert service URL text.
     */
    private fun descriptionOff(): String {
        SecurityGlobalPreferenceManager.alertToken.clear()
        SecurityGlobalPreferenceManager.alertTokenExpire.clear()
        DebugGlobalPreference.isModifyAlertUrl.value = false
        return theString(R.string.alerts_service_url)
    }

    override val isDebug get() = true
}
