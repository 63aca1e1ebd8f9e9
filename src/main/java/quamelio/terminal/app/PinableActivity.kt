/*
 * A base activity that fixes the screen to portrait and holds start and resume work behind a
 * passcode check. Each lifecycle check queues a success callback, and optionally a failure
 * callback, in one of two PendingOkCancelActionsQueue instances. It then either runs the success
 * actions at once or shows the passcode screen, whose listener runs the success or cancel actions
 * of both queues. onPause records the time used by the timeout check, and onStop clears the start
 * queue and cancels the coroutine scope, which the getter rebuilds on next use.
 */
package quamelio.terminal.app

import android.content.pm.ActivityInfo
import android.os.Bundle

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

import quamelio.terminal.Application
import quamelio.terminal.app.settings.wake_lock.WakeLockActivity
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.utility.ActivityUtils
import quamelio.terminal.logon.AppLogon
import quamelio.terminal.notifications.push.PushMsgService
import quamelio.terminal.passcode.PasscodeProvider
import quamelio.terminal.permission.PermissionActivity
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.common.pending.PendingOkCancelActionsQueue
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.theApp

open class PinableActivity : WakeLockActivity() {

    /**
     * Actions waiting on the passcode check started from onStart; guarded by synchronizing on the
     * queue itself and cleared in onStop.
     */
    val passcodeOkCancelActionsOnStart = PendingOkCancelActionsQueue()
    /**
     * The onResume counterpart, cleared in onPause so resume callbacks that have not run yet are
     * dropped when the activity pauses.
     */
    val passcodeOkCancelActionsOnResume = PendingOkCancelActionsQueue()

    /**
     * Cancelled in onStop; the getter starts a new SupervisorJob once the old one is cancelled.
     */
    private var coroutineSup: CompletableJob = SupervisorJob()
    /**
     * Runs on Dispatchers.Main under a SupervisorJob, so one failing child coroutine does not
     * cancel its siblings.
     */
    var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + coroutineSup)
        get() {
            // After onStop cancels the job, the next read swaps in a fresh job and scope, so
            // coroutines launched after a restart are not started in a cancelled scope.
            if (coroutineSup.isCancelled || coroutineSup.isCompleted) {
                coroutineSup = SupervisorJob()
                field = CoroutineScope(Dispatchers.Main + coroutineSup)
            }
            return field
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun onStart() {
        super.onStart()
        debugErr()
        // When the agreement is not current, the agreement screen opens and the passcode check is
        // skipped, so onStartPassOk is not called for this start.
        if (!Application.isUpToDateAgreement(false))
            ActivityUtils.openAgreement(this, true)
        else
            checkPasscodeOnStart {
                onStartPassOk()
            }
    }

    /**
     * Runs once the start check passes or is skipped; connects to the cabinet only if the current
     * instance is AppLogon and a last cabinet main number is stored.
     */
    open fun onStartPassOk() {
        val currentInstance = PermissionActivity.currentInstance
        if (currentInstance is AppLogon && GlobalPreferenceManager.lastCabinetMainNumber.value.isNotNullOrBlank()) {
            CabinetConnectionManager.init()
        }
    }

    override fun onResume() {
        super.onResume()
        debugErr()
        theApp.fixAndroidN()
        checkPasscodeOnResume { onResumePassOk() }
    }

    open fun onResumePassOk() {}

    override fun onPause() {
        super.onPause()
        // The pause time is saved only when no prompt is pending; while isShouldPassCodeShow is
        // true, the earlier time is kept for the timeout check.
        if (!GlobalPreferenceManager.isShouldPassCodeShow.value) {
            GlobalPreferenceManager.passCodeTime.value = System.currentTimeMillis()
        }
        synchronized(passcodeOkCancelActionsOnResume) {
            passcodeOkCancelActionsOnResume.clear()
        }
    }

    override fun onStop() {
        synchronized(passcodeOkCancelActionsOnStart) {
            passcodeOkCancelActionsOnStart.clear()
            // Cancellation happens inside the start-queue lock, after the queue is cleared.
            coroutineScope.cancel(CancellationException("PinableActivity onStop()"))
        }
        super.onStop()
    }

    fun checkPasscodeOnStart(
        goodAction: (() -> Unit)? = null,
        badAction: (() -> Unit)? = null
    ){
        synchronized(passcodeOkCancelActionsOnStart){
            val lastPasscodeTime = GlobalPreferenceManager.passCodeTime.value
            // goodAction is queued before the decision, so the skip branch runs it at once through
            // invokeOk, and the dialog branch waits for goodResult.
            goodAction?.let { passcodeOkCancelActionsOnStart.addOk(it) }
            // A prompt shows when the passcode is enabled and a prompt is still pending, the app
            // was opened from a push, or screen locking is on and the timeout has passed. For
            // example, enabled, not pending, no push and locking off means skip.
            if (PasscodeProvider.isPasscodeEnabled &&
                (GlobalPreferenceManager.isShouldPassCodeShow.value ||
                    PushMsgService.isPushClick ||
                    (PasscodeProvider.isPasscodeLocksScreen && PasscodeProvider.isTimeToShowPasscode(lastPasscodeTime)))
            ) {
                debugErr("CheckPasscode: ShowDialog")
                // badAction is queued only here, because the skip branch never cancels.
                badAction?.let { passcodeOkCancelActionsOnStart.addCancel(it) }
                showPasscodeDialog(false)
            } else {
                debugErr("CheckPasscode SKIPPED")
                passcodeOkCancelActionsOnStart.invokeOk()
            }
        }
    }

    fun checkPasscodeOnResume(
        goodAction: (() -> Unit)? = null,
        badAction: (() -> Unit)? = null
    ){
        synchronized(passcodeOkCancelActionsOnResume){
            val lastPasscodeTime = GlobalPreferenceManager.passCodeTime.value
            goodAction?.let { passcodeOkCancelActionsOnResume.addOk(it) }
            // Unlike the start check, the pending flag is not consulted here; only the timeout or
            // a push click triggers the prompt.
            if (PasscodeProvider.isPasscodeEnabled &&
                ((PasscodeProvider.isPasscodeLocksScreen &&
                    PasscodeProvider.isTimeToShowPasscode(lastPasscodeTime)) ||
                    PushMsgService.isPushClick)
            ) {
                debugErr("CheckPin Show Passcode")
                badAction?.let { passcodeOkCancelActionsOnResume.addCancel(it) }
                showPasscodeDialog(false)
            } else {
                debugErr("CheckPin SKIPPED")
                passcodeOkCancelActionsOnResume.invokeOk()
            }
        }
    }

    private fun showPasscodeDialog(isRestart: Boolean) {
        if (PasscodeProvider.isPasscodeEnabled) {
            if (!isRestart && GlobalPreferenceManager.isPinWindow.value && !PushMsgService.isPushClick){
                if (!GlobalPreferenceManager.isPinWindow.value) {
                    synchronized(passcodeOkCancelActionsOnStart) {
                        passcodeOkCancelActionsOnStart.invokeOk()
                    }
                    synchronized(passcodeOkCancelActionsOnResume) {
                        passcodeOkCancelActionsOnResume.invokeOk()
                    }
                }
            } else {
                // The push flag is cleared so one push forces only one prompt.
                // isShouldPassCodeShow makes the next onStart prompt again if this one is left
                // unanswered.
                PushMsgService.isPushClick = false
                GlobalPreferenceManager.isShouldPassCodeShow.value = true
                PasscodeProvider.superStart(
                    "PinableActivityPasscode", supportFragmentManager, this, false,
                    object : PasscodeProvider.PinResultListener{
                        override fun onResetPasscodeSucceedResult() {}
                        override fun goodResult() {
                            // On success the pending flag is cleared and passCodeTime is reset to
                            // 0 before both queues run their success actions.
                            GlobalPreferenceManager.isShouldPassCodeShow.value = false
                            GlobalPreferenceManager.passCodeTime.value = 0
                            synchronized(passcodeOkCancelActionsOnStart) { passcodeOkCancelActionsOnStart.invokeOk() }
                            synchronized(passcodeOkCancelActionsOnResume) { passcodeOkCancelActionsOnResume.invokeOk() }
                        }
                        override fun badResult() {
                            // On failure both queues run their cancel actions, and
                            // isShouldPassCodeShow stays true.
                            synchronized(passcodeOkCancelActionsOnStart) { passcodeOkCancelActionsOnStart.invokeCancel() }
                            synchronized(passcodeOkCancelActionsOnResume) { passcodeOkCancelActionsOnResume.invokeCancel() }
                        }
                    }
                )
            }
        } else {
            // With the passcode disabled, the saved time is reset and both queues run their
            // success actions.
            GlobalPreferenceManager.passCodeTime.value = 0
            synchronized(passcodeOkCancelActionsOnStart) { passcodeOkCancelActionsOnStart.invokeOk() }
            synchronized(passcodeOkCancelActionsOnResume) { passcodeOkCancelActionsOnResume.invokeOk() }
        }
    }

}
