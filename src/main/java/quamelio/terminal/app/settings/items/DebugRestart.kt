package quamelio.terminal.app.settings.items

import android.content.Intent
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theString

/**
 * Debug row that restarts the application, for the debug settings that apply only after a
 * restart: the launcher screen is started in a new task and the application is closed.
 */
class DebugRestart : AppPreference() {

    override val preferenceTitle get() = theString(R.string.debug_pref_restart_title)

    override val preferenceDescription get() = theString(R.string.debug_msg_need_restart)

    override val preferenceLayoutType get() = AppPreference.LayoutType.SIMPLE

    override val isDebug get() = true

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        theApp.packageManager.getLaunchIntentForPackage(theApp.packageName)?.let {
            theApp.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        theApp.closeApp()
    }
}
