package quamelio.terminal.common.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import dradanex.quamelio.terminal.R
import dradanex.quamelio.terminal.databinding.ValueInputDlgBinding

import java.io.Serializable

import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor

/**
 * Decimal input limited to the inclusive range minValue..maxValue and to at most
 * maxDigitsBefore digits before the point and maxDigitsAfter after it; a comma counts as the
 * point. Save reports the value and closes; a wrong value vibrates instead.
 */
class InputFloatDialog : RotatableDialogFragment() {

    private var minValue = 0f
    private var maxValue = Float.MAX_VALUE
    private var maxDigitsBefore = Int.MAX_VALUE
    private var maxDigitsAfter = Int.MAX_VALUE
    private var value = 0f
    private var title = ""
    private var hint: String? = null
    private var listener: InputDialogListener? = null
    private lateinit var vb: ValueInputDlgBinding

    fun setListener(
        value: Float, title: String, listener: InputDialogListener?, min: Float, max: Float,
        maxDigitsBeforeDecimalPoint: Int, maxDigitsAfterDecimalPoint: Int
    ): InputFloatDialog {
        this.value = value
        this.title = title
        this.listener = listener
        minValue = min
        maxValue = max
        maxDigitsBefore = maxDigitsBeforeDecimalPoint
        maxDigitsAfter = maxDigitsAfterDecimalPoint
        return this
    }

    fun setHint(hint: String?) {
        this.hint = hint
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireActivity(), R.style.ListDialog)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        vb = ValueInputDlgBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vb.dlgTitle.text = title
        // The range is shown with the allowed decimals, 8 at most
        val formatter = Formatters.get(maxDigitsAfter.coerceAtMost(8))
        vb.errorMessage.text = getString(R.string.ui_depth_error2,
            formatter.nonformat(TTDecimal.valueOf(minValue)), formatter.nonformat(TTDecimal.valueOf(maxValue)))
        vb.inputValue.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
        vb.inputValue.setText(value.toString())
        hint?.let { vb.inputValue.hint = it }
        showCheck(vb.inputValue.text.toString())
        vb.inputValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) = showCheck(s.toString())
        })

        vb.buttonSave.setOnSafeClickListener {
            val input = parse(vb.inputValue.text.toString())
            if (input != null) {
                listener?.select(input)
                dismiss()
            } else {
                Vibrator.vibrateButton()
            }
        }
        vb.buttonCancel.setOnSafeClickListener { dismiss() }
        vb.closeCross.setOnSafeClickListener { dismiss() }
    }

    // The range line stays hidden while the text is valid; it is red for wrong text, grey for none.
    private fun showCheck(text: String) {
        vb.errorMessage.visibility = if (parse(text) != null) View.GONE else View.VISIBLE
        vb.errorMessage.setTextColor(theColor(if (text.isNotBlank()) R.color.tt_red else R.color.tt4))
    }

    // The value, or null if the text is no number in minValue..maxValue with the allowed digits,
    // e.g. with 3 before and 2 after, "12,5" gives 12.5 and "1.234" null
    private fun parse(text: String): Float? {
        val number = text.trim().replace(',', '.')
        val digits = number.removePrefix("-").split('.')
        if (digits.size > 2 || digits[0].length > maxDigitsBefore || digits.getOrElse(1) { "" }.length > maxDigitsAfter) {
            return null
        }
        return number.toFloatOrNull()?.takeIf { it in minValue..maxValue }
    }

    override fun saveAllValues(outState: Bundle) {
        outState.putString("dlgTitle", title)
        outState.putString("hint", hint)
        outState.putFloat("min", minValue)
        outState.putFloat("max", maxValue)
        outState.putInt("digitsBefore", maxDigitsBefore)
        outState.putInt("digitsAfter", maxDigitsAfter)
        outState.putSerializable("listener", listener)
    }

    override fun loadValues(savedInstanceState: Bundle?) {
        // Called with the saved state only, as in the other input dialogs.
        val state = savedInstanceState!!
        listener = state.getSerializable("listener") as InputDialogListener?
        title = state.getString("dlgTitle", title)
        hint = state.getString("hint", hint)
        minValue = state.getFloat("min", minValue)
        maxValue = state.getFloat("max", maxValue)
        maxDigitsBefore = state.getInt("digitsBefore", maxDigitsBefore)
        maxDigitsAfter = state.getInt("digitsAfter", maxDigitsAfter)
    }

    interface InputDialogListener : Serializable {
        fun select(value: Float)
    }
}
