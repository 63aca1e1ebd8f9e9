/*
 * Dialog for building a custom date/time format, starting from the stored preferences. The user
 * picks a field order and a separator from spinners and toggles 24-hour, full-year and
 * literal-month flags, and the dialog shows a live sample of the resulting format. Spinner choices
 * are kept as indices into the fixed arrays from getBaseOfSequence and getBaseOfSeparator, so
 * those arrays must stay in step with the lists the spinners display. bindAll pushes all state to
 * the views and bindExample redraws the sample. Done passes the chosen strings and flags to the
 * listener, while Cancel restores the preference defaults without closing.
 */
package quamelio.terminal.app.settings.datetime

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import dradanex.quamelio.terminal.databinding.DCustomFormatterBinding

import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.kotlin.DateFormatPreference
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.helper.setOnSafeClickListener

class CustomFormatterDialog : RotatableDialogFragment() {

    companion object {
        const val TAG = "CustomFormatterDlg"
    }

    lateinit var vb: DCustomFormatterBinding
    private var listener: CustomFormatterListener? = null
    /**
     * These values are read from the preferences when the fragment is constructed. sequence and
     * separator are positions in the base arrays, and those positions also match the spinner
     * positions.
     */
    var sequence: Int = GlobalPreferenceManager.dateTimeSequence.let { getBaseOfSequence().indexOf(it.value) }
    var separator: Int = getBaseOfSeparator().indexOf(GlobalPreferenceManager.dateTimeSeparator.value)
    var is24: Boolean = GlobalPreferenceManager.isDateTime24H.value
    var isFullYear: Boolean = GlobalPreferenceManager.isDateTimeFullYear.value
    var isLiteralMonth: Boolean = GlobalPreferenceManager.dateTimeLiteralMonth.value

    /**
     * Returns this so the call can be chained with show.
     */
    fun setListener(listener: CustomFormatterListener): CustomFormatterDialog {
        this.listener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(activity ?: FxAppHelper.getContext(), R.style.ListDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        vb = DCustomFormatterBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load(savedInstanceState)
        // Without a context the spinner adapters cannot be built, so the view is left unbound.
        if (context == null) return

        // Each flag can be tapped on its switch icon or on its label. Either tap flips the flag
        // and rebinds, so the icon and the sample update together.
        vb.yearSwitch.setOnSafeClickListener {
            isFullYear = !isFullYear
            bindAll()
        }

        vb.yearLabel.setOnSafeClickListener {
            isFullYear = !isFullYear
            bindAll()
        }

        vb.hourLabel.setOnSafeClickListener {
            is24 = !is24
            bindAll()
        }

        vb.hourSwitch.setOnSafeClickListener {
            is24 = !is24
            bindAll()
        }

        vb.monthLabel.setOnSafeClickListener {
            isLiteralMonth = !isLiteralMonth
            bindAll()
        }

        vb.monthSwitch.setOnSafeClickListener {
            isLiteralMonth = !isLiteralMonth
            bindAll()
        }

        // Show the sequence patterns with localized day/month/year labels
        vb.sequenceSpinner.adapter = ConditionArrayAdapter(context!!, getBaseOfSequence().map { it.replace("d", getString(R.string.ui_day).uppercase(Locale.getDefault())).replace("m", getString(R.string.ui_month).uppercase(Locale.getDefault())).replace("y", getString(R.string.ui_year).uppercase(Locale.getDefault())) }.toTypedArray())
        // Positions map directly onto getBaseOfSequence, because the displayed list is built from
        // that array in the same order.
        vb.sequenceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                sequence = pos
                bindExample()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }

        // The displayed list uses a localized word for the space entry, but the stored value comes
        // from getBaseOfSeparator at the same position, so both arrays must keep the same order.
        vb.separatorSpinner.adapter = ConditionArrayAdapter(context!!, getListOfSeparator())
        vb.separatorSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                separator = pos
                bindExample()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }

        bindAll()
        // Cancel resets to the preference defaults and rebinds but leaves the dialog open; nothing
        // reaches the listener until Done.
        vb.cancelButton.setOnSafeClickListener {
            reset()
            bindAll()
        }

        view.findViewById<View>(R.id.close_cross).setOnSafeClickListener { dismiss() }
        // The indices are turned back into the base strings; for example, sequence 1 and separator
        // 2 send "d m y" and "-".
        vb.doneButton.setOnSafeClickListener {
            listener?.setFormatters(
                getBaseOfSequence()[sequence],
                getBaseOfSeparator()[separator],
                isFullYear,
                is24,
                isLiteralMonth
            )
            dismiss()
        }
    }

    private fun bindAll() {
        // Both spinners are reselected on each call so that a reset shows in them.
        vb.separatorSpinner.setSelection(separator)
        vb.sequenceSpinner.setSelection(sequence)
        vb.hourSwitch.setImageResource(if (is24) R.drawable.ic_switch_on else R.drawable.ic_switch_off)
        vb.monthSwitch.setImageResource(if (isLiteralMonth) R.drawable.ic_switch_on else R.drawable.ic_switch_off)
        vb.yearSwitch.setImageResource(if (isFullYear) R.drawable.ic_switch_on else R.drawable.ic_switch_off)
        bindExample()
    }

    private fun reset() {
        sequence = getBaseOfSequence().indexOf(GlobalPreferenceManager.dateTimeSequence.def)
        separator = getBaseOfSeparator().indexOf(GlobalPreferenceManager.dateTimeSeparator.def)
        is24 = GlobalPreferenceManager.isDateTime24H.def
        isFullYear = GlobalPreferenceManager.isDateTimeFullYear.def
        isLiteralMonth = GlobalPreferenceManager.dateTimeLiteralMonth.def
    }

    private fun bindExample() {
        // Formats the current moment with the pattern built from the chosen pieces, using
        // Locale.CANADA rather than the device locale.
        vb.exampleText.text = SimpleDateFormat(DateFormatPreference.getCustomDateTimeFormatter(getBaseOfSequence()[sequence], getBaseOfSeparator()[separator], isFullYear, is24, isLiteralMonth), Locale.CANADA).format(Date())
    }

    fun getListOfSeparator(): Array<String> {
        return arrayOf(".", "/", "-", getString(R.string.ui_space))
    }

    fun getBaseOfSeparator(): Array<String> {
        return arrayOf(".", "/", "-", " ")
    }

    fun getBaseOfSequence(): Array<String> {
        return arrayOf("m d y", "d m y", "y m d", "y d m")
    }

    /**
     * Does nothing when the manager is null, but still returns this.
     */
    fun show(fragmentManager: FragmentManager?): CustomFormatterDialog {
        fragmentManager?.let { show(it, TAG) }
        return this
    }

    /**
     * Nothing is read from or written to the bundle here.
     */
    override fun loadValues(savedInstanceState: Bundle?) {}

    override fun saveAllValues(outState: Bundle) {}
}
