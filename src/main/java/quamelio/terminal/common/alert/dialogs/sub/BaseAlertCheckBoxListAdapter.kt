/*
 * Base for adapters behind checkbox-list dialogs. Subclasses report which values are checked and
 * at which positions, and alertList keeps a reference back to the dialog, set through
 * setAlertList1 or directly.
 */
package quamelio.terminal.common.alert.dialogs.sub

import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable
import java.util.LinkedHashSet
import java.util.TreeSet
import quamelio.terminal.common.alert.dialogs.checkBoxList.AlertCheckBoxListInterface

abstract class BaseAlertCheckBoxListAdapter<T : Serializable, W : RecyclerView.ViewHolder> : RecyclerView.Adapter<W>(), Serializable {

    var alertList: AlertCheckBoxListInterface<T>? = null

    fun setAlertList1(alertList: AlertCheckBoxListInterface<T>) {
        this.alertList = alertList
    }

    /**
     * The return types fix the ordering: values come back in insertion order and indexes in
     * ascending order.
     */
    abstract fun getSelectedValues(): LinkedHashSet<T>
    abstract fun getSelectedIndexes(): TreeSet<Int>
}
