/*
 * Stores and checks the app passcode in SecurityGlobalPreferenceManager and runs the passcode
 * dialogs through PasscodeDialogRoute. An entry is hashed with getDeviceSHA and compared with
 * passCode3, or hashed with getSHA and compared with the legacy passCodeDeprecated while that is
 * stored. Each dialog flow first registers a result listener under a key and then opens the dialog
 * with the same key, so the result comes back to that listener, which maps it to callbacks. The
 * suspend overloads turn those callbacks into a Boolean, and resetPasscodeTerminalActions clears
 * the stored passcode and the connection passwords.
 */
package quamelio.terminal.passcode

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute
import quamelio.terminal5.helper.getDeviceSHA
import quamelio.terminal5.helper.getSHA
import quamelio.terminal5.helper.showToast

object PasscodeProvider {

    const val PASSCODE_LENGTH = 6
    /**
     * Compared with a strict greater-than: left at 1_000_000 and checked at 1_060_001 gives 60_001
     * and asks again, while exactly 60_000 does not.
     */
    private const val PASSCODE_AWAY_TIME_MS = 60_000L
    /**
     * Fixed result keys for the overloads that take no returnKeyId; the listener and the dialog
     * must use the same key for a result to arrive.
     */
    private const val CREATE_PASSCODE_KEY = "PasscodeProviderCreatePasscode"
    private const val CHECK_PASSCODE_KEY = "PasscodeProviderCheckPasscode"

    /**
     * Reads true only when the flag is set and a non-blank hash is stored, so a set flag with no
     * passcode still reads false; the setter writes only the flag.
     */
    var isPasscodeEnabled: Boolean
        get() {
            return SecurityGlobalPreferenceManager.passcodeIsEnabled.value
                    && (SecurityGlobalPreferenceManager.passCode3.existsAndIsNotBlank() ||
                    SecurityGlobalPreferenceManager.passCodeDeprecated.existsAndIsNotBlank())
        }
        set(value) {
            SecurityGlobalPreferenceManager.passcodeIsEnabled.value = value
        }

    /**
     * The same stored-hash test without the flag, so a passcode can exist while the passcode is
     * disabled.
     */
    internal fun isPasscodeExists(): Boolean
        = SecurityGlobalPreferenceManager.passCode3.existsAndIsNotBlank() ||
                SecurityGlobalPreferenceManager.passCodeDeprecated.existsAndIsNotBlank()

    /**
     * A protected factor may be used only once the app is guarded by an enabled passcode.
     */
    fun isPasscodePassed(): Boolean = isPasscodeEnabled

    val isPasscodeLocksScreen: Boolean
        get() = SecurityGlobalPreferenceManager.passcodeLocksScreen.value

    /**
     * The app left at lastPasscodeTime (0 once the passcode has been entered) asks again only
     * after more than a minute away.
     */
    fun isTimeToShowPasscode(lastPasscodeTime: Long): Boolean =
        lastPasscodeTime != 0L && System.currentTimeMillis() - lastPasscodeTime > PASSCODE_AWAY_TIME_MS

    /**
     * The current device-bound hash, or the legacy plain hash while it is still stored.
     */
    fun isCorrectPasscode(pass: String): Boolean =
        pass.getDeviceSHA() == passcode || (SecurityGlobalPreferenceManager.passCodeDeprecated.existsAndIsNotBlank() &&
                pass.getSHA() == SecurityGlobalPreferenceManager.passCodeDeprecated.value)

    /**
     * The reset offer follows a wrong entry, as the dialog's reset link does.
     */
    fun isNeedShowResetPasswordAlert(): Boolean = GlobalPreferenceManager.passCodeWrongAttempts.value >= 1

    /**
     * Holds the value that getDeviceSHA of an entry is compared with; assigning a blank value also
     * drops the legacy hash and clears the enabled flag, so isPasscodeExists and isPasscodeEnabled
     * both become false.
     */
    var passcode: String
        get() = SecurityGlobalPreferenceManager.passCode3.value
        set(value) {
            SecurityGlobalPreferenceManager.passCode3.value = value
            if (value.isBlank()) {
                SecurityGlobalPreferenceManager.passCodeDeprecated.clear()
                isPasscodeEnabled = false
            }
        }

    /**
     * Only goodResult must be implemented; the other two outcomes do nothing by default.
     */
    interface PinResultListener {
        fun goodResult()
        fun badResult() {}
        fun onResetPasscodeSucceedResult() {}
    }

    fun checkPasscodeIfItHasSet(
        returnKeyId: String,
        fm: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        cancelable: Boolean = true,
        onGoodResult: () -> Unit,
        onBadResult: (() -> Unit)? = null,
        onResetPasscodeSucceedResult: (() -> Unit)? = null,
    ) {
        // Registered before the dialog opens so that the result posted under returnKeyId has a
        // receiver; outcomes other than Correct, Closed and ResetPassCode are ignored.
        PasscodeDialogRoute.listenerPasscodeResultWithoutNavController(returnKeyId, fm, lifecycleOwner) { resultParams ->
            when (resultParams.result) {

                PasscodeDialogRoute.Result.Correct -> {
                    onGoodResult.invoke()
                }

                PasscodeDialogRoute.Result.Closed -> {
                    onBadResult?.invoke()
                }

                PasscodeDialogRoute.Result.ResetPassCode -> {
                    onResetPasscodeSucceedResult?.invoke()
                }

                else -> {}
            }
        }
        // Also passes whether SecurityGlobalPreferenceManager reports a stored passcode.
        PasscodeDialogRoute.checkPasscodeWithoutNavController(fm, returnKeyId, SecurityGlobalPreferenceManager.isPasscodeExist(), cancelable)
    }

    /**
     * Adapts a PinResultListener to the lambda form by passing its three methods as references.
     */
    fun superStart(
        returnKeyId: String,
        fm: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        cancelable: Boolean = true,
        listener: PinResultListener
    ) {
        checkPasscodeIfItHasSet(
            returnKeyId = returnKeyId,
            fm = fm,
            lifecycleOwner = lifecycleOwner,
            cancelable = cancelable,
            onGoodResult = listener::goodResult,
            onBadResult = listener::badResult,
            onResetPasscodeSucceedResult = listener::onResetPasscodeSucceedResult
        )
    }

    fun newOrUpdatePasscode(
        returnKeyId: String,
        fm: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        listener: PinResultListener? = null,
    ) {
        // Without a listener the dialog still opens, but its outcome is not observed.
        listener?.let {
            PasscodeDialogRoute.listenerPasscodeResultWithoutNavController(returnKeyId, fm, lifecycleOwner) { resultParams ->
                when (resultParams.result) {

                    PasscodeDialogRoute.Result.ResetPassCode -> {
                        listener.onResetPasscodeSucceedResult()
                    }

                    PasscodeDialogRoute.Result.Created -> {
                        listener.goodResult()
                    }

                    else -> {
                        // Any result other than Created or ResetPassCode, such as a close, counts
                        // as a bad result.
                        listener.badResult()
                    }
                }
            }
        }
        PasscodeDialogRoute.createOrUpdatePasscodeWithoutNavController(fm, returnKeyId)
    }

    /**
     * With a passcode already stored onSuccessAction runs at once. Otherwise toastMessage is shown
     * and the passcode creation opens: onSuccessAction runs once a passcode is created,
     * onFailureAction on any other outcome. The creation dialog can always be left with back, so
     * isGoBack changes nothing here.
     */
    fun createPasscodeIfNeeded(
        fragmentManager: FragmentManager,
        isGoBack: Boolean,
        onSuccessAction: () -> Unit,
        onFailureAction: () -> Unit = {},
        @StringRes toastMessage: Int? = null,
    ) {
        // Returns early because nothing needs to be created.
        if (isPasscodeExists()) return onSuccessAction()
        toastMessage?.let { showToast(it, 0) }
        // ProcessLifecycleOwner ties the listener to the process lifecycle instead of a single
        // screen.
        PasscodeDialogRoute.listenerPasscodeResultWithoutNavController(CREATE_PASSCODE_KEY, fragmentManager, ProcessLifecycleOwner.get()) {
            if (it.result == PasscodeDialogRoute.Result.Created) onSuccessAction() else onFailureAction()
        }
        PasscodeDialogRoute.createOrUpdatePasscodeWithoutNavController(fragmentManager, CREATE_PASSCODE_KEY)
    }

    /**
     * Suspends until the passcode creation ends; true when a passcode exists afterwards.
     */
    suspend fun createPasscodeIfNeeded(fragmentManager: FragmentManager, isGoBack: Boolean, @StringRes toastMessage: Int): Boolean =
        suspendCancellableCoroutine { cont ->
            createPasscodeIfNeeded(fragmentManager, isGoBack, { if (cont.isActive) cont.resume(true) }, { if (cont.isActive) cont.resume(false) }, toastMessage)
        }

    /**
     * Suspends until the passcode check ends: true after the correct passcode, or at once when no
     * passcode is stored.
     */
    suspend fun checkPasscodeIfItHasSet(fm: FragmentManager, cancelable: Boolean): Boolean {
        if (!isPasscodeExists()) return true
        // The isActive checks make sure that only the first outcome resumes the coroutine, and
        // none does after cancellation; a passcode reset counts as a failed check.
        return suspendCancellableCoroutine { cont ->
            checkPasscodeIfItHasSet(CHECK_PASSCODE_KEY, fm, ProcessLifecycleOwner.get(), cancelable,
                onGoodResult = { if (cont.isActive) cont.resume(true) },
                onBadResult = { if (cont.isActive) cont.resume(false) },
                onResetPasscodeSucceedResult = { if (cont.isActive) cont.resume(false) })
        }
    }

    /**
     * The blank assignment goes through the passcode setter, so the legacy hash and the enabled
     * flag are cleared too, before the connection passwords are cleared and the connections end.
     */
    fun resetPasscodeTerminalActions() {
        passcode = ""
        GlobalPreferenceManager.passCodeNexTime.value = 0L
        MultiConnectionManager.clearAllPasswords(true)
        MultiConnectionManager.terminateConnections()
    }
}
