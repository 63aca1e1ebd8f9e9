/*
 * Runs a full-screen passcode dialog. Digit, delete, biometric and reset taps, plus hardware keys
 * mapped to digits, are forwarded to the superclass's viewModel. The viewModel answers through the
 * overridden callbacks, which draw a row of dot checkboxes, the description, the error or lockout
 * message and the keypad's enabled state. Result listeners for the add-biometric,
 * disconnect-anyway, reset and close-application dialogs are registered in onCreate. The binding
 * only exists from onCreateView on, so callbacks that touch it must come after that. A biometric
 * prompt is built lazily and cancelled in onDestroy, and debug builds can type a known code
 * automatically in onStart.
 */
package quamelio.terminal5.app.dialogs.passcode

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.view.ContextThemeWrapper
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import fxopen.mobile.trader.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import lv.dradanex.core.android.ui.gone
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setTextOrHide
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.android.ui.setupOnBackPressedCallback
import dradanex.quamelio.terminal.BuildConfig
import dradanex.quamelio.terminal.databinding.DialogPasscodeBinding
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute
import quamelio.terminal5.helper.getMinFromSeconds
import quamelio.terminal5.helper.getSecFromSeconds
import quamelio.terminal5.helper.isDebugBuild

class PasscodeViewController : PasscodeViewInterface() {

    /**
     * Assigned in onCreateView; any override that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogPasscodeBinding

    /**
     * One checkbox per passcode character, in display order; rebuilt only by setNumberCharacters.
     */
    private val listCheckBox = mutableListOf<CheckBox>()

    /**
     * Evaluates to null when there is no context at first access, and lazy caches that null, so
     * every later call through ?. does nothing. Callbacks run on the main executor, so they can
     * call the viewModel directly.
     */
    private val biometricPrompt by lazy {
        context?.let {
            val executor = ContextCompat.getMainExecutor(it)
            BiometricPrompt(
                this,
                executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)
                        // Only the no-enrolled-biometrics error is reported; other errors, such as
                        // the user cancelling, are ignored here.
                        if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
                            viewModel.errorBiometricAuth()
                        }
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        viewModel.goodBiometricAuth()
                    }

                    // Called for a rejected attempt while the prompt stays open, unlike
                    // onAuthenticationError, which ends the prompt.
                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        viewModel.failBiometricAuth()
                    }
                })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frameless style works with the match-parent layout set in onStart to make the dialog
        // cover the screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialogTheme)
        // All four result listeners are registered here, before any view exists, so answers from
        // child dialogs are routed to the viewModel or the activity.
        subscribeOnResultAddBiometricDialog()
        subscribeOnResultDisconnectAnywayDialog()
        subscribeOnResultResetPasscodeDialog()
        subscribeOnResultCloseApplicationDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        this.binding = DialogPasscodeBinding.inflate(inflater, container, false)
        initButtonsClickListeners(this.binding)
        subscribeOnBackPressed()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same flag that subscribeOnBackPressed reads, so outside taps and the back key follow one
        // rule.
        isCancelable = viewModel.params.isCancelable
        setKeyboardListener(view)
    }

    override fun onStart() {
        super.onStart()
        // Applied after super.onStart(), when the dialog is shown, so it replaces the window's
        // default dialog size.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        automaticPerformingEnterPasscode()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a prompt that is still open, so its callbacks no longer reach the viewModel after
        // destroy.
        biometricPrompt?.cancelAuthentication()
    }

    /**
     * Each key sends one literal digit; accumulation, length and validation all happen in the
     * viewModel. Every button shares the PRESS_DELAY argument.
     */
    private fun initButtonsClickListeners(binding: DialogPasscodeBinding) {
        binding.num0.setSafeOnClickListener(PRESS_DELAY) { viewModel.addSymbolCode("0") }
        binding.num1.setSafeOnClickListener(PRESS_DELAY) { viewModel.addSymbolCode("1") }
        binding.num2.setSafeOnClickListener(PRESS_DELAY) { viewModel.addSymbolCode("2") }
        binding.num3.setSafeOnClickListener(PRESS_DELAY) { viewModel.addSymbolCode("3") }
        binding.num4.setSafeOnClickListener(PRESS_DELAY) { viewModel.addSymbolCode("4") }
        binding.num5.setSafeOnClickListener(PRESS_DELAY) { viewModel.addSymbolCode("5") }
        binding.num6.setSafeOnClickListener(PRESS_DELAY) { viewModel.addSymbolCode("6") }
        binding.num7.setSafeOnClickListener(PRESS_DELAY) { viewModel.addSymbolCode("7") }
        binding.num8.setSafeOnClickListener(PRESS_DELAY) { viewModel.addSymbolCode("8") }
        binding.num9.setSafeOnClickListener(PRESS_DELAY) { viewModel.addSymbolCode("9") }
        binding.delete.setSafeOnClickListener(PRESS_DELAY) { viewModel.deleteSymbolCode() }
        binding.finger.setSafeOnClickListener(PRESS_DELAY) { viewModel.useBiometricAuth() }
        binding.btnResetPasscode.setSafeOnClickListener(PRESS_DELAY) { viewModel.showDialogResetPasscode() }
    }

    /**
     * The listener only gets events while the view has focus. For example, KEYCODE_K is in
     * NUM5_KEYCODES, so it clicks num5, which sends "5" through the same listener as a tap.
     */
    private fun setKeyboardListener(view: View) {
        // Every key-up event is consumed, matched keys press the corresponding digit button
        view.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) {
                when (keyCode) {
                    in NUM1_KEYCODES -> binding.num1.performClick()
                    in NUM2_KEYCODES -> binding.num2.performClick()
                    in NUM3_KEYCODES -> binding.num3.performClick()
                    in NUM4_KEYCODES -> binding.num4.performClick()
                    in NUM5_KEYCODES -> binding.num5.performClick()
                    in NUM6_KEYCODES -> binding.num6.performClick()
                    in NUM7_KEYCODES -> binding.num7.performClick()
                    in NUM8_KEYCODES -> binding.num8.performClick()
                    in NUM9_KEYCODES -> binding.num9.performClick()
                    in NUM0_KEYCODES -> binding.num0.performClick()
                    else -> { }
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * Rebuilds only when the count changes. Calling it with 4 and then 6 clears the 4 boxes and
     * adds 6 new unchecked ones. A second call with 6 keeps the existing boxes and their checked
     * state. A count of 0 leaves the frame empty.
     */
    override fun setNumberCharacters(number: Int) {
        if (listCheckBox.size != number) {
            binding.pinFrame.removeAllViews()
            listCheckBox.clear()
            repeat(number) {
                listCheckBox.add(CheckBox(ContextThemeWrapper(context, R.style.UiKitPasscodeDigits)).apply {
                    id = View.generateViewId()
                    layoutParams = ViewGroup.MarginLayoutParams(
                        resources.getDimensionPixelSize(R.dimen.space_more2),
                        resources.getDimensionPixelSize(R.dimen.space_more2)
                    ).apply {
                        // Square boxes of space_more2, with space_less2 on each side.
                        val sizePx = resources.getDimensionPixelSize(R.dimen.space_less2)
                        marginStart = sizePx
                        marginEnd = sizePx
                    }
                    isChecked = false
                    // Removing the default tick leaves the background drawable as the only visible
                    // mark.
                    buttonDrawable = null
                    setBackgroundResource(R.drawable.bg_btn_round_min)
                })
                binding.pinFrame.addView(listCheckBox.last())
            }
        }
    }

    override fun setOnUiSymbols(code: String, errorCode: Int?, lockedSeconds: Long) {
        // Clamped so a code longer than the row still fills it exactly. For example, "12345" with
        // 4 boxes gives 4, and an empty code gives 0.
        val checkedBoxesCount = code.length.coerceIn(0, listCheckBox.size)
        // A lockout counts as an error even when errorCode is null.
        val isErrorState = errorCode != null || lockedSeconds > 0

        // In the error state only the background changes and isChecked keeps its last value. With
        // no error, code "12" and 4 boxes, boxes 0 and 1 are checked.
        listCheckBox.forEachIndexed { id, checkBox ->
            if (isErrorState) {
                checkBox.setBackgroundResource(R.drawable.bg_btn_round_min_error)
            } else {
                checkBox.setBackgroundResource(R.drawable.bg_btn_round_min)
                checkBox.isChecked = id < checkedBoxesCount
            }
        }
    }

    /**
     * Written as an expression, so the when must cover every State. Validation and update show the
     * same prompt.
     */
    override fun setOnUiState(state: PasscodeDialogRoute.State) = when (state) {
        PasscodeDialogRoute.State.CreatePasscode -> binding.description.setTextOrHide(R.string.ui_enter_new_passcode)
        PasscodeDialogRoute.State.ConfirmPasscode -> binding.description.setTextOrHide(R.string.ui_confirm_new_passcode)
        PasscodeDialogRoute.State.ValidationPasscode -> binding.description.setTextOrHide(R.string.ui_enter_passcode)
        PasscodeDialogRoute.State.UpdatePasscode -> binding.description.setTextOrHide(R.string.ui_enter_passcode)
    }

    /**
     * Disables the keypad while seconds remain; the text gets minutes and seconds from the
     * helpers. Zero or a negative value hides the message and enables the keypad again.
     */
    override fun setOnLockedInput(second: Long) {
        if (second > 0) {
            binding.errorMessage.setTextOrHide(getString(R.string.ui_incorrect_passcode_time_message, second.getMinFromSeconds(), second.getSecFromSeconds()))
            setStateButtons(false)
        } else {
            binding.errorMessage.gone()
            setStateButtons(true)
        }
    }

    override fun isEnabledBiometric(isEnable: Boolean) {
        binding.finger.setVisibility(isEnable)
    }

    override fun isEnabledResetPinCode(isEnable: Boolean) {
        binding.btnResetPasscode.setVisibility(isEnable)
    }

    /**
     * Writes the same errorMessage view as setOnLockedInput, so whichever runs last decides what
     * is shown.
     */
    override fun errorState(errorCode: Int?) {
        binding.errorMessage.setTextOrHide(errorCode, true)
    }

    override fun openBiometric() {
        // BiometricPrompt needs a negative button text when device credentials are not allowed;
        // without it, build() throws.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.ui_login))
            .setSubtitle(getString(R.string.ui_biometric_login_sub))
            .setNegativeButtonText(getString(R.string.ui_cancel))
            .build()
        // If the prompt could not be created, nothing is shown and no callback fires.
        biometricPrompt?.authenticate(promptInfo)
    }

    /**
     * These three only navigate; their results come back through the listeners registered in
     * onCreate.
     */
    override fun openDialogAddBiometric() = PasscodeDialogRoute.addBiometric(this)

    override fun openDialogDisconnectAnyway() = PasscodeDialogRoute.openDialogDisconnectAnyway(this)

    override fun openResetDialog(isCabinetConnectionExist: Boolean) = PasscodeDialogRoute.showResetPasscodeDialog(this, isCabinetConnectionExist)

    private fun subscribeOnResultAddBiometricDialog() {
        // Passes the dialog's result to isAddBiometric as it arrives.
        PasscodeDialogRoute.listenerAddBiometricDialogResult(this, viewModel::isAddBiometric)
    }

    private fun subscribeOnResultDisconnectAnywayDialog() {
        PasscodeDialogRoute.listenerDisconnectAnywayDialogResult(this) {   viewModel.disconnectAnyway() }
    }

    private fun subscribeOnResultResetPasscodeDialog() {
        PasscodeDialogRoute.listenerResetPasscodeDialogResult(this) { viewModel.resetCode() }
    }

    private fun subscribeOnResultCloseApplicationDialog() {
        // finishAffinity closes this activity and the ones below it with the same affinity, ending
        // the app's task.
        PasscodeDialogRoute.listenerCloseApplicationDialogResult(this) { requireActivity().finishAffinity() }
    }

    /**
     * If the dialog is not cancelable, back asks to close the app instead of dismissing. If it is
     * cancelable, the callback disables itself before dismiss, so a later back press is not caught
     * again.
     */
    private fun subscribeOnBackPressed(): OnBackPressedCallback? = setupOnBackPressedCallback {
        if (!viewModel.params.isCancelable) {
            PasscodeDialogRoute.showCloseApplicationDialog(this@PasscodeViewController)
        } else {
            it.isEnabled = false
            dismiss()
        }
    }

    /**
     * Covers the ten digits and delete only; finger and btnResetPasscode keep their state during a
     * lockout.
     */
    private fun setStateButtons(isEnable: Boolean) {
        binding.num0.isEnabled = isEnable
        binding.num1.isEnabled = isEnable
        binding.num2.isEnabled = isEnable
        binding.num3.isEnabled = isEnable
        binding.num4.isEnabled = isEnable
        binding.num5.isEnabled = isEnable
        binding.num6.isEnabled = isEnable
        binding.num7.isEnabled = isEnable
        binding.num8.isEnabled = isEnable
        binding.num9.isEnabled = isEnable
        binding.delete.isEnabled = isEnable
    }

    /**
     * Runs on every onStart, but only in debug builds with the automaticPasscode flag and only
     * while validating.
     */
    private fun automaticPerformingEnterPasscode() {
        if (isDebugBuild() && BuildConfig.automaticPasscode) {
            if (viewModel.uiState.value == PasscodeDialogRoute.State.ValidationPasscode) {
                // Tries AUTOMATIC_CODES in order and takes the first the viewModel accepts. If
                // none match, nothing is typed.
                val pass = AUTOMATIC_CODES.firstOrNull { viewModel.isCorrectPasscode(it) }
                if (pass != null) {
                    // Tied to lifecycleScope, so the typing coroutine is cancelled with the
                    // fragment.
                    lifecycleScope.launch {
                        pass.forEach {
                            runCatching {
                                // Each digit waits 200 ms and then clicks its button, so "1111"
                                // takes at least 800 ms and goes through the normal click path.
                                delay(200.milliseconds)
                                when (it) {
                                    '0' -> binding.num0.performClick()
                                    '1' -> binding.num1.performClick()
                                    '2' -> binding.num2.performClick()
                                    '3' -> binding.num3.performClick()
                                    '4' -> binding.num4.performClick()
                                    '5' -> binding.num5.performClick()
                                    '6' -> binding.num6.performClick()
                                    '7' -> binding.num7.performClick()
                                    '8' -> binding.num8.performClick()
                                    '9' -> binding.num9.performClick()
                                    else -> { }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Shared by every keypad listener in initButtonsClickListeners.
         */
        private const val PRESS_DELAY = 42

        /**
         * Order matters: the first code the viewModel accepts is typed.
         */
        private val AUTOMATIC_CODES = listOf("0000", "000000", "1111", "111111")

        // Phone keypad layout: each digit also accepts its letters
        private val NUM0_KEYCODES = listOf(KeyEvent.KEYCODE_0)
        /**
         * Like 0, the 1 key has no letters.
         */
        private val NUM1_KEYCODES = listOf(KeyEvent.KEYCODE_1)
        private val NUM2_KEYCODES = listOf(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_C)
        private val NUM3_KEYCODES = listOf(KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_F)
        private val NUM4_KEYCODES = listOf(KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I)
        private val NUM5_KEYCODES = listOf(KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_J, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_L)
        private val NUM6_KEYCODES = listOf(KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_O)
        /**
         * 7 and 9 each take four letters, as on a phone keypad.
         */
        private val NUM7_KEYCODES = listOf(KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_S)
        private val NUM8_KEYCODES = listOf(KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_V)
        private val NUM9_KEYCODES = listOf(KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_Z)
    }
}
