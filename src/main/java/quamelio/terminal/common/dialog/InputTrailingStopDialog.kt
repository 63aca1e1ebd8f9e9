/*
 * Collects an integer within the inclusive range minValue to maxValue and passes it to an
 * InputDialogListener. setListener sets the value, title, range and listener before the dialog is
 * shown. onViewCreated restores saved state through load, fills the field and attaches a watcher
 * that revalidates on every edit. All validation goes through isGoodValue, which calls
 * checkStringValue and can also update the error label. Save delivers the parsed value only when
 * it is in range, Disable delivers 0, and the close cross just dismisses; the range, title, hint,
 * default and listener are kept across recreation in the saved bundle.
 */
package quamelio.terminal.common.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import fxopen.mobile.trader.R

import java.io.Serializable

import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor

open class InputTrailingStopDialog : RotatableDialogFragment() {

    companion object {
        const val TAG = "IntegerInputDialog"
    }

    private var inputValue: EditText? = null
    private var error: TextView? = null
    private var hint: String? = null
    private var isReset:Boolean = false

    /**
     * These defaults give an inclusive range of 1 to 200 when setListener is never called.
     */
    private var minValue = 1
    private var maxValue = 200
    private var defaultValue = 0
    private var value = 1
    private var title = ""
    var listener: InputDialogListener? = null

    fun setListener(value: Int, title: String, listener: InputDialogListener?, min: Int, max: Int): InputTrailingStopDialog {
        this.value = value
        this.title = title
        this.listener = listener
        minValue = min
        maxValue = max
        return this
    }

    /**
     * Works like the five-argument form but also records a default value and sets the flag that a
     * default exists; both are saved and restored with the other settings.
     */
    fun setListener(value: Int, title: String, listener: InputDialogListener?, min: Int, max: Int, defaultValue: Int): InputTrailingStopDialog {
        this.value = value
        this.title = title
        this.listener = listener
        minValue = min
        maxValue = max
        this.defaultValue = defaultValue
        isReset = true
        return this
    }

    fun setHint(hint: String?) {
        this.hint = hint
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(activity!!, R.style.ListDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.value_input_dlg_trailing, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load(savedInstanceState)
        view.findViewById<TextView>(R.id.dlgTitle).text = title
        error = view.findViewById<TextView>(R.id.error_message)
        val formatter = Formatters.get(0)
        // Shadows the field with its string form, which fills the input and feeds the first
        // validation.
        val value= value.toString()

        inputValue = view.findViewById<EditText>(R.id.input_value)
        inputValue?.setText(value)
        // The message quotes the allowed range, built here from minValue and maxValue after load
        // above has restored them.
        error?.let { error ->
            val errorMsg = getString(R.string.ui_depth_error2, formatter.nonformat(TTDecimal.valueOf(minValue)), formatter.nonformat(TTDecimal.valueOf(maxValue)))
            error.text = errorMsg

            if (value.isEmpty()) {
                error.visibility = View.GONE
            }
            else {
                // The initial value is checked right away, so an out-of-range starting value shows
                // the error before any edit.
                isGoodValue(value, errorMsg.isNotEmpty())
            }
        }

        hint?.let { hint -> inputValue?.hint = hint }

        inputValue!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {
                val text = editable.toString()
                // Each edit revalidates and updates the error label: typing 250 with a 1..200
                // range shows it in tt_red, and clearing the field shows it in the tt4 colour.
                isGoodValue(text, true)
            }
        })

        val btnDisable = view.findViewById<View>(R.id.button_disable)
        btnDisable.setOnSafeClickListener {
            // Sends 0 without any range check, then dismisses; with no listener the tap does
            // nothing and the dialog stays open.
            listener?.let { listener ->
                listener.select(0)
                dismiss()
            }
        }

        val btnSave = view.findViewById<View>(R.id.button_save)
        btnSave.setOnSafeClickListener {
            val inputValue = inputValue!!.text.toString()
            // Passes false so the error label stays as the watcher last set it; an invalid tap
            // only vibrates.
            val isGood = isGoodValue(inputValue, false)
            if (isGood) {
                // toInt cannot throw here, because checkStringValue has already parsed the same
                // text successfully.
                listener?.select(inputValue.toInt())
                dismiss()
            } else {
                Vibrator.vibrateButton()
            }
        }

        val close = view.findViewById<View>(R.id.close_cross)
        close.setOnSafeClickListener { dismiss() }
    }

    private fun isGoodValue(text: String, showErrorMessage: Boolean) : Boolean {
        val value = checkStringValue(text)
        if (showErrorMessage) {
            // The label is hidden when the text is valid and shown otherwise, and blank text is
            // coloured tt4 rather than tt_red.
            error?.visibility = if (value) View.GONE else View.VISIBLE
            error?.setTextColor(theColor(if (text.isNotBlank()) R.color.tt_red else R.color.tt4))
        }
        return value
    }

    private fun checkStringValue(inputValue: String): Boolean {
        return try {
            val minimum = minValue
            val maximum = maxValue
            // Empty, non-numeric or out-of-Int text such as 99999999999 throws
            // NumberFormatException, which the catch turns into false.
            val i = inputValue.toInt()
            // Both ends are inclusive: with 1..200, the values 1 and 200 pass while 0 and 201
            // fail.
            i in minimum..maximum
        } catch (throwable: Exception) {
            false
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsTracker.sendWindowNameDialog(javaClass.simpleName, activity)
    }

    override fun onResume() {
        super.onResume()

        AnalyticsTracker.endLoadDialog(javaClass.simpleName, activity)
    }

    override fun saveAllValues(outState: Bundle) {
        outState.putString("dlgTitle", title)
        outState.putString("hint", hint)
        outState.putInt("min", minValue)
        outState.putInt("max", maxValue)
        outState.putInt("default", defaultValue)
        outState.putBoolean("hasDefaultBtn", isReset)
        // The listener must be Serializable to be stored; the current input value is not saved.
        outState.putSerializable("listener", listener)
    }

    override fun loadValues(savedInstanceState: Bundle?) {
        // A null bundle leaves the fields as configured, and each read falls back to the current
        // field value when its key is missing.
        savedInstanceState?.let {
            listener = it.getSerializable("listener") as InputDialogListener?
            title = it.getString("dlgTitle", title)
            hint = it.getString("hint", hint)
            minValue = it.getInt("min", minValue)
            maxValue = it.getInt("max", maxValue)
            defaultValue = it.getInt("default", defaultValue)
            isReset = it.getBoolean("hasDefaultBtn", isReset)
        }
    }

    interface InputDialogListener : Serializable {
        fun select(value: Int)
    }
}
