/*
 * Debug boolean for DebugGlobalPreference.isCancelableAllPush, with separate on and off
 * descriptions. Confirming it refreshes TTNotificationManager's debug connection state.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal5.helper.theString
import quamelio.terminal5.manager.TTNotificationManager

class DebugCancelAllPushes : AppPreferenceBoolean()  {

    override val preference: PreferenceBoolean
        get() = DebugGlobalPreference.isCancelableAllPush

    override val descriptionOff: String
        get() = theString(R.string.debug_uncancelabl_push)

    override val descriptionOn: String
        get() = theString(R.string.debug_cancelabl_push)

    override val preferenceTitle: String
        get() = theString(R.string.debug_pref_cancelable_all_push)

    /**
     * Passes the negation of the current preference value, so true becomes false and false becomes
     * true. Unlike the SFX log items, this override does not call super.done.
     */
    override fun done(manager: FragmentManager, bindCallback: () -> Unit) {
        TTNotificationManager.refreshConnectionStateDebug(!(preference.value))
    }

    override val isDebug: Boolean
        get() = true
}
