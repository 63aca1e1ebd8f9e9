/*
 * Handles a choice from a groupable list dialog. It matches the chosen entry's listableId against
 * the given account registration items. A match either opens registration inside the given
 * fragment or launches an external view intent on the item's base URL.
 */
package quamelio.terminal.app.accounts

import android.content.Intent

import quamelio.terminal5.common.dialog.GroupableListDialog
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.data.broker.AccRegistrationItem
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.toCompleteUri

class OpenAccountSelectListener(private val openTradeAcc: List<AccRegistrationItem>, private val auth: FragAccountsNoAuth) : GroupableListDialog.OnSelectItemListener{
    override fun onSelectItem(item: IListable?) {
        if (item == null) return
        try {
            // find returns the first item with an equal listableId, so later duplicates are never
            // reached; a null selection or no match does nothing.
            val newAccItem = openTradeAcc.find { it.listableId == item.listableId }
            if (newAccItem != null) {
                if (newAccItem.isInternal) {
                    auth.openInnerRegistration(newAccItem.innerRegistrationUrl)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = newAccItem.baseUrl.toCompleteUri()
                    auth.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            // Any exception from the lookup or the launch is swallowed here, so the dialog
            // callback never throws.
            e.printStackTraceDebug()
        }
    }
}
