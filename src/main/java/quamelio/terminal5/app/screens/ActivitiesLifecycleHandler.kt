/*
 * Tracks the activity in front, decides when the app must ask for the passcode, and keeps window
 * flags in line with preferences. Activity callbacks fill currentActivity and two state flows, and
 * foreground and background events from the observer move _appLockedState between Locked,
 * Unlocking and Unlocked. Coroutines on the main dispatcher combine these flows. Unlocking plus a
 * started current activity starts authentication, and each resumed current activity gets its
 * keep-screen-on and secure flags. The init block sets all of this up at construction, so only
 * activities started afterwards are tracked.
 */
package quamelio.terminal5.app.screens

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import lv.dradanex.core.android.ui.ApplicationLifecycleObserver
import lv.dradanex.core.android.ui.BaseMvvmActivity
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.permission.PermissionActivity
import quamelio.terminal5.app.dialogs.passcode.activity.PasscodeActivity
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute
import timber.log.Timber

class ActivitiesLifecycleHandler(
    private val application: Application,
    private val applicationLifecycleObserver: ApplicationLifecycleObserver,
    private val globalPreferences: GlobalPreferenceManager,
    private val securityGlobalPreferences: SecurityGlobalPreferenceManager,
) {

    companion object {
        /**
         * Result key passed to the passcode dialog route; it is built from the class's simple
         * name.
         */
        private val passcodeReturnKeyId = "${ActivitiesLifecycleHandler::class.simpleName}passcode_return_key"
    }

    /**
     * Set through setApplicationNewLaunch so that the next foreground event asks for the passcode
     * whatever its duration. That event then clears it.
     */
    private var applicationNewLaunch = false
    /**
     * Holds the most recently started activity. It is cleared only when that same activity stops
     * or is destroyed, so stopping an older activity after a newer one started leaves it alone.
     */
    private var currentActivity: Activity? = null
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Timber.e(throwable)
    }
    /**
     * Failures in any collector are logged. Because the dispatcher is Main, window flags and
     * activity starts run on the UI thread.
     */
    private val coroutineScope = CoroutineScope(coroutineExceptionHandler + Dispatchers.Main)

    private val activityOnResumeState: MutableStateFlow<Activity?> = MutableStateFlow(null)
    private val activityOnStartState: MutableStateFlow<Activity?> = MutableStateFlow(null)

    /**
     * Starts Locked, so waitAppUnlockedState suspends until setAppIsUnlocked or a foreground event
     * unlocks the app.
     */
    private val _appLockedState = MutableStateFlow(AppLockedState.Locked)
    val appLockedState: StateFlow<AppLockedState> = _appLockedState.asStateFlow()

    /**
     * Non-null only when the current activity implements the interface; that activity then runs
     * authentication itself.
     */
    private val authByPasscodeUiNavigator: AuthByPasscodeUiNavigator?
        get() = currentActivity as? AuthByPasscodeUiNavigator

    /**
     * Callback registration takes effect at once, while the four collectors begin once the main
     * dispatcher runs them.
     */
    init {
        subscribeOnActivityLifecycleCallbacks()
        subscribeOnUnlockingAppProcess()
        subscribeOnAutoLockScreenState()
        subscribeOnScreenProtectionState()
        subscribeOnApplicationLifecycle()
    }

    /**
     * A StateFlow never completes, so this suspends until Unlocked is seen or the caller is
     * cancelled.
     */
    suspend fun waitAppUnlockedState() {
        appLockedState.firstOrNull { appLockedState ->
            appLockedState == AppLockedState.Unlocked
        }
    }

    fun setApplicationNewLaunch() {
        applicationNewLaunch = true
    }

    fun setAppIsUnlocked() {
        // Ignored unless the last observer event was a foreground one, so authentication that ends
        // after the app went to the background does not unlock it.
        if (applicationLifecycleObserver.handledEvent is ApplicationLifecycleObserver.Event.OnForeground) {
            _appLockedState.value = AppLockedState.Unlocked
        }
    }

    private fun subscribeOnActivityLifecycleCallbacks() {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                currentActivity = activity
                activityOnStartState.value = activity
            }

            override fun onActivityResumed(activity: Activity) {
                activityOnResumeState.value = activity
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                if (currentActivity == activity) {
                    currentActivity = null
                    // Resetting to null lets a later restart of the same instance emit again,
                    // since a StateFlow drops a value equal to the current one.
                    activityOnResumeState.value = null
                    activityOnStartState.value = null
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity == activity) {
                    currentActivity = null
                    activityOnResumeState.value = null
                    activityOnStartState.value = null
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    private fun subscribeOnApplicationLifecycle() = coroutineScope.launch {
        applicationLifecycleObserver.collectEvents { event ->
            when (event) {
                is ApplicationLifecycleObserver.Event.OnForeground -> {
                    // Example: back after 30 seconds on a running app gives Unlocked, and back
                    // after 5 minutes with a passcode set gives Unlocking. Without a passcode the
                    // result is always Unlocked unless the state is already Unlocking.
                    if ((event.duration <= 1.toDuration(DurationUnit.MINUTES) && !applicationNewLaunch) || !securityGlobalPreferences.isPasscodeExist()) {
                        // Leaves an authentication in progress as it is, so Unlocking only ends
                        // through setAppIsUnlocked.
                        if (_appLockedState.value != AppLockedState.Unlocking) {
                            _appLockedState.value = AppLockedState.Unlocked
                        }
                    } else {
                        _appLockedState.value = AppLockedState.Unlocking
                    }

                    applicationNewLaunch = false
                }

                else -> {
                    // Only Unlocked drops to Locked, so an unfinished Unlocking survives a trip to
                    // the background.
                    if (_appLockedState.value == AppLockedState.Unlocked) {
                        _appLockedState.value = AppLockedState.Locked
                    }
                }
            }
        }
    }

    private fun subscribeOnUnlockingAppProcess() = coroutineScope.launch {
        combine(
            _appLockedState,
            activityOnStartState,
            ::Pair
        ).collect { pair ->
            val isUnlockingState = pair.first == AppLockedState.Unlocking
            val activity = pair.second
            // Runs when the state becomes Unlocking while an activity is started, and again for
            // each new activity started while still Unlocking. The equality check discards a stale
            // activity value.
            if (isUnlockingState && activity != null && activity == currentActivity) {
                authInApplication()
            }
        }
    }

    private fun subscribeOnAutoLockScreenState() = coroutineScope.launch {
        combine(
            globalPreferences.isAutoLockScreenState,
            activityOnResumeState,
            ::Pair
        ).collect { pair ->
            val isScreenState = pair.first
            val activity = pair.second
            // Reapplied on every resume and on every change of the preference while the activity
            // is current.
            if (activity != null && activity == currentActivity) {
                currentActivity?.also { updateWakeLock(it, isScreenState) }
            }
        }
    }

    private fun subscribeOnScreenProtectionState() = coroutineScope.launch {
        combine(
            securityGlobalPreferences.isScreenProtectedState,
            activityOnResumeState,
            ::Pair
        ).collect { pair ->
            val isScreenProtected = pair.first
            val activity = pair.second
            // Same pattern as the wake lock, so FLAG_SECURE follows the preference whenever it
            // changes.
            if (activity != null && activity == currentActivity) {
                currentActivity?.also { updateScreenProtection(it, isScreenProtected) }
            }
        }
    }

    private fun updateWakeLock(activity: Activity, isAutoLock: Boolean) {
        if (!isAutoLock) {
            // Auto lock off means the screen is kept on, and auto lock on removes the flag so the
            // system timeout applies.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun updateScreenProtection(activity: Activity, isScreenProtected: Boolean) {
        if (isScreenProtected) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    private fun authInApplication() {
        // A passcode screen is already showing, so starting another one is avoided.
        if (currentActivity is PasscodeActivity) {
            return
        }

        val boundUINavigator = authByPasscodeUiNavigator
        if (boundUINavigator != null) {
            boundUINavigator.authInApplication()
        } else {
            // BaseMvvmActivity or PermissionActivity instances that are AppCompatActivity get the
            // in-place dialog. Those that are not, and every other activity, get PasscodeActivity.
            when (val ca = currentActivity) {
                is BaseMvvmActivity<*>, is PermissionActivity -> {
                    (ca as? AppCompatActivity)?.also {
                        runAuthByPasscode(it)
                    } ?: ca?.also {
                        startPasscodeActivity(it)
                    }
                }

                else -> {
                    currentActivity?.also { startPasscodeActivity(it) }
                }
            }
        }
    }

    private fun runAuthByPasscode(activity: AppCompatActivity) {
        // When the passcode does not lock the screen, the app unlocks without any prompt.
        val pinScreenEnabled = securityGlobalPreferences.passcodeLocksScreen.value
        if (pinScreenEnabled) {
            // A true result unlocks right away. Otherwise the state stays Unlocking and is left to
            // the dialog's outcome.
            val isAuth = PasscodeDialogRoute.authInApplicationWithoutNavController(
                activity.supportFragmentManager,
                passcodeReturnKeyId,
                securityGlobalPreferences.isPasscodeExist()
            )
            if (isAuth) {
                setAppIsUnlocked()
            }
        } else {
            setAppIsUnlocked()
        }
    }

    private fun startPasscodeActivity(activity: Activity) {
        val pinScreenEnabled = securityGlobalPreferences.passcodeLocksScreen.value
        if (pinScreenEnabled) {
            // This only opens the screen; the state stays Unlocking until setAppIsUnlocked is
            // called.
            activity.startActivity(
                Intent(activity, PasscodeActivity::class.java)
            )
        } else {
            setAppIsUnlocked()
        }
    }

    // Implemented by activities that run the passcode authentication themselves
    interface AuthByPasscodeUiNavigator {
        /**
         * Called when the app is Unlocking and this activity is current. Unlocking ends only
         * through setAppIsUnlocked.
         */
        fun authInApplication()
    }
}
