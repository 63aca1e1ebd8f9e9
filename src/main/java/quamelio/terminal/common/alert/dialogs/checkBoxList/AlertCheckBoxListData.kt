/*
 * Carries all settings for one checkbox-list dialog (listener, adapter, title and description in
 * three forms, button ids and flags). It is Serializable so the whole object can be kept or passed
 * as one value.
 */
package quamelio.terminal.common.alert.dialogs.checkBoxList

import android.text.SpannableStringBuilder

import androidx.recyclerview.widget.RecyclerView

import java.io.Serializable

import quamelio.terminal.common.alert.dialogs.sub.BaseAlertCheckBoxListAdapter

class AlertCheckBoxListData<L : Serializable, VH: RecyclerView.ViewHolder> :Serializable{
    @JvmField var listener: AlertCheckBoxList.OnAlertCheckBoxListClickListener<L>? = null
    @JvmField var adapter: BaseAlertCheckBoxListAdapter<L, VH>? = null
    /**
     * Resource id fields start at -1 and text fields at null until a setter assigns them.
     */
    @JvmField var title = -1
    @JvmField var description = -1
    @JvmField var titleS: String? = null
    @JvmField var descriptionS: String? = null
    @JvmField var descriptionSpannable: SpannableStringBuilder? = null
    @JvmField var leftButton = -1
    @JvmField var rightButton = -1
    @JvmField var mandatorySelected = false
    /**
     * typeButton has no default at its declaration and gets 1 in the init block.
     */
    @JvmField var typeButton: Int
    init {
        typeButton = 1
    }
}
