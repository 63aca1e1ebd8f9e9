package quamelio.terminal5.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.startup.InitializationProvider
import dradanex.quamelio.terminal.R
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment

/**
 * The start as a person sees it, shared by the start test and the start runner: the launcher
 * activity that the manifest names is started as a launcher starts it, then the main looper runs
 * while the app works (version check, agreements download) until a screen's view is shown.
 */
object StartSteps {
    /** The activity that the manifest declares for MAIN/LAUNCHER, as the launcher resolves it. */
    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /** Starts the launcher activity; the notification permission counts as granted by the user. */
    @Suppress("UNCHECKED_CAST")
    fun startLauncher(): ActivityController<Activity> {
        val app = RuntimeEnvironment.getApplication()
        startProcess()
        val intent = launcherIntent()
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        launched.removeAll { it.get().application !== app }
        launched += controller
        return controller
    }

    /** What the app's process has before its first activity starts (whatever starts it); the notification permission counts as granted by the user. */
    fun startProcess() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Robolectric installs none of the manifest's providers; a device starts them with the
        // process, before any activity (androidx.startup's attaches the process lifecycle).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // Test host: a device's public folders (Downloads) lie in its shared storage, which the
        // file providers' external-path serves; Robolectric keeps them in another temp folder.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
    }

    private val launched = mutableListOf<ActivityController<Activity>>()

    /**
     * The person leaves the app: the launched screens still started stop (the process goes to the
     * background), and [away] passes on the looper's clock before anything else happens.
     */
    fun leaveApp(away: Duration) {
        for (controller in launched) {
            val state = (controller.get() as LifecycleOwner).lifecycle.currentState
            if (state == Lifecycle.State.RESUMED) controller.pause()
            if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
        }
        shadowOf(Looper.getMainLooper()).idleFor(away)
    }

    /** Runs the main looper until a view with one of the ids is shown, or the time is up (LogonSteps.waitFor). */
    fun waitForView(activity: Activity, timeoutMs: Long, vararg ids: Int): View? = LogonSteps.waitFor(activity, timeoutMs) {
        ids.toList().firstNotNullOfOrNull { id -> activity.findViewById<View>(id)?.takeIf { it.isShown } }
    }

    /**
     * From the start screen to the first screen of the logon flow: the agreements are accepted
     * when the app asks for them. Returns the view shown: intro (btnLogIn) or accounts (tlTabs).
     */
    fun reachFirstScreen(activity: Activity, timeoutMs: Long = LogonSteps.TIMEOUT_MS): View? {
        val firstScreen = intArrayOf(R.id.btnLogIn, R.id.tlTabs)
        val shown = waitForView(activity, timeoutMs, R.id.checkBoxAcceptAgreements, *firstScreen) ?: return null
        if (shown.id == R.id.checkBoxAcceptAgreements) {
            (shown as CheckBox).isChecked = true
            activity.findViewById<View>(R.id.btnAgree).performClick()
        }
        return waitForView(activity, timeoutMs, *firstScreen)
    }
}
