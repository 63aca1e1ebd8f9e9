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
 * Integer input limited to the inclusive range minValue..maxValue. Save reports the value and
 * closes; a value out of range vibrates instead.
 */
class InputIntegerDialog : RotatableDialogFragment() {

    private var minValue = 0
    private var maxValue = Int.MAX_VALUE
    private var value = 0
    private var title = ""
    private var hint: String? = null
    private var listener: InputDialogListener? = null
    private lateinit var vb: ValueInputDlgBinding

    fun setListener(value: Int, title: String, listener: InputDialogListener?, min: Int, max: Int): InputIntegerDialog {
        this.value = value
        this.title = title
        this.listener = listener
        minValue = min
        maxValue = max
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
        val formatter = Formatters.get(0)
        vb.errorMessage.text = getString(R.string.ui_depth_error2,
            formatter.nonformat(TTDecimal.valueOf(minValue)), formatter.nonformat(TTDecimal.valueOf(maxValue)))
        vb.inputValue.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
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

    // The value, or null if the text is no integer in minValue..maxValue
    private fun parse(text: String): Int? = text.trim().toIntOrNull()?.takeIf { it in minValue..maxValue }

    override fun saveAllValues(outState: Bundle) {
        outState.putString("dlgTitle", title)
        outState.putString("hint", hint)
        outState.putInt("min", minValue)
        outState.putInt("max", maxValue)
        outState.putSerializable("listener", listener)
    }

    override fun loadValues(savedInstanceState: Bundle?) {
        // Called with the saved state only, as in the other input dialogs.
        val state = savedInstanceState!!
        listener = state.getSerializable("listener") as InputDialogListener?
        title = state.getString("dlgTitle", title)
        hint = state.getString("hint", hint)
        minValue = state.getInt("min", minValue)
        maxValue = state.getInt("max", maxValue)
    }

    interface InputDialogListener : Serializable {
        fun select(value: Int)
    }
}
