/*
 * Debug boolean that switches logcat output for QuoteFeed SFX peer messages. Confirming it tells
 * the current quote feed peer to reload its logging state.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.theString

class DebugEnableSfxLogQuoteFeed : AppPreferenceBoolean() {

    override val preference: PreferenceBoolean
        get() = DebugGlobalPreference.isEnabledSfxDebugLogQuoteFeed

    override val descriptionOn: String
        get() = theString(R.string.debug_pref_enable_sfx_messages_logs)

    override val preferenceTitle: String = "Logcat QuoteFeed SFX peer messages"

    /**
     * The safe-call chain skips the refresh when the app connection, sfx or quoteFeedPeer is null.
     * super.done runs after the refresh in every case.
     */
    override fun done(manager: FragmentManager, bindCallback: () -> Unit) {
        MultiConnectionManager.getAppConnection()?.sfx?.quoteFeedPeer?.updateLogMessagesState()
        super.done(manager, bindCallback)
    }
    override val isDebug: Boolean
        get() = true
}
