/*
 * Shows a selectable list inside a dialog, configured through chained setters that each write into
 * one shared AlertListData and return the same dialog. When the view is created, saved values are
 * loaded first and then an AlertListFragment is placed in the container holding that same data
 * object, so the child reads whatever the setters or the restored bundle left there. A pick
 * arrives through choose or the wrapped listener, which reports it to the caller and dismisses the
 * dialog. saveAllValues and loadValues write and read the same bundle keys so the configuration
 * can outlive recreation.
 */
package quamelio.terminal.common.alert.dialogs.list

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import java.io.Serializable
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.alert.dialogs.sub.BaseAlertListAdapter

class AlertList<L: Serializable, VH: RecyclerView.ViewHolder>: RotatableDialogFragment(), java.io.Serializable, AlertListInterface<L> {

    /**
     * Shared by reference with the child list fragment in onViewCreated, so it must be fully
     * configured before the dialog is shown.
     */
    var data = AlertListData<L, VH>()

    fun setButtons(leftButton: Int, rightButton: Int): AlertList<L, VH> {
        data.leftButton = leftButton
        data.rightButton = rightButton
        return this
    }

    fun setTypeButton(type:Int): AlertList<L, VH> {
        data.typeButton = type
        return this
    }

    fun setTitle(title: Int): AlertList<L, VH> {
        data.title= title
        return this
    }

    fun setTitle(title: String?): AlertList<L, VH> {
        data.titleS= title
        return this
    }

    fun setDescription(description: Int): AlertList<L, VH> {
        data.description = description
        return this
    }

    fun setDescription(description: String?): AlertList<L, VH> {
        data.descriptionS = description
        return this
    }


    fun setThirdButtonText(title: String?): AlertList<L, VH> {
        data.thirdButtonTextString= title
        return this
    }

    fun setThirdButton(stringResId: Int): AlertList<L, VH> {
        data.thirdButtonTextInt = stringResId
        return this
    }

    fun setThirdButtonClickLogic(buttonClickLogic: () -> Unit): AlertList<L, VH> {
        data.thirdButtonClickLogic = buttonClickLogic
        return this
    }

    fun setPosition(position:Int): AlertList<L, VH> {
        data.position = position
        return this
    }


    /**
     * Picking a column count also switches the layout away from linear; there is no setter that
     * switches it back.
     */
    fun setGridCount(count:Int): AlertList<L, VH> {
        data.gridCount = count
        data.isLinear = false
        return this
    }

    /**
     * Links the adapter back to this dialog; with a null adapter the link is skipped and the
     * adapter is cleared.
     */
    fun setAdapter(adapter: BaseAlertListAdapter<L, VH>?): AlertList<L, VH> {
        data.adapter = adapter
        data.adapter?.alertList = this
        return this
    }

    fun setShouldRestoreAlert(shouldRestore: Boolean): AlertList<L,VH> {
        this.shouldRestore = shouldRestore
        return this
    }

    // Wraps the listener so the dialog is dismissed after either callback
    fun setListener(listener: OnListItemClickListener<L>): AlertList<L, VH> {
        // The wrapper closes the dialog after the caller's callback returns, so callers need not
        // dismiss it themselves.
        data.listener = object : OnListItemClickListener<L> {
            override fun cancel() {
                listener.cancel()
                dismiss()
            }

            override fun done(item: L, i: Int) {
                listener.done(item, i)
                dismiss()
            }
        }
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!, R.style.ListDialog)
        shouldRestore = false
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        return inflater.inflate(R.layout.alert_container_dlg, container)
    }


    override fun loadValues(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            // Default values are the current fields, so a key absent from the bundle keeps what
            // the setters stored; these keys must match saveAllValues.
            data.listener = getSerializable("listener") as OnListItemClickListener<L>?
            data.title = getInt("title", data.title)
            data.description = getInt("description", data.description)
            data.titleS = getString("titleS",data.titleS)
            data.descriptionS = getString("descriptionS", data.descriptionS)
            data.typeButton = getInt("typeButton", data.typeButton)
            data.leftButton = getInt("leftButton", data.leftButton)
            data.rightButton = getInt("rightButton", data.rightButton)
            data.position = getInt("position", data.position)
            data.adapter = getSerializable("adapter") as BaseAlertListAdapter<L, VH>?
        }
    }

    override fun saveAllValues(outState: Bundle) {
        outState.run {
            // The listener and adapter go in as Serializable, which is why the listener interface
            // extends Serializable.
            putSerializable("listener", data.listener)
            putSerializable("adapter", data.adapter)
            putInt("title", data.title)
            putInt("description", data.description)
            putInt("leftButton", data.leftButton)
            putInt("rightButton", data.rightButton)
            putInt("typeButton", data.typeButton)
            putInt("position", data.position)
            putString("titleS",data.titleS)
            putString("descriptionS",data.descriptionS)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the child is built so restored values, not only the builder values, reach
        // AlertListFragment.
        load(savedInstanceState)

        val listFragment = AlertListFragment<L, VH>()
        listFragment.position = data.position
        listFragment.data = data

            // Replacing, not adding, keeps a single list fragment in the container when the view
            // is created again.
            childFragmentManager.beginTransaction().run {
                replace(R.id.container, listFragment)
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                commit()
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

    override fun onPause() {
        super.onPause()
        // Closing on every pause uses the state-loss variant because the host may already have
        // saved its state.
        dismissAllowingStateLoss()
    }

    override fun choose(item: L, position: Int) {
        data.listener?.done(item, position)
        dismiss()
    }

    fun show(fragmentManager: FragmentManager?): AlertList<*, *> {
        // A null or destroyed manager makes this a no-op; the dialog is still returned.
        if (fragmentManager != null && !fragmentManager.isDestroyed) {
            show(fragmentManager, TAG)
        }
        return this
    }


    companion object {
        const val TAG = "AlertListDlg"
    }

    /**
     * Serializable so the listener can be stored in the saved-state bundle.
     */
    interface OnListItemClickListener<T> : java.io.Serializable {
        fun cancel()
        fun done(t: T, position: Int)
    }

    interface OnListObjectClickListener : OnListItemClickListener<Any?> {
        override fun cancel()
        override fun done(item: Any?, position: Int)
    }
}
