/*
 * A text setting that shows the stored Firebase token, under the debug Firebase token title.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceText
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.theString

class FirebaseToken : AppPreferenceText() {

    /**
     * The token is read again on every access, so the field reflects whatever token is stored at
     * that moment.
     */
    override val preference: PreferenceString get() =
        GlobalPreferenceManager.firebaseTokenNew

    override val preferenceTitle: String get() =
        theString(R.string.debug_pref_firebase_token)

    /** Enabled only in debug builds. */
    override val isEnabled get() = isDebugBuild()
}
