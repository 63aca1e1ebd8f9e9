/*
 * Shows a dialog-style list of check boxes with an optional title, description and action buttons.
 * The chained setters and setData only store values in a shared AlertCheckBoxListData.
 * onViewCreated reads that data once to fill the views held by AlertCheckBoxList.AlertHolder,
 * attach the adapter and route button clicks to the listener. So configuration must happen before
 * the view is created, because later changes are not re-applied to existing views.
 */
package quamelio.terminal.common.alert.dialogs.checkBoxList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import java.io.Serializable
import quamelio.terminal.common.alert.dialogs.sub.AlertListDivider
import quamelio.terminal.common.alert.dialogs.sub.BaseAlertCheckBoxListAdapter
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertCheckBoxListAdapter
import quamelio.terminal5.helper.setOnSafeClickListener

open class AlertCheckBoxListFragment<L : Serializable, VH : RecyclerView.ViewHolder> : Fragment(), Serializable {

    companion object {
        val TAG = "AlertListDlg"
    }

    var holder: AlertCheckBoxList.AlertHolder? = null

    /**
     * Exposed as a plain field to subclasses, and replaced as a whole by setData, which drops any
     * values stored earlier through the chained setters.
     */
    @JvmField
    protected var data: AlertCheckBoxListData<L, VH> = AlertCheckBoxListData()

    fun setButtons(leftButton: Int, rightButton: Int): AlertCheckBoxListFragment<L, VH> {
        data.leftButton = leftButton
        data.rightButton = rightButton
        return this
    }

    fun setTypeButton(type: Int): AlertCheckBoxListFragment<L, VH> {
        data.typeButton = type
        return this
    }

    fun setTitle(title: Int): AlertCheckBoxListFragment<L, VH> {
        data.title = title
        return this
    }

    fun setTitle(title: String?): AlertCheckBoxListFragment<L, VH> {
        data.titleS = title
        return this
    }

    fun setDescription(description: Int): AlertCheckBoxListFragment<L, VH> {
        data.description = description
        return this
    }

    fun setDescription(description: String?): AlertCheckBoxListFragment<L, VH> {
        data.descriptionS = description
        return this
    }

    open fun setAdapter(adapter: BaseAlertCheckBoxListAdapter<L, VH>?): AlertCheckBoxListFragment<L, VH> {
        data.adapter = adapter
        return this
    }

    open fun setOnAlertClickListener(listener: AlertCheckBoxList.OnAlertCheckBoxListClickListener<L>?):
            AlertCheckBoxListFragment<L, VH> {
        data.listener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.alert_list_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        holder = AlertCheckBoxList.AlertHolder(view)
        holder?.apply {
            // A value of -1 means no resource id, so a title resource takes precedence over
            // titleS. With neither set, the title's parent container is hidden, not only the title
            // view.
            if (data.title == -1) {
                if (data.titleS == null)
                    (title.parent as View).visibility = View.GONE
                else {
                    title.visibility = View.VISIBLE
                    title.setText(data.titleS)
                }
            } else {
                title.visibility = View.VISIBLE
                title.setText(data.title)
            }

            // The description source is chosen in this order: resource id, then plain string, then
            // spannable. If all three are unset, the description is hidden.
            if (data.description == -1) {
                if (data.descriptionS == null) {
                    if (data.descriptionSpannable == null) {
                        description.visibility = View.GONE
                    } else {
                        description.visibility = View.VISIBLE
                        description.setText(data.descriptionSpannable)
                    }
                } else {
                    description.visibility = View.VISIBLE
                    description.setText(data.descriptionS)
                }
            } else {
                description.visibility = View.VISIBLE
                description.setText(data.description)
            }

            // Cancel is hidden unless typeButton is 1. For any typeButton other than 1 or 2, done
            // keeps its layout text and gets no click handler here.
            cancel.visibility = View.GONE
            when (data.typeButton) {
                1 -> {
                    cancel.visibility = View.VISIBLE
                    if (data.leftButton != -1) cancel.setText(data.leftButton)
                    cancel.setOnSafeClickListener { data.listener?.cancel() }
                    if (data.rightButton != -1) done.setText(data.rightButton)
                    done.setOnSafeClickListener {
                        // The adapter is dereferenced with !! only when done is tapped, so a
                        // missing adapter fails at the tap, not while the view is built.
                        data.listener?.done(
                            data.adapter!!.getSelectedValues(),
                            data.adapter!!.getSelectedIndexes()
                        )
                    }
                }
                2 -> {
                    if (data.rightButton != -1) done.setText(data.rightButton)
                    done.setOnSafeClickListener {
                        data.listener?.done(
                            data.adapter!!.getSelectedValues(),
                            data.adapter!!.getSelectedIndexes()
                        )
                    }
                }
            }

            list.layoutManager = LinearLayoutManager(activity)
            list.isNestedScrollingEnabled = false

            // Without an adapter the list stays empty, but the rest of the dialog is still bound.
            if (data.adapter != null)
                list.adapter = data.adapter

            // The divider is added each time the view is created, on the freshly inflated list.
            list.addItemDecoration(AlertListDivider(activity))

            // Close always reports cancel, whatever typeButton is, so the listener receives cancel
            // from both close and the type-1 cancel button.
            close.setOnSafeClickListener { data.listener?.cancel() }

            //Отключаем кнопу если ни чего не выбрано
            if (data.mandatorySelected) {
                // Done starts disabled. Only a SimpleAlertCheckBoxListAdapter can re-enable it
                // through its count callback, so with any other adapter done stays disabled.
                holder?.done?.isEnabled = false
                if (data.adapter is SimpleAlertCheckBoxListAdapter<*>) {
                    (data.adapter as SimpleAlertCheckBoxListAdapter<*>).handleClick(
                            object : SimpleAlertCheckBoxListAdapter.ItemChecked {
                                override fun isClicked(countSelected: Int) {
                                    // For example, a count of 0 keeps done disabled, while a count
                                    // of 2 enables it.
                                    holder?.done?.isEnabled = countSelected > 0
                                }
                            })
                }
            }
        }
    }

    /**
     * Must be called before the view is created to take effect, since the views are bound from
     * data only in onViewCreated.
     */
    fun setData(data: AlertCheckBoxListData<L, VH>) {
        this.data = data
    }
}
