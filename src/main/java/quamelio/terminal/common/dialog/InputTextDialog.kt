/*
 * Shows a single-line text prompt whose title, button labels, save listener, cancel behaviour and
 * minimum length are set through chainable setters before the fragment is shown. onCreateView
 * inflates the binding. onViewCreated restores the listener, fills the field and wires the
 * buttons. onResume applies the title and button texts, so label changes made after a resume show
 * only on the next resume. Save hands the current text to the SelectTextListener and dismisses,
 * and that listener is the only state written to the saved bundle, through Java serialization.
 */
package quamelio.terminal.common.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import fxopen.mobile.trader.R

import java.io.Serializable

import dradanex.quamelio.terminal.databinding.ValueInputDlgTBinding

import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theString

class InputTextDialog : RotatableDialogFragment() {
    companion object {
        const val TAG = "TextSelectDlg"
    }

    /**
     * A value of -1 here makes onResume fall back to buttonSaveText and then to ui_save.
     */
    private var buttonSaveTextResId = R.string.ui_save
    private var buttonSaveText: String? = null
    private var buttonCancelTextResId = R.string.ui_cancel
    private var buttonCancelCallback: (() -> Unit)? = null
    private var buttonCancelValidation: (() -> Boolean)? = null

    /**
     * -1 means no resource title, so onResume shows the plain title string instead.
     */
    private var titleResId = -1
    private var title = ""
    private var value = ""
    private var buttonSaveListener: SelectTextListener? = null
    /**
     * -1 turns the length check off; any other value is the minimum trimmed length that Save
     * needs.
     */
    private var minLength = -1

    lateinit var vb: ValueInputDlgTBinding

    /**
     * The title is taken as literal text, and it is shown only while titleResId stays -1, meaning
     * neither setTitle nor the resource-id initDialog has been called.
     */
    fun initDialog(title: String, initValue: String, listener: SelectTextListener?) : InputTextDialog {
        this.value = initValue
        this.title = title
        buttonSaveListener = listener
        return this
    }

    @Suppress("UNUSED")
    fun initDialog(titleTextResId: Int, initValue: String) : InputTextDialog {
        this.titleResId = titleTextResId
        this.value = initValue
        return this
    }

    fun setButtonSave(textResId: Int = R.string.ui_save, listener: SelectTextListener?) : InputTextDialog {
        buttonSaveTextResId = textResId
        buttonSaveListener = listener
        return this
    }

    @Suppress("UNUSED")
    fun setButtonCancel(textResId: Int = R.string.ui_cancel, callback: (() -> Unit)?, validation: (() -> Boolean)?) : InputTextDialog {
        buttonCancelTextResId = textResId
        buttonCancelCallback = callback
        buttonCancelValidation = validation
        return this
    }

    fun setTitle(titleResId: Int) : InputTextDialog {
        this.titleResId = titleResId
        return this
    }

    /**
     * Writes straight to the bound field, so it must run only after onCreateView has set the
     * lateinit vb; called earlier it throws UninitializedPropertyAccessException.
     */
    fun setValue(valueToSet: String) : InputTextDialog {
        value = valueToSet
        vb.inputValue.setText(valueToSet)
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(activity!!, R.style.ListDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        vb = ValueInputDlgTBinding.inflate(inflater, container, container != null)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load(savedInstanceState)
        vb.errorMessage.visibility = View.GONE
        // The text is set before the watcher below is attached, so this initial value does not
        // trigger the length check.
        vb.inputValue.setText(value)

        view.findViewById<View>(R.id.button_cancel).setOnSafeClickListener { dismiss() }

        vb.buttonSave.setOnSafeClickListener {
            // The listener gets the untrimmed text, even though the length check trims it.
            buttonSaveListener?.select(vb.inputValue.text.toString())
            FxAppHelper.closeSoftInputDialog(vb.inputValue)
            dismiss()
        }

        vb.closeCross.setOnSafeClickListener { dismiss() }
        // With a minimum set, Save starts disabled and stays that way until the user edits the
        // text.
        vb.buttonSave.isEnabled = minLength == -1

        // A custom cancel callback replaces the default dismiss handler
        buttonCancelCallback?.let { callback ->
            vb.buttonCancel.setOnClickListener {
                // The callback runs instead of dismiss, so the dialog stays open unless the
                // callback closes it.
                callback()
            }
        }

        vb.inputValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Trimming drops every leading and trailing char at or below space. With minLength
                // 3, "  ab " trims to "ab" of length 2 and keeps Save disabled, while "abc"
                // enables it.
                vb.buttonSave.isEnabled = minLength == -1 || s.toString().trim { it <= ' ' }.length >= minLength
            }
        });
    }

    fun setMinLength(minLength: Int): InputTextDialog {
        this.minLength = minLength
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsTracker.sendWindowNameDialog(javaClass.simpleName, activity)
    }

    override fun onResume() {
        super.onResume()

        vb.dlgTitle.text = if (titleResId!=-1) theString(titleResId) else title
        // Only a -1 text id reaches buttonSaveText; the default ui_save id makes the first branch
        // win.
        vb.buttonSave.text = if (buttonSaveTextResId!=-1) theString(buttonSaveTextResId) else buttonSaveText ?: theString(R.string.ui_save)

        vb.buttonCancel.text = theString(if (buttonCancelTextResId!=-1) buttonCancelTextResId else R.string.ui_cancel)
        // The validation is read once per resume, so Cancel's enabled state changes only when the
        // dialog resumes again; with no validation set, Cancel is enabled.
        vb.buttonCancel.isEnabled = buttonCancelValidation?.let { it() } ?: true

        AnalyticsTracker.endLoadDialog(javaClass.simpleName, activity)
    }

    /**
     * Only the listener is stored, so it must be Serializable; the title, value and button
     * settings are not put in the bundle.
     */
    override fun saveAllValues(outState: Bundle) = outState.putSerializable("listener", buttonSaveListener)

    override fun loadValues(savedInstanceState: Bundle?) {
        // Reads back the listener stored under the same key by saveAllValues.
        buttonSaveListener = savedInstanceState!!.getSerializable("listener") as SelectTextListener?
    }

    interface SelectTextListener: Serializable {
        fun select(value: String)
    }
}
