package quamelio.terminal.passcode

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute

object PasscodeProvider {

    const val PASSCODE_LENGTH = 6

    /**
     * Enabled needs both the flag and a stored passcode, new or deprecated; the flag alone counts
     * as disabled.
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
     * Unlike isPasscodeEnabled, this ignores the enabled flag.
     */
    internal fun isPasscodeExists(): Boolean
        = SecurityGlobalPreferenceManager.passCode3.existsAndIsNotBlank() ||
                SecurityGlobalPreferenceManager.passCodeDeprecated.existsAndIsNotBlank()

    var passcode: String
        get() = SecurityGlobalPreferenceManager.passCode3.value
        set(value) {
            SecurityGlobalPreferenceManager.passCode3.value = value
            // A blank passcode also clears the deprecated one and turns the flag off, so
            // isPasscodeEnabled then returns false.
            if (value.isBlank()) {
                SecurityGlobalPreferenceManager.passCodeDeprecated.clear()
                isPasscodeEnabled = false
            }
        }

    interface PinResultListener {
        fun goodResult()
        fun badResult() {}
        fun onResetPasscodeSucceedResult() {}
    }

    /**
     * The result listener is registered before the dialog is launched below. Only Correct, Closed
     * and ResetPassCode reach a callback; any other result is ignored.
     */
    fun checkPasscodeIfItHasSet(
        returnKeyId: String,
        fm: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        cancelable: Boolean = true,
        onGoodResult: () -> Unit,
        onBadResult: (() -> Unit)? = null,
        onResetPasscodeSucceedResult: (() -> Unit)? = null,
    ) {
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
        PasscodeDialogRoute.checkPasscodeWithoutNavController(fm, returnKeyId, SecurityGlobalPreferenceManager.isPasscodeExist(), cancelable)
    }

    /**
     * Adapts a PinResultListener to the lambda form. badResult and onResetPasscodeSucceedResult do
     * nothing unless overridden.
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
        // Without a listener no result listener is registered, but the dialog still opens.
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
                        // Any result other than ResetPassCode or Created, including a close,
                        // counts as a failure here.
                        listener.badResult()
                    }
                }
            }
        }
        PasscodeDialogRoute.createOrUpdatePasscodeWithoutNavController(fm, returnKeyId)
    }

    /**
     * Clearing the passcode also clears the deprecated one and disables the flag. Then
     * passCodeNexTime goes back to 0, all passwords are cleared and connections end.
     */
    fun resetPasscodeTerminalActions() {
        passcode = ""
        GlobalPreferenceManager.passCodeNexTime.value = 0L
        MultiConnectionManager.clearAllPasswords(true)
        MultiConnectionManager.terminateConnections()
    }
}
