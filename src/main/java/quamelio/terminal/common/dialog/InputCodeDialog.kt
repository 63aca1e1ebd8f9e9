/*
 * Shows a modal where the user enters a multi-factor code and reports the outcome to an
 * InputDialogListener. Callers set it up with setListener, and optionally setThirdButton, setHint
 * and setButtonSaveText, before it is shown. onViewCreated binds the views and click handlers, and
 * onResume applies the SendCodeResponse: error text, contact details, a length limit, clipboard
 * prefill and the input type. Submit, resend and close each notify the listener and then null it,
 * so later cancel and dismiss callbacks skip it. A CountDownTimer driven by resendIn keeps the
 * resend button disabled until it finishes; updateTimer restarts it and onDismiss cancels it.
 */
package quamelio.terminal.common.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import fxopen.mobile.trader.R
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal5.cabinet.MfaLogic
import quamelio.terminal5.cabinet.mfa.MfaModel
import quamelio.terminal5.cabinet.mfa.MfaType
import quamelio.terminal5.cabinet.retrofit.types.mfa.SendCodeResponse
import quamelio.terminal5.helper.getClipboard
import quamelio.terminal5.helper.hideKeyboard
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString

class InputCodeDialog : RotatableDialogFragment() {

    /**
     * buttonResIdSubmitCode and buttonResIdResendCode are the values passed as which to
     * InputDialogListener.onClick, so the listener can tell a submitted code from a resend
     * request.
     */
    companion object {
        const val TAG = "IntegerInputDialog"
        val btnResIdCloseCross = R.id.close_cross
        val btnResIdThirdVariant = R.id.btnThirdVariant
        val buttonResIdResendCode = R.id.button_resend_code
        val buttonResIdSubmitCode = R.id.button_send_code
    }

    private var value: String = ""
    private var title: String = ""
    private var hint: String? = null
    /**
     * Only saved and restored under the "hasDefaultBtn" key.
     */
    private var isReset: Boolean = false

    private var buttonSaveText: String? = null
    private var btnThirdVariantText: String? = null
    private var btnThirdVariantLogic: (() -> Unit)? = null
    private var isAutoPassGenericMfa: Boolean? = null


    private var buttonSend: Button? = null
    private var btnThirdVariant: Button? = null
    private var buttonResend: Button? = null
    private var inputValue: EditText? = null
    private var error: TextView? = null
    private var codeDetails: TextView? = null
    private var codeTimerText: TextView? = null
    /**
     * Drives the error text, masked contact, expected code length and resend countdown. A null
     * value hides the resend button, and the length then falls back to the MFA type default.
     */
    private var mfaSendCodeInfo: SendCodeResponse? = null
    private var mfaModel: MfaModel? = null
    private var mfa: MfaLogic? = null

    var listener: InputDialogListener? = null
    private var isIntegerCode: Boolean = true

    private var countDownTimer: CountDownTimer? = null

    /**
     * Besides onClick, the listener also receives the dialog's cancel and dismiss events, but only
     * until it is nulled.
     */
    interface InputDialogListener : DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
        fun onClick(which: Int, value: String)
    }

    /**
     * Returns this for chaining. It must run before the view is created, because onViewCreated and
     * onResume read these fields.
     */
    fun setListener(title: String, mfa: MfaLogic, method: MfaModel, codeInfo: SendCodeResponse?, isIntegerCode: Boolean, listener: InputDialogListener?): InputCodeDialog {
        this.title = title
        this.isIntegerCode = isIntegerCode
        this.listener = listener
        mfaSendCodeInfo = codeInfo
        mfaModel = method
        this.mfa = mfa
        return this
    }

    /**
     * The third button is shown only when btnThirdVariantText is non-empty. Its click runs
     * btnThirdVariantLogic without dismissing the dialog or notifying the listener.
     */
    fun setThirdButton(btnThirdVariantText: String, btnThirdVariantLogic: () -> Unit, isAutoPassGenericMfa: Boolean?) {
        this.btnThirdVariantText = btnThirdVariantText
        this.btnThirdVariantLogic = btnThirdVariantLogic
        this.isAutoPassGenericMfa = isAutoPassGenericMfa
    }

    fun setHint(hint: String?) {
        this.hint = hint
    }

    fun setButtonSaveText(text: String?): InputCodeDialog {
        buttonSaveText = text
        return this
    }

    /**
     * Requires an attached activity; the content comes from onCreateView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(activity!!, R.style.ListDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.value_input_code_dlg, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the fields are copied into views, so whatever it sets on them is what the
        // views show.
        load(savedInstanceState)
        view.findViewById<TextView>(R.id.dlgTitle).text = title
        error = view.findViewById<TextView>(R.id.error_message)
        codeDetails = view.findViewById<TextView>(R.id.code_details)
        inputValue = view.findViewById(R.id.input_value)
        buttonSend = view.findViewById(buttonResIdSubmitCode)
        btnThirdVariant = view.findViewById(btnResIdThirdVariant)
        buttonResend = view.findViewById(buttonResIdResendCode)
        codeTimerText = view.findViewById<TextView>(R.id.code_timer)
        // Starts hidden; onResume then shows any server error message.
        error?.visibility = View.GONE
        hint?.let { inputValue?.hint = it }
        if (!buttonSaveText.isNullOrEmpty()) buttonSend?.text = buttonSaveText

        // On every edit, the send button is enabled only while the text is non-empty, without
        // showing the error label.
        inputValue?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                isNotEmptyCode(editable.toString(), false)
            }
        })

        // The keyboard's Go, Send or Done action submits like the send button. Returning true
        // consumes the action.
        inputValue?.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                processEnteredCode(textView.text.toString())
                true
            } else false
        }
        if (!btnThirdVariantText.isNullOrEmpty()){
            btnThirdVariant?.visibility = View.VISIBLE
            btnThirdVariant?.text = btnThirdVariantText
            btnThirdVariant?.setOnSafeClickListener { btnThirdVariantLogic?.invoke() }
        } else  btnThirdVariant?.visibility = View.GONE


        buttonSend?.setOnSafeClickListener {
            // Null text becomes "", which processEnteredCode rejects.
            processEnteredCode(inputValue?.text?.toString() ?: "")
        }

        // Passes an empty value. The listener is nulled before dismissing, so onDismiss does not
        // reach it.
        buttonResend?.setOnSafeClickListener {
            listener?.onClick(buttonResIdResendCode, "")
            listener = null
            dismissAllowingStateLoss()
        }

        // Reports the cancel with a null dialog, unlike the system cancel path in onCancel.
        view.findViewById<View>(R.id.close_cross).setOnSafeClickListener {
            listener?.onCancel(null)
            listener = null
            dismissAllowingStateLoss()
        }

        // The resend button appears only when the response carries resendIn, and initTimer keeps
        // it disabled until the countdown ends.
        if (mfaSendCodeInfo?.resendIn.isNotNullOrBlank()) {
            initTimer()
            buttonResend?.visibility = View.VISIBLE
        } else {
            buttonResend?.visibility = View.GONE
        }
    }

    /**
     * A non-empty code is sent with the submit ID and closes the dialog. An empty one vibrates and
     * shows the error label through isNotEmptyCode.
     */
    private fun processEnteredCode(codeValue: String) {
        inputValue?.let { it.hideKeyboard() }
        if (isNotEmptyCode(codeValue, true)) {
            listener?.onClick(buttonResIdSubmitCode, codeValue)
            listener = null
            dismissAllowingStateLoss()
        } else {
            Vibrator.vibrateButton()
        }
    }

    /**
     * Non-emptiness is the only check, so a code of " " counts as valid. When showErrorMessage is
     * true the label is shown in red for empty input; its text is not set here, so it shows
     * whatever text it already holds.
     */
    private fun isNotEmptyCode(s: String, showErrorMessage: Boolean): Boolean {
        val b = s.isNotEmpty()
        buttonSend?.isEnabled = b
        if (showErrorMessage) {
            error?.visibility = if (b) View.GONE else View.VISIBLE
            error?.setTextColor(theColor(if (s.isEmpty()) R.color.tt_red else R.color.tt4))
        }
        return b
    }

    private fun errorVisibility(s: String, showErrorMessage: Boolean) {
        error?.visibility = if (showErrorMessage) View.VISIBLE else View.GONE
        if (showErrorMessage) {
            error?.setTextColor(theColor(R.color.tt_red))
            error?.text = s
        } else {
            error?.setTextColor(theColor(R.color.tt4))
        }
    }

    private fun checkStringValue(inputValue: String): Boolean {
        return try {
            inputValue.length > 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Reports the dialog to analytics under its class simple name.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.sendWindowNameDialog(this.javaClass.simpleName, activity)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadDialog(this.javaClass.simpleName, activity)
        // Refreshed on every resume from the current response, so a cleared errorMessage hides the
        // label.
        error?.visibility = if (mfaSendCodeInfo?.errorMessage != null) View.VISIBLE else View.GONE
        error?.text = mfaSendCodeInfo?.errorMessage ?: ""

        // A null result from the MFA type hides the details line.
        val stringForEnterCodeDialog = mfaModel?.type?.stringForEnterCodeDialog(mfaSendCodeInfo?.maskedContact)
        if (stringForEnterCodeDialog != null) {
            codeDetails?.visibility = View.VISIBLE
            codeDetails?.text = stringForEnterCodeDialog
        } else codeDetails?.visibility = View.GONE

        // Prefers the response length, for example "6" becomes 6, and then the type's
        // defaultLength. A conversion failure leaves 0, which means no length limit and no
        // clipboard prefill.
        var len = 0
        try {
            len = mfaSendCodeInfo?.length?.toInt() ?: mfaModel?.type?.defaultLength ?: 0
        } catch (e: Exception) {}

        // Drops any existing LengthFilter but keeps the other filters, so repeated resumes do not
        // stack length limits.
        val targetFilters = ArrayList(inputValue?.filters?.filter { it !is LengthFilter } ?: emptyList())
        if (len > 0) {
            targetFilters.add(LengthFilter(len))
            // Prefill a numeric code of the expected length from the clipboard
            val clipboard = (getClipboard() ?: "").trim()
            if (clipboard.length == len && clipboard.matches(Regex("[0-9]+"))) {
                inputValue?.setText(clipboard)
            }
        }
        inputValue?.filters = targetFilters.toTypedArray()

        // Password input takes priority for types that hide the value. Otherwise Google
        // Authenticator gets a numeric keypad and every other type gets plain text.
        val isGoogle = mfaModel?.type == MfaType.GoogleAuthenticator
        val isPwd = mfaModel?.type?.hideInputValue == true
        if (isPwd) inputValue?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        else {
            if (isGoogle) inputValue?.inputType = InputType.TYPE_CLASS_NUMBER
            else inputValue?.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    /**
     * Only the title, hint and isReset are written to the bundle.
     */
    override fun saveAllValues(outState: Bundle) {
        outState.putString("dlgTitle", title)
        outState.putString("hint", hint)
        outState.putBoolean("hasDefaultBtn", isReset)
    }

    /**
     * Missing keys keep the current field values as defaults.
     */
    override fun loadValues(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            listener = savedInstanceState.getSerializable("listener") as InputDialogListener?
            title = savedInstanceState.getString("dlgTitle", title)
            hint = savedInstanceState.getString("hint", hint)
            isReset = savedInstanceState.getBoolean("hasDefaultBtn", isReset)
        }
    }

    override fun onPause() {
        // When dismissOnPause is set, the dialog dismisses before the base pause handling runs.
        if (dismissOnPause) dismiss()
        super.onPause()
    }

    /**
     * Forwards the button ID with the current text, then nulls the listener so it is notified only
     * once.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        super.onClick(dialog, which)
        listener?.onClick(which, inputValue?.text?.toString() ?: "")
        listener = null
    }

    /**
     * The listener is notified before the base cancel and then nulled, so the following dismiss no
     * longer reaches it.
     */
    override fun onCancel(dialog: DialogInterface) {
        listener?.onCancel(dialog)
        listener = null
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Stopping the timer first keeps onTick and onFinish from updating views after dismissal.
        countDownTimer?.cancel()
        listener?.onDismiss(dialog)
        super.onDismiss(dialog)
    }


    /**
     * Replaces the response, for example after a resend. Only the timer restarts here; error text,
     * details and length are re-read on the next onResume.
     */
    fun updateTimer(sendCodeResponse: SendCodeResponse?) {
        mfaSendCodeInfo = sendCodeResponse
        if (mfaSendCodeInfo?.resendIn.isNotNullOrBlank()) initTimer()
    }

    private fun initTimer() {
        // Cancels any running countdown so two timers never update the same views.
        countDownTimer?.cancel()
        buttonResend?.isEnabled = false
        // resendIn is taken as milliseconds, with one tick per second. For "30000" the text counts
        // down from about 30 while the resend button stays disabled.
        countDownTimer = object : CountDownTimer(mfaSendCodeInfo?.resendIn?.toLong()!!, 1000) {
            override fun onTick(l: Long) {
                codeTimerText?.visibility = View.VISIBLE
                codeTimerText?.text = theString(R.string.ui_resend_sec, l / 1000)
                buttonResend?.text = theString(R.string.ui_resend)
            }

            // Hides the timer line and enables resend, so the text set just before hiding is not
            // seen.
            override fun onFinish() {
                codeTimerText?.text = theString(R.string.ui_resend_code_after_time_end)
                codeTimerText?.visibility = View.GONE
                buttonResend?.isEnabled = true
            }
        }.also { it.start() }
    }
}
