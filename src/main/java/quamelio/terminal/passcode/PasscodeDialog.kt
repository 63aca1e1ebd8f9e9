/*
 * Shows a numeric passcode pad as a dialog, gathers digits into text and hands each full-length
 * entry to a PinListener that judges it and also gets success, biometric, reset and dismiss
 * callbacks. Wrong entries are counted in a persisted preference, and PasscodeEffortsProvider is
 * told each count so it can call updateTime to lock the keypad with a countdown or unlock it. When
 * a sensor is available, a system biometric prompt or fingerprint scan also starts, and success
 * there resets the counter and lockout time. Callers run setSettings, then show; lifecycle methods
 * register the dialog with PasscodeEffortsProvider and keep the global isPinWindow flag true while
 * it is up.
 */
package quamelio.terminal.passcode

import android.app.Activity
import android.app.Dialog
import android.app.KeyguardManager
import android.content.Context
import android.content.DialogInterface
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dradanex.quamelio.terminal.databinding.PasscodeDlgBinding
import quamelio.terminal.common.BootReceiver
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.logon.AppLogon
import quamelio.terminal.logon.sub_fragment.controls.LogonControls
import quamelio.terminal.passcode.biometric.BiometricUtils
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.startLogOn
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theContext
import quamelio.terminal5.helper.theString

class PasscodeDialog : DialogFragment(), PasscodeEffortsProvider.TimeNotificationListener {

    /**
     * isCorrectText decides whether a full entry is counted as wrong; correctValue gets every
     * other full entry together with the dialog, and onPasscodeDialogDismiss receives
     * isSucceedOperationDismiss from onDismiss.
     */
    interface PinListener : Serializable {
        fun correctValue(pass: String, pinDlg: PasscodeDialog)
        fun isCorrectText(pass: String): Boolean
        fun onResetPasscodeSucceedCallback()
        fun onPasscodeDialogDismiss(isSucceedOperationDismiss: Boolean)
        fun goodBiometricAuth(pinDlg: PasscodeDialog)
    }

    companion object {
        val TAG = "PinDlg"

        /**
         * True at once when the biometric prompt path is enabled; otherwise it needs sensor
         * hardware, a secure keyguard and an available fingerprint, and a missing KeyguardManager
         * yields false.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        fun checkSensorState(context: Activity): Boolean {
            if (BiometricUtils.isBiometricPromptEnabled()) return true
            return BiometricUtils.isHardwareSupported(context) && (context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager).let { it?.isKeyguardSecure == true && BiometricUtils.isFingerprintAvailable(context) }
        }
    }

    /**
     * vb throws once onDestroy has cleared the binding, so code reached from late callbacks uses
     * _vb with safe calls instead.
     */
    var _vb: PasscodeDlgBinding? = null
    val vb: PasscodeDlgBinding get() = _vb!!
    var listener: PinListener? = null
        private set
    var showClick = false
    var titleResId = R.string.ui_enter_passcode
    var isNeedShowResetPasswordAlert = false
    /**
     * Starts true and becomes false only when back is pressed on a cancelable dialog with complex
     * logic; onDismiss passes it to the listener.
     */
    var isSucceedOperationDismiss = true
    var isFingerEnabled = false
    var isComplexLogic = false //проверка на количество попыток
    var errorTextResId = R.string.ui_incorrect_passcode_message
    /**
     * -1 means no description line, and updateTitle hides the description view for it.
     */
    var titleDescriptionResId = -1
    var pin = arrayOfNulls<CheckBox?>(4)
    /**
     * Setting count replaces pin with an empty array of that size, so it must happen before
     * onViewCreated binds the checkboxes into it.
     */
    var count = 4
        set(value) {
            field = value
            pin = arrayOfNulls(value)
        }
    /**
     * Backed by a preference, so the count survives closing the dialog and restarting the app
     * until something resets it to zero.
     */
    var wrongAttempts: Long
        get() = GlobalPreferenceManager.passCodeWrongAttempts.value
        set(value) {
            GlobalPreferenceManager.passCodeWrongAttempts.value = value
        }

    @RequiresApi(Build.VERSION_CODES.M)
    private var cancelBiometricPrompt: CancellationSignal? = null

    /**
     * Returns this so a call can be chained into show. It usually runs before the view exists, so
     * updateResetPasscode here only touches _vb through null-safe calls.
     */
    fun setSettings(listener: PinListener, titleResId: Int = R.string.ui_enter_passcode, cancelable: Boolean = false, finger: Boolean = true, count: Int = 4,
                    isComplexLogic: Boolean = true, errorTextResId: Int = R.string.ui_incorrect_passcode_message, isUnbindingFlowPasscode: Boolean? = false, titleDescriptionResId: Int = -1): PasscodeDialog {
        this.listener = listener
        this.titleResId = titleResId
        isFingerEnabled = finger
        this.isComplexLogic = isComplexLogic
        this.count = count
        this.errorTextResId = errorTextResId
        this.titleDescriptionResId = titleDescriptionResId
        this.isCancelable = cancelable
        // Opening the dialog for the unbinding flow starts with a clean wrong-attempt count.
        if (isUnbindingFlowPasscode == true) {
            wrongAttempts = 0
            updateResetPasscode()
        }
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog((activity
                ?: theContext)!!, R.style.ListDialog) {
            /**
             * With a pending reset alert, back opens the reset confirmation that matches the
             * cabinet binding; a cancelable dialog just closes; a non-cancelable one asks whether
             * to leave the app.
             */
            override fun onBackPressed() {
                if (PasscodeProvider.isNeedShowResetPasswordAlert()) CabinetConnectionManager.isTerminalBoundToCab.let {
                    if (it) resetPasscodeAppCabinetIsBound() else resetPasscodeAppCabinetNotBound()
                } else if (this@PasscodeDialog.isCancelable) {
                    if (this@PasscodeDialog.isComplexLogic) this@PasscodeDialog.isSucceedOperationDismiss = false
                    dismiss()
                } else exit()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _vb = PasscodeDlgBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fields set through setSettings, the listener among them, are not written to the bundle
        // in this class, so a recreated dialog closes itself as a successful dismissal instead of
        // running without them.
        if (savedInstanceState != null) {
            try {
                isSucceedOperationDismiss = true
                dismiss()
            } catch (e: Exception) {
            }
            return
        }
        super.onViewCreated(view, savedInstanceState)
        updateTitle(titleResId, titleDescriptionResId)

        vb.num0.setOnSafeClickListener(42) { text += "0" }

        vb.num1.setOnSafeClickListener(42) { text += "1" }

        vb.num2.setOnSafeClickListener(42) { text += "2" }

        vb.num3.setOnSafeClickListener(42) { text += "3" }

        vb.num4.setOnSafeClickListener(42) { text += "4" }

        vb.num5.setOnSafeClickListener(42) { text += "5" }

        vb.num6.setOnSafeClickListener(42) { text += "6" }

        vb.num7.setOnSafeClickListener(42) { text += "7" }

        vb.num8.setOnSafeClickListener(42) { text += "8" }

        vb.num9.setOnSafeClickListener(42) { text += "9" }

        // Drops the last digit; the text setter then refreshes the checkboxes, and an emptied
        // entry is reported to checkEffort.
        vb.delete.setOnSafeClickListener(42) { if (text.isNotEmpty()) text = text.substring(0, text.length - 1) }

        vb.finger.setOnSafeClickListener { activity?.let { biometricScan(it) } }

        vb.tvResetPass.setOnSafeClickListener { if (CabinetConnectionManager.hasBoundCabinetConnection) resetPasscodeAppCabinetIsBound() else resetPasscodeAppCabinetNotBound() }

        // Binds indicator boxes to pin slots below count and hides the rest; with count 4, pin5
        // and pin6 become GONE.
        fun CheckBox.setup(pinIndex: Int) {
            if (count > pinIndex) pin[pinIndex] = this
            else this.visibility = View.GONE
        }

        vb.pin1.setup(0)
        vb.pin2.setup(1)
        vb.pin3.setup(2)
        vb.pin4.setup(3)
        vb.pin5.setup(4)
        vb.pin6.setup(5)

        // Hardware keys work like taps on the keypad, so typed digits follow the same path as
        // touch input.
        view.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) {
                // During a lockout updateTime disables the digit buttons; key-up events are then
                // consumed without input.
                if (!vb.num0.isEnabled) return@setOnKeyListener true
                debugInfo("KeyEvent.ACTION_UP")
                // letters map to their digit as on a phone keypad
                @Suppress("SpellCheckingInspection")
                when (keyCode) {
                    KeyEvent.KEYCODE_0 -> vb.num0.performClick()
                    KeyEvent.KEYCODE_1 -> vb.num1.performClick()
                    KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_C -> vb.num2.performClick()
                    KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_F -> vb.num3.performClick()
                    KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I -> vb.num4.performClick()
                    KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_J, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_L -> vb.num5.performClick()
                    KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_O -> vb.num6.performClick()
                    KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_S -> vb.num7.performClick()
                    KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_V -> vb.num8.performClick()
                    KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_Z -> vb.num9.performClick()
                }
                return@setOnKeyListener true
            }
            debugInfo("view.setOnKeyListener: SKIPPED")
            return@setOnKeyListener false
        }

        // A dialog opened after earlier wrong attempts shows the error message and reset link at
        // once.
        if (isComplexLogic) PasscodeEffortsProvider.instance.addMe(this)
        if (wrongAttempts > 0) {
            errorInput(errorTextResId)
            updateResetPasscode()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marked again in onStart and cleared in onStop and onDismiss.
        GlobalPreferenceManager.isPinWindow.value = true
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @Suppress("Deprecation")
    override fun onStart() {
        super.onStart()
        GlobalPreferenceManager.isPinWindow.value = true
        dialog?.window?.apply {
            setWindowAnimations(R.style.DialogAnimation)
            setDimAmount(0.5f)
            setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }
        // The finger button appears and scanning starts only when a sensor is usable, finger is
        // enabled in setSettings and, under complex logic, BootReceiver.canShowFinger allows it;
        // the scan then replaces the title text.
        if (isAdded) {
            activity?.let { activity ->
                if (checkSensorState(activity) && (!isComplexLogic || BootReceiver.canShowFinger())) {
                    if (isFingerEnabled) {
                        vb.finger.visibility = View.VISIBLE
                        vb.title.setText(R.string.ui_enter_passcode_or_finger)
                        biometricScan(activity)
                    }
                }
                PasscodeEffortsProvider.instance.addMe(this)
            }
        }
        if (isDebugBuild() && arrayOf("6669", "7442").contains("7877"))
            arrayOf("0000", "000000", "1111", "111111").forEach {
                if (PasscodeProvider.isCorrectPasscode(it)) automaticPasscode(it)
            }
    }

    /**
     * Replays pass as taps on the digit buttons on the main thread, 200 ms apart, so text grows
     * one digit per step as with manual input; a failure on one digit is ignored and the loop
     * moves on.
     */
    private fun automaticPasscode(pass: String) {
        showToast("DEBUG: automation for $pass", Toast.LENGTH_SHORT)

        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                for (ch in pass) try {
                    delay(200) // воспроизводим ручной ввод
                    when (ch) {
                        '0' -> vb.num0.performClick()
                        '1' -> vb.num1.performClick()
                        '2' -> vb.num2.performClick()
                        '3' -> vb.num3.performClick()
                        '4' -> vb.num4.performClick()
                        '5' -> vb.num5.performClick()
                        '6' -> vb.num6.performClick()
                        '7' -> vb.num7.performClick()
                        '8' -> vb.num8.performClick()
                        '9' -> vb.num9.performClick()
                    }
                } catch (ex: Exception) { }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onPause() {
        // Stops any running biometric or fingerprint scan so it does not go on while the dialog is
        // paused.
        cancelBiometricPrompt?.cancel()
        super.onPause()
    }

    override fun onStop() {
        try {
            // Locks the shared listener list while unregistering, so the provider does not see
            // this dialog after it stops.
            synchronized(PasscodeEffortsProvider.instance.listeners) { PasscodeEffortsProvider.instance.removeMe(this) }
        } catch (e: Exception) {
            e.printStackTraceDebug()
        }
        try {
            GlobalPreferenceManager.isPinWindow.value = false
            // A cancelable dialog is closed when its host stops, with state loss allowed because
            // saved state may already be written; a non-cancelable one stays.
            if (isCancelable) dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTraceDebug()
        }
        super.onStop()
    }

    override fun onDismiss(dialog: DialogInterface) {
        listener?.onPasscodeDialogDismiss(isSucceedOperationDismiss)
        GlobalPreferenceManager.isPinWindow.value = false
        super.onDismiss(dialog)
    }

    override fun onDestroy() {
        // Clears the binding; _vb is null from here on, and vb would throw.
        _vb = null
        super.onDestroy()
    }

    /**
     * Every change refreshes the indicator boxes. With count 4, "12" only resets the background,
     * "" reports the current count to checkEffort, and "1234" goes to the listener.
     */
    var text: String = ""
        set(value) {
            field = value
            updateChecked()
            if (value.length < count) {
                if (value.isNotEmpty()) vb.background.setBackgroundResource(R.drawable.drw_pin)
                else {
                    PasscodeEffortsProvider.instance.checkEffort(wrongAttempts, this)
                }
            } else listener?.run {
                // isCorrectText always runs first. Only a failed check under complex logic adds a
                // wrong attempt; errorInput then clears the entry, which calls checkEffort again
                // with the new count.
                if (!isCorrectText(text) && isComplexLogic) {
                    wrongAttempts++
                    PasscodeEffortsProvider.instance.checkEffort(wrongAttempts, this@PasscodeDialog, true)
                    errorInput(errorTextResId)
                    updateResetPasscode()
                } else {
                    vb.background.setBackgroundResource(R.drawable.drw_pin)
                    correctValue(text.toString(), this@PasscodeDialog)
                }
            } ?: run {//Просто проверка на корректность пинкода
                isSucceedOperationDismiss = true
                dismiss()
            }
        }

    fun updateChecked() {
        // Box i is checked when text has more than i digits; null slots are skipped.
        pin.forEachIndexed { index, cb ->
            cb?.isChecked = index < text.length
        }
    }

    /**
     * Tells the listener first, then clears the wrong-attempt count and next-allowed time and
     * unlocks the keypad through updateTime.
     */
    private fun goodBiometricAuth() {
        listener?.goodBiometricAuth(this)
        wrongAttempts = 0L
        GlobalPreferenceManager.passCodeNexTime.value = 0L
        _vb?.background?.setBackgroundResource(R.drawable.drw_pin)
        updateTime(false, "0", "0")
    }

    fun clearText() { text = "" }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun biometricScan(context: Activity) {
        // Starts a new cancellation signal on each scan so onPause can stop the one currently
        // running.
        if (BiometricUtils.isBiometricPromptEnabled()) {
            cancelBiometricPrompt = CancellationSignal()
            BiometricPrompt.Builder(context)
                .setTitle(getString(R.string.ui_login))
                .setSubtitle(getString(R.string.ui_biometric_login_sub))
                .setNegativeButton(getString(R.string.ui_cancel), context.mainExecutor) { _, _ -> }
                .build()
                .authenticate(cancelBiometricPrompt ?: return, context.mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                        super.onAuthenticationError(errorCode, errString)
                        // When no biometrics are enrolled, the finger button is hidden and the
                        // plain title set in setSettings comes back.
                        if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS) {
                            _vb?.finger?.visibility = View.GONE
                            updateTitle(titleResId)
                        }
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        goodBiometricAuth()
                    }

                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        errorInput(R.string.ui_incorrect_auth)
                    }
                })
        } else if (checkSensorState(context)) {
            showToast(R.string.ui_use_finger_scanner)
            cancelBiometricPrompt = CancellationSignal()
            FingerprintManagerCompat.from(context).authenticate(null, 0, cancelBiometricPrompt, @Suppress("DEPRECATION")
            object : FingerprintManagerCompat.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    goodBiometricAuth()
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    errorInput(R.string.ui_incorrect_auth)
                }
            }, null)
        }
    }

    /**
     * Called by PasscodeEffortsProvider, possibly off the main thread, so view work is posted to
     * the UI thread and skipped once the binding is gone.
     */
    override fun updateTime(isError: Boolean, minute: String, second: String) {
        if (!isAdded) return
        activity?.runOnUiThread {
            if (_vb != null) {
                if (isError && vb.errorMessage != null) {
                    // During a lockout the pin row gives way to a countdown message built from
                    // minute and second, and the keypad is disabled until a call with isError
                    // false.
                    vb.pinFrame.visibility = View.GONE
                    vb.errorMessage.visibility = View.VISIBLE
                    vb.errorMessage.text = theString(R.string.ui_incorrect_passcode_time_message, minute, second)
                    setStateButtons(false)
                } else {
                    vb.pinFrame.visibility = View.VISIBLE
                    vb.errorMessage.visibility = View.GONE
                    setStateButtons(true)
                }
                updateResetPasscode()
            }
        }
    }

    private fun setStateButtons(isEnable: Boolean) {
        vb.num0.isEnabled = isEnable
        vb.num1.isEnabled = isEnable
        vb.num2.isEnabled = isEnable
        vb.num3.isEnabled = isEnable
        vb.num4.isEnabled = isEnable
        vb.num5.isEnabled = isEnable
        vb.num6.isEnabled = isEnable
        vb.num7.isEnabled = isEnable
        vb.num8.isEnabled = isEnable
        vb.num9.isEnabled = isEnable
        vb.delete.isEnabled = isEnable
    }

    /**
     * Clears the entry, which also calls checkEffort, then vibrates and shows the error;
     * exceptions such as a missing binding are swallowed so late callbacks cannot crash.
     */
    fun errorInput(@StringRes errorTextResId: Int) = try {
        clearText()
        Vibrator.vibrateButton(500)
        vb.background.setBackgroundResource(R.drawable.drw_margin_call)
        vb.errorMessage.visibility = View.VISIBLE
        vb.errorMessage.setText(errorTextResId)
    } catch (_: Exception) {
    }

    fun updateResetPasscode() {
        // The reset link appears after the first wrong attempt; INVISIBLE keeps its layout space
        // when hidden. Each call underlines the whole current text again.
        if (wrongAttempts >= 1) {
            _vb?.tvResetPass?.visibility = View.VISIBLE
            _vb?.tvResetPass?.text = vb.tvResetPass.text?.let { SpannableString(it).apply { setSpan(UnderlineSpan(), 0, it.length, 0) } }
        } else _vb?.tvResetPass?.visibility = View.INVISIBLE
    }

    /**
     * Stores the ids so later title changes can restore them; a description of -1 hides the
     * description view.
     */
    fun updateTitle(@StringRes titleResId: Int, @StringRes titleDescriptionResId: Int = -1) {
        this.titleResId = titleResId
        _vb?.title?.setText(titleResId)
        this.titleDescriptionResId = titleDescriptionResId
        if (titleDescriptionResId == -1)
            _vb?.description?.visibility = View.GONE
        else _vb?.description?.setText(this.titleDescriptionResId)
    }

    fun show(fragmentManager: FragmentManager?): PasscodeDialog {
        if (fragmentManager != null) {
            // Does nothing if a fragment with TAG is already added and visible, so repeated calls
            // do not stack dialogs; a null manager is ignored.
            if (fragmentManager.findFragmentByTag(TAG)?.isAdded == true && fragmentManager.findFragmentByTag(TAG)?.isVisible == true) return this
            show(fragmentManager, TAG)
        }
        return this
    }

    /**
     * Asks for confirmation; on yes it resets the passcode, goes back to logon on the TTS tab and
     * closes the dialog as a success.
     */
    private fun resetPasscodeAppCabinetNotBound() {
        fragmentManager?.let {
            Alert()
                .setTitle(R.string.app_name)
                .setTitleMessage(R.string.msg_warning_reset_passcode)
                .setMessage(R.string.msg_warning_delete_passcode_without_linked_cabinet_note)
                .setCanRestore(false).setButtons(R.string.ui_no, R.string.ui_yes).setOnAlertClickListener(object : Alert.OnAlertClickListener {
                    override fun done() {
                        isSucceedOperationDismiss = true
                        resetPasscodeAndStartLogon(AccountApiType.TTS)
                        dismiss()
                    }

                    override fun cancel() {}
                })
                .show(it)
        }
    }

    /**
     * Same confirmation as the unbound case, but on yes it first force-unbinds the device from the
     * cabinet connection.
     */
    private fun resetPasscodeAppCabinetIsBound() {
        fragmentManager?.let {
            Alert()
                .setTitle(R.string.app_name)
                .setTitleMessage(R.string.msg_warning_reset_passcode)
                .setMessage(R.string.msg_warning_delete_passcode_if_cabinet_is_linked_note)
                .setCanRestore(false).setButtons(R.string.ui_no, R.string.ui_yes).setOnAlertClickListener(object : Alert.OnAlertClickListener {
                    override fun done() {
                        isSucceedOperationDismiss = true
                        resetPasscodeCabinetActions()
                        dismiss()
                    }

                    override fun cancel() {}
                })
                .show(it)
        }
    }

    /**
     * Order matters: the counter is zeroed and the passcode reset before the listener hears of it,
     * and the logon form is prepared before startLogOn runs.
     */
    fun resetPasscodeAndStartLogon(accountApiType: AccountApiType) {
        wrongAttempts = 0
        PasscodeProvider.resetPasscodeTerminalActions()
        listener?.onResetPasscodeSucceedCallback()
        (activity as? AppLogon)?.let {
            it.logic?.also {
                // The logon form is touched only when the right-hand sub logic is missing or a
                // LogonControls; then the password is cleared, storing it is unchecked and the tab
                // for accountApiType is selected.
                if (it.subLogicRight == null || it.subLogicRight is LogonControls) {
                    ((it.subLogicRight?.also { logonControls->
                        (logonControls as? LogonControls)?.let {
                            it.holder?.editPassword?.text?.clear()
                            it.holder?.chStorePwd?.isChecked = false
                            it.holder?.enableTtsOrCabinetTab(accountApiType.id)
                        }
                    }))
                }
            }
        }
        startLogOn(activity, false, true)
    }

    /**
     * Unbinds before the shared reset so logon begins with no cabinet link.
     */
    private fun resetPasscodeCabinetActions() {
        CabinetConnectionManager.theAppCabinetConnection?.unbindDeviceForce(true)
        resetPasscodeAndStartLogon(AccountApiType.TTS)
    }

    /**
     * Asks before leaving; on confirmation it stops the app's handlers and finishes the host
     * activity.
     */
    private fun exit() {
        Alert().setTitle(R.string.app_name)
            .setMessage(R.string.alert_exit).setCanRestore(false).setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun done() {
                    isSucceedOperationDismiss = true
                    theApp.terminateAppHandlers()
                    activity?.finish()
                }

                override fun cancel() {}
            }).show(fragmentManager)
    }
}
