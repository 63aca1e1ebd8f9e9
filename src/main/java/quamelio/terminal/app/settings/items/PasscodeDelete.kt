/*
 * Settings item that deletes the app passcode once the user confirms a warning and passes a
 * passcode check. call picks one of two flows by whether an e-wallet cabinet is connected at click
 * time; each shows an Alert whose done() starts PasscodeProvider.superStart, and that check's
 * goodResult does the work. Without a cabinet, goodResult clears the passcode and resets terminal
 * actions only when a debug flag is on. With a cabinet, goodResult unbinds it and resets terminal
 * actions in a background coroutine. Both flows finish by calling bindCallback.
 */
package quamelio.terminal.app.settings.items

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.passcode.PasscodeProvider
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.helper.theString

class PasscodeDelete(val activity: AppCompatActivity?) : AppPreference() {
    override val preferenceTitle: String
        get() = theString(R.string.pref_passcode_delete_title)
    override val preferenceDescription: String get() = theString(R.string.pref_passcode_delete_note)
    override val preferenceLayoutType: LayoutType = LayoutType.SIMPLE
    /**
     * Both properties read the shared passcode flag on each access, so the item is shown and
     * enabled only while a passcode is on.
     */
    override val isEnabled: Boolean get() = SecurityGlobalPreferenceManager.passcodeIsEnabled.value
    override val isVisible: Boolean get() = isEnabled

    /**
     * The cabinet state is read anew on every click, so binding or unbinding a cabinet elsewhere
     * changes the flow used next time.
     */
    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        if (CoreCabinetConnectionHelper.hasConnectedEWallet){
            resetPasscodeAppCabinetBounded(fm, bindCallback)
        } else {
            resetPasscodeAppCabinetNotBounded(fm, bindCallback)
        }
    }

    /**
     * Only the message text differs from the bounded flow; the passcode check and the reset steps
     * differ.
     */
    private fun resetPasscodeAppCabinetNotBounded(fm: FragmentManager, bindCallback: () -> Unit) {
        val alert = Alert()
            .setTitle(R.string.app_name)
            .setTitleMessage(R.string.msg_warning_delete_passcode)
            .setMessage(R.string.msg_warning_delete_passcode_without_linked_cabinet_note)
            .setCanRestore(false)
            .setButtons(R.string.ui_no, R.string.ui_yes)
            .setOnAlertClickListener(object : Alert.OnAlertClickListener{
                override fun done() {
                    // fm must hold at least one fragment, because first() throws
                    // NoSuchElementException on an empty list.
                    PasscodeProvider.superStart("PasscodeDeleteInSettingsCabIsNotBounded", fm, fm.fragments.first(), listener = object : PasscodeProvider.PinResultListener{
                        override fun goodResult() {
                            // Everything here runs synchronously inside the listener, so
                            // bindCallback runs after the passcode is cleared and any reset has
                            // finished.
                            PasscodeProvider.passcode = ""
                            // The terminal actions are reset here only when this debug flag is
                            // true; otherwise only the passcode string is cleared.
                            if (DebugGlobalPreference.passCodeLocksStoredPasswords.value){
                                PasscodeProvider.resetPasscodeTerminalActions()
                            }
                            bindCallback.invoke()

                        }
                    })
                }
                // Declining the warning does nothing, so the passcode and cabinet stay as they
                // were.
                override fun cancel() {
                }
            })
        alert.show(fm)
    }

    private fun resetPasscodeAppCabinetBounded(fm: FragmentManager, bindCallback: () -> Unit) {
        val alert = Alert()
            .setTitle(R.string.app_name)
            .setTitleMessage(R.string.msg_warning_delete_passcode)
            .setMessage(R.string.msg_warning_delete_passcode_if_cabinet_is_linked_note)
            .setCanRestore(false)
            .setButtons(R.string.ui_no, R.string.ui_yes)
            .setOnAlertClickListener(object : Alert.OnAlertClickListener{
                override fun done() {
                    // This flow does not set PasscodeProvider.passcode; it relies on unbinding the
                    // cabinet and resetting the terminal actions.
                    PasscodeProvider.superStart("PasscodeDeleteInSettingsCabIsBounded", fm, fm.fragments.first(), listener = object : PasscodeProvider.PinResultListener {
                        override fun goodResult() {
                            // Unbind the linked cabinet first, then reset the passcode actions
                            GlobalScope.launch {
                                // The settings callback runs only after both steps finish, on the
                                // main thread.
                                CoreCabinetConnectionHelper.unbindCabinet(false)
                                PasscodeProvider.resetPasscodeTerminalActions()
                                withContext(Dispatchers.Main) { bindCallback.invoke() }
                            }
                        }
                    })
                }
                // As in the unbounded flow, declining leaves the passcode and the cabinet link
                // unchanged.
                override fun cancel() {
                }
            })
        alert.show(fm)
    }
}
