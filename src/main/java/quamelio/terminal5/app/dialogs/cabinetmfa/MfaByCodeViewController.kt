/*
 * A full-screen dialog collects a multi-factor verification code and shows the state of the view
 * model it inherits from MfaByCodeViewInterface. The view model calls the setOnUi* callbacks, and
 * the symbol count it sends picks the input: a pin view with one cell per symbol, or a single
 * free-length text field. Typed text, pasted text, submit and resend all go back to the view
 * model. Errors are mapped to localized text, logged, and shown as a line colour on both inputs.
 * Key events on the dialog are handed to a lazily built screenshot service.
 */
package quamelio.terminal5.app.dialogs.cabinetmfa

import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat

import fxopen.mobile.trader.R

import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.isVisible
import lv.dradanex.core.android.ui.setTextOrHide
import lv.dradanex.core.android.ui.setOnTextChangeListener
import lv.dradanex.core.android.ui.showKeyboardForDialog
import lv.dradanex.core.android.ui.getStringFromClipboard
import lv.dradanex.core.cabinet.mfaUiManager.byCodeController.MfaByCodeViewInterface
import lv.dradanex.core.cabinet.mfaUiManager.byCodeController.MfaByCodeViewModel
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType

import org.koin.android.ext.android.getKoinScope

import dradanex.quamelio.terminal.databinding.DInputVerificationCodeBinding

import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.util.ScreenshotService

/**
 * Single fragment to input mfa code
 */
class MfaByCodeViewController : MfaByCodeViewInterface() {

    private lateinit var binding: DInputVerificationCodeBinding
    override val numberOfTrying: Int? = -1
    /**
     * Lazy, so requireActivity() runs only on first use, and the window lambda reads dialog again
     * each time it is called, so it sees the dialog once one exists.
     */
    private val screenshotService: ScreenshotService by lazy {
        ScreenshotService(requireActivity(), getKoinScope().get<SecurityGlobalPreferenceManager>(), { dialog?.window })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.CustomDialogTheme)

        // This is the first use of screenshotService, so it is built here, when the fragment
        // already has an activity.
        screenshotService.subscribeOnWriteExternalStoragePermission(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DInputVerificationCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            toolbarActions.setNavigationOnClickListener { viewModel.popBackAction() }
            btnResend.setVisibility(viewModel.needRequestCode)
            btnSubmit.setSafeOnClickListener { viewModel.verifyCode() }
            btnResend.setSafeOnClickListener { viewModel.sendCode() }

            // Masking is applied to both inputs because which one becomes visible is decided only
            // later, in setOnUiNumberSymbols.
            if (viewModel.isNeedHideCode) {
                etPin.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                pinView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                etPin.transformationMethod = AsteriskPasswordTransformationMethod()
                pinView.setMaskingChar(MASKING_CHAR.toString())
            }
        }

        // In a DialogFragment the dialog is created before the view, so the key listener attaches
        // here; if dialog were null, the safe call would skip the listener.
        setKeyListener()
    }

    override fun onStart() {
        super.onStart()
        // The window is stretched to match the whole screen on each start, and then the animation,
        // the 0.5 dim and hardware acceleration are set on the same window.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.apply {
            setWindowAnimations(R.style.DialogAnimation)
            setDimAmount(0.5f)
            setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }
    }

    override fun setOnUiLoadingState(isLoading: Boolean) {
        binding.apply {
            progressBar.setVisibility(isLoading)
        }
    }

    override fun setOnUiEnteredCode(code: String) {
        binding.apply {
            // The inequality check stops a code the field itself just reported from being written
            // back, which would fire its text listener again and reset the cursor. Only the
            // visible input is updated.
            if (containerUnlimitedLengthCode.isVisible() && etPin.text.toString() != code) {
                etPin.setText(code)
            } else if (pinView.isVisible() && pinView.text.toString() != code) {
                pinView.setText(code)
            }
        }
    }

    override fun setOnUiIsSendButtonState(buttonState: MfaByCodeViewModel.ButtonState) {
        binding.apply {
            // Both states only change the label and enabled flag; the click listener set in
            // onViewCreated calls verifyCode in either case.
            when (buttonState) {
                is MfaByCodeViewModel.ButtonState.Submit -> {
                    btnSubmit.setText(R.string.ui_submit)
                    btnSubmit.isEnabled = buttonState.isEnabled
                }
                is MfaByCodeViewModel.ButtonState.Close -> {
                    btnSubmit.setText(R.string.ui_close)
                    btnSubmit.isEnabled = buttonState.isEnabled
                }
            }
        }
    }

    override fun setOnUiIsResendEnabled(isEnabled: Boolean, remainingTimeToResend: Long) {
        binding.apply {

            btnResend.isEnabled = isEnabled

            if (isEnabled) {
                btnResend.setText(R.string.ui_resend)
                btnResend.setIconResource(R.drawable.ic_fresh)
            } else {
                // For example, a remainingTimeToResend of 30 is formatted as the string "30" into
                // ui_resend_sec, and the button shows its progress indicator instead of the
                // refresh icon.
                btnResend.text = getString(R.string.ui_resend_sec, remainingTimeToResend.toString())
                btnResend.turnOnProgressBar()
            }
        }
    }

    override fun setOnUiErrorMessage(message: String, isError: Boolean) {

        // Only these five keys are translated. Any other message, including an empty one, is shown
        // as it is.
        val errorText = when(message) {
            "MULTI_FACTOR_STATE_EXPIRED" -> getString(R.string.ui_error_mfa_state_expired)
            "REQUEST_TIMEOUT" -> getString(R.string.ui_the_request_timed_out_please_retry_the_operation)
            "NO_INTERNET_CONNECTION" -> getString(R.string.msg_check_internet_connection)
            "VALIDATION_ERROR_MESSAGE" -> getString(R.string.validation_error)
            "MESSAGING_SERVICE_ERROR" -> getString(R.string.ui_wrong_sms_service)
            else -> message
        }

        // Blank text is not logged, so a cleared error leaves no journal entry.
        writeToJournal(errorText)
        binding.tvError.setTextOrHide(errorText)

        // The colour follows isError and not the message, so an error can be coloured with no
        // text, or text can be shown in the normal colour.
        setErrorStateCode(isError)
    }

    private fun writeToJournal(strMessage: String) {
        if (strMessage.isNotBlank()) {
            FxLog.info(LogSubItem(147, arrayOf(strMessage)), AppComponent.CABINET_API, true, null)
        }
    }

    override fun setOnUiNumberSymbols(numberSymbols: Int) {
        // Example: 6 symbols with a limited-length code gives six pin cells; 7 symbols, or any
        // count when isUnlimitedLengthCode is true, gives the single text field.
        if (numberSymbols <= MAX_SYMBOLS_IN_PIN_VIEW && !viewModel.isUnlimitedLengthCode)
            setSeparateSymbols(numberSymbols)
        else
            setSingleEditText()
    }

    override fun setOnUiMfaDescription(mfaDescription: MfaByCodeViewModel.MfaDescription) {
        binding.tvEnterCode.text = when (mfaDescription.type) {
            MfaIdentityType.Type.SMS -> {
                getString(R.string.ui_enter_verification_code_that_was_sent_to_phone, mfaDescription.contact)
            }
            MfaIdentityType.Type.Email -> {
                getString(R.string.ui_enter_verification_code_that_was_sent_to_email, mfaDescription.contact)
            }
            MfaIdentityType.Type.PinCode -> getString(R.string.ui_enter_pin_code)
            MfaIdentityType.Type.GoogleAuthenticator -> getString(R.string.ui_enter_verification_code_from_google_authenticator)
            MfaIdentityType.Type.BackupCode -> getString(R.string.ui_enter_verification_code_from_list_of_backup_codes)
            MfaIdentityType.Type.Password -> getString(R.string.ui_enter_cabinet_password)
            else -> ""
        }
    }

    /**
     * The listener returns the screenshot service's result for the event, so whether a key is
     * consumed is decided entirely by that service.
     */
    private fun setKeyListener() =
        dialog?.setOnKeyListener { _, _, event ->
            return@setOnKeyListener screenshotService.onKeyEvent(event)
        }

    /**
     * Hides the pin view and sends every text change in etPin to the view model as the entered
     * code.
     */
    private fun setSingleEditText() {
        binding.apply {
            pinView.setVisibility(false)
            containerUnlimitedLengthCode.setVisibility(true)
            etPin.setOnTextChangeListener { text ->
                viewModel.setEnteredCode(text)
            }
            showKeyboardForDialog(etPin)
        }
    }

    /**
     * Sets the cell count before showing the pin view, so it appears with the right number of
     * cells.
     */
    private fun setSeparateSymbols(numberSymbols: Int) {
        binding.apply {
            containerUnlimitedLengthCode.setVisibility(false)
            pinView.setItemCount(numberSymbols)
            pinView.setVisibility(true)
            pinView.setOnTextChangeListener { text ->
                viewModel.setEnteredCode(text)
            }

            // A long press opens a one-item paste menu; it returns true, so the press is marked as
            // handled.
            pinView.setOnLongClickListener { view ->
                val popup = PopupMenu(ContextThemeWrapper(requireActivity(), R.style.MfaPopupMenu), view)
                popup.menu.add(Menu.NONE, PASTE_MENU_ITEM_ID, 0, R.string.ui_paste)
                popup.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        PASTE_MENU_ITEM_ID -> {
                            // The clipboard text is cut to the cell count; for example, "1234567"
                            // with 6 cells becomes "123456". Blank text is ignored, and non-blank
                            // text goes to the view model, not directly into the field.
                            getStringFromClipboard().take(numberSymbols).apply {
                                if (isNotBlank()) {
                                    viewModel.setEnteredCode(this)
                                }
                            }
                            // Every menu item click, even an unknown one, returns true and is
                            // treated as handled.
                            true
                        }
                        else -> true
                    }
                }
                popup.show()
                true
            }

            showKeyboardForDialog(pinView)
        }
    }

    private fun setErrorStateCode(isError: Boolean) {
        // Red marks an error and gray is the normal colour; the colour is applied to both inputs,
        // visible or not.
        val colorId = if (isError) R.color.indianRed06 else R.color.gray08
        val color = ContextCompat.getColor(requireContext(), colorId)
        binding.pinView.setLineColor(color)
        binding.containerUnlimitedLengthCode.strokeColor = color
    }

    /**
     * Shows every character as '*' instead of the platform's default mask. The length matches the
     * source text, so cursor and selection positions stay valid.
     */
    class AsteriskPasswordTransformationMethod : PasswordTransformationMethod() {
        override fun getTransformation(source: CharSequence, view: View): CharSequence {
            return PasswordCharSequence(source)
        }

        private inner class PasswordCharSequence(private val mSource: CharSequence) : CharSequence {
            override val length: Int get() = mSource.length
            override fun get(index: Int): Char = '*'
            override fun subSequence(startIndex: Int, endIndex: Int): CharSequence
                = mSource.subSequence(startIndex, endIndex)
        }
    }

    companion object {
        private const val PASTE_MENU_ITEM_ID = 1
        /**
         * The largest code length shown as separate pin cells; longer codes use the single text
         * field.
         */
        private const val MAX_SYMBOLS_IN_PIN_VIEW = 6
        /**
         * Used as the pin view's masking character when the code must be hidden.
         */
        private const val MASKING_CHAR = '*'
    }
}
