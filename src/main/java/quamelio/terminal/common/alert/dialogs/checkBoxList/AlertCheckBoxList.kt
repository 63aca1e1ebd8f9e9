/*
 * Shows a checkbox list inside a dialog fragment and reports the chosen items and their indexes to
 * a listener. Callers set it up through chained setters that write into one AlertCheckBoxListData
 * object and then call show. When the view is created, any saved state is loaded into that same
 * object. The object is then handed to an AlertCheckBoxListFragment placed in R.id.container. The
 * adapter keeps a back-reference to this dialog, and choose passes a selection to the listener
 * before dismissing. saveAllValues and loadValues use the same bundle keys, so any change to one
 * must be made in the other.
 */
package quamelio.terminal.common.alert.dialogs.checkBoxList

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

import java.io.Serializable
import java.util.LinkedHashSet
import java.util.TreeSet

import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.alert.dialogs.sub.BaseAlertCheckBoxListAdapter

class AlertCheckBoxList<L : Serializable, VH : RecyclerView.ViewHolder> : RotatableDialogFragment(), Serializable,
    AlertCheckBoxListInterface<L> {
    /**
     * Holds every setting written by the setters; onViewCreated passes it to the child fragment
     * only after saved state has been loaded into it.
     */
    var data = AlertCheckBoxListData<L, VH>()

    companion object{
        const val TAG = "AlertListDlg"
    }

    fun setButtons(leftButton: Int, rightButton: Int): AlertCheckBoxList<L, VH> {
        data.leftButton = leftButton
        data.rightButton = rightButton
        return this
    }

    fun setTypeButton(type: Int): AlertCheckBoxList<L, VH> {
        data.typeButton = type
        return this
    }


    fun setTitle(title: Int): AlertCheckBoxList<L, VH> {
        data.title = title
        return this
    }

    fun mandatorySelected(isNeed: Boolean): AlertCheckBoxList<L, VH> {
        data.mandatorySelected = isNeed
        return this
    }

    fun setTitle(title: String?): AlertCheckBoxList<L, VH> {
        data.titleS = title
        return this
    }

    fun setDescription(description: Int): AlertCheckBoxList<L, VH> {
        data.description = description
        return this
    }

    fun setDescription(description: String?): AlertCheckBoxList<L, VH> {
        data.descriptionS = description
        return this
    }

    fun setDescription(description: SpannableStringBuilder?): AlertCheckBoxList<L, VH> {
        data.descriptionSpannable = description
        return this
    }

    fun getListener(): OnAlertCheckBoxListClickListener<L>? {
        return data.listener
    }

    fun setAdapter(adapter: BaseAlertCheckBoxListAdapter<L, VH>): AlertCheckBoxList<L, VH> {
        data.adapter = adapter
        // The adapter gets this dialog as alertList; the !! cannot fail here because the field was
        // assigned on the previous line.
        data.adapter!!.alertList = this
        return this
    }

    fun setShouldRestoreAlert(shouldRestore: Boolean): AlertCheckBoxList<L, VH> {
        this.shouldRestore = shouldRestore
        return this
    }

    fun setOnAlertClickListener(listener: OnAlertCheckBoxListClickListener<L>): AlertCheckBoxList<L, VH> {
        data.listener = listener
        // Wrap the listener so the dialog is dismissed after either callback
        data.listener = object : OnAlertCheckBoxListClickListener<L> {
            override fun done(items: LinkedHashSet<L>, indexes: TreeSet<Int>) {
                listener.done(items, indexes)
                // Each callback runs the caller's listener first and dismisses afterwards, so the
                // caller's code runs before the dialog closes.
                dismiss()
            }

            override fun cancel() {
                listener.cancel()
                dismiss()
            }
        }
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!, R.style.ListDialog)
        // Each time a dialog is created, the inherited restore flag set through
        // setShouldRestoreAlert is cleared.
        shouldRestore = false
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.alert_container_dlg, container)
    }

    override fun saveAllValues(outState: Bundle) {
        // The listener and adapter are stored as Serializable objects, so they and everything they
        // reference must be serializable, or saving the state fails.
        outState.putSerializable("listener", data.listener)
        outState.putSerializable("adapter", data.adapter)
        outState.putInt("title", data.title)
        outState.putInt("leftButton", data.leftButton)
        outState.putInt("rightButton", data.rightButton)
        outState.putInt("typeButton", data.typeButton)
        outState.putString("titleS", data.titleS)
        outState.putInt("description", data.description)
        outState.putString("descriptionS", data.descriptionS)
        outState.putCharSequence("descriptionSpannable", data.descriptionSpannable)
        outState.putBoolean("mandatorySelected", data.mandatorySelected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores data from the saved bundle before the child fragment is created, so the
        // fragment receives the restored values.
        load(savedInstanceState)
        val frag = AlertCheckBoxListFragment<L, VH>()
        frag.setData(data)
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager .beginTransaction()
        // replace rather than add keeps a single list fragment in the container when the view is
        // recreated.
        transaction.replace(R.id.container, frag)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    override fun loadValues(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Every other read falls back to the current value in data, so a missing key keeps
            // what the setters stored. The listener and adapter reads have no fallback and become
            // null when their key is absent.
            data.listener =
                savedInstanceState.getSerializable("listener") as OnAlertCheckBoxListClickListener<L>?
            data.title = savedInstanceState.getInt("title", data.title)
            data.titleS = savedInstanceState.getString("titleS", data.titleS)
            data.description = savedInstanceState.getInt("description", data.description)
            data.descriptionS = savedInstanceState.getString("descriptionS", data.descriptionS)
            data.descriptionSpannable = savedInstanceState.getCharSequence(
                "descriptionSpannable",
                data.descriptionSpannable
            ) as SpannableStringBuilder?
            data.typeButton = savedInstanceState.getInt("typeButton", data.typeButton)
            data.leftButton = savedInstanceState.getInt("leftButton", data.leftButton)
            data.rightButton = savedInstanceState.getInt("rightButton", data.rightButton)
            data.mandatorySelected =
                savedInstanceState.getBoolean("mandatorySelected", data.mandatorySelected)
            data.adapter =
                savedInstanceState.getSerializable("adapter") as BaseAlertCheckBoxListAdapter<L, VH>?
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate reports the window name and onResume marks its load as finished; both calls use
        // the class's simple name.
        AnalyticsTracker.sendWindowNameDialog(javaClass.simpleName, activity)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadDialog(javaClass.simpleName, activity)
    }

    /**
     * Always shows under the fixed TAG; a null fragmentManager throws at the !! instead of being
     * ignored.
     */
    fun show(fragmentManager: FragmentManager?): AlertCheckBoxList<*, *>? {
        show(fragmentManager!!, TAG)
        return this
    }

    /**
     * Looks up the dialog's views once from the inflated root. Every id must exist in that layout,
     * because each field is non-null and a missing view throws during construction.
     */
    class AlertHolder(root: View) : Serializable{
        var title: TextView = root.findViewById(R.id.title)
        var description: TextView = root.findViewById(R.id.description)
        var cancel: Button = root.findViewById(R.id.cancel)
        var done: Button = root.findViewById(R.id.done)
        var buttons: View = root.findViewById(R.id.buttons)
        var list: RecyclerView = root.findViewById(R.id.list)
        var close: View = root.findViewById(R.id.close_cross)
    }

    /**
     * With a null listener the callback is skipped, but the dialog is still dismissed.
     */
    override fun choose(items: LinkedHashSet<L>, indexes: TreeSet<Int>) {
        data.listener?.done(items, indexes)
        dismiss()
    }

    /**
     * Extends Serializable so a listener can be written into the saved-state bundle by
     * saveAllValues.
     */
    interface OnAlertCheckBoxListClickListener<T> : Serializable {
        fun done(items: LinkedHashSet<T>, indexes: TreeSet<Int>)
        fun cancel()
    }

    /**
     * Dismissing on every pause means the dialog never stays open once the screen is paused.
     */
    override fun onPause() {
        dismiss()
        super.onPause()
    }
}
