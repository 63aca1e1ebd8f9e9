package quamelio.terminal.app.settings.items

import android.content.ComponentName
import android.content.Intent
import androidx.fragment.app.FragmentManager
import dradanex.quamelio.terminal.R
import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal5.app.screens.logonactivity.LogonActivity
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theString

/**
 * Debug action that restarts the application, for the debug settings whose change is read only at
 * start. It has no stored value of its own.
 */
class DebugRestart : AppPreference() {

    override val preferenceTitle get() = theString(R.string.debug_pref_restart_title)

    override val preferenceDescription get() = ""

    override val preferenceLayoutType get() = AppPreference.LayoutType.SIMPLE

    override val isDebug get() = true

    /**
     * Closes the connections as closeApp does, asks for the launcher screen in a new task and ends
     * the process, so the new task starts in a fresh one. Unlike closeApp it also ends the process
     * when a widget is enabled.
     */
    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        theApp.setTerminateState(true)
        theApp.terminateAppHandlers()
        theApp.startActivity(Intent.makeRestartActivityTask(ComponentName(theApp, LogonActivity::class.java)))
        Runtime.getRuntime().exit(0)
    }
}
