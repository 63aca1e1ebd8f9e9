/*
 * Handles a pick in the grouped list dialog by finding the registration item whose listableId
 * matches and opening its registration. Internal items go to in-app registration through
 * controls.logic. Other items open their baseUrl with an ACTION_VIEW intent. A null pick or an id
 * with no match does nothing, and any exception is only printed.
 */
package quamelio.terminal.logon.sub_fragment.controls

import android.content.Intent
import quamelio.terminal5.common.dialog.GroupableListDialog
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.data.broker.AccRegistrationItem
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.toCompleteUri

class RegisterAccountSelectListener(
    private val openTradeAcc: List<AccRegistrationItem>,
    private val controls: LogonControls
) :
    GroupableListDialog.OnSelectItemListener {
    override fun onSelectItem(listable: IListable?) {
        if (listable == null) {
            return
        }

        try {
            // Only the first item with a matching id is used, so duplicate ids after it are never
            // reached.
            openTradeAcc.firstOrNull { listable.listableId == it.listableId }
                .apply {
                    this?.let {
                        if (it.isInternal) {
                            controls.logic?.openInnerRegistration(it.innerRegistrationUrl)
                        } else {
                            // startActivity throws if no app can handle the URI, and the catch
                            // below absorbs that.
                            controls.startActivity(Intent(Intent.ACTION_VIEW).apply {
                                this.data = it.baseUrl.toCompleteUri()
                            })
                        }
                    }
                }
        } catch (e: Exception) {
            e.printStackTraceDebug()
        }
    }
}
