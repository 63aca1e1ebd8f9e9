package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceText
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.theString

/**
 * Text preference bound to firebaseTokenNew, the stored token string.
 */
class FirebaseToken : AppPreferenceText() {

    override fun getPreference(): PreferenceString =
        GlobalPreferenceManager.firebaseTokenNew

    override fun getPreferenceTitle(): String =
        theString(R.string.debug_pref_firebase_token)

    /** Enabled only in debug builds. */
    override fun isEnabled() = isDebugBuild()
}
