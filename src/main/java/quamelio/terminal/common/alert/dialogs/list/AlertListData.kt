/*
 * Holds the list dialog's configuration; the dialog writes it through its setters and hands the
 * same instance to the list fragment. Resource-id fields use -1 for unset, with parallel String
 * fields for text given directly.
 */
package quamelio.terminal.common.alert.dialogs.list

import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable
import quamelio.terminal.common.alert.dialogs.sub.BaseAlertListAdapter

class AlertListData<L:Serializable, VH : RecyclerView.ViewHolder> : java.io.Serializable {
    companion object {
        /**
         * Values for typeButton, naming how many buttons the dialog shows; the default is two.
         */
        const val TYPE_THREE_BUTTON = 0
        const val TYPE_TWO_BUTTON = 1
        const val TYPE_ONE_BUTTON = 2
        const val TYPE_NO_BUTTON = 3

    }
    @JvmField var title = -1
    @JvmField var description = -1
    @JvmField var titleS :String? = null
    @JvmField var descriptionS :String? = null
    @JvmField var thirdButtonTextString: String? = null
    @JvmField var thirdButtonTextInt:Int = -1
    var thirdButtonClickLogic: (() -> Unit)? = null
    @JvmField var leftButton = -1
    @JvmField var rightButton = -1
    @JvmField var isLinear = true
    @JvmField var listener: AlertList.OnListItemClickListener<L>? = null
    var position = 0
    /**
     * Column count used only when isLinear is false.
     */
    @JvmField var gridCount = 10
    @JvmField var adapter: BaseAlertListAdapter<L, VH>? = null
    @JvmField var typeButton = TYPE_TWO_BUTTON
}
