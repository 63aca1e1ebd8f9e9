/*
 * Click handler that hides the soft keyboard from the clicked view, then switches the logon holder
 * to the cabinet tab.
 */
package quamelio.terminal.logon.sub_fragment.controls

import android.view.View
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.hideKeyboard

internal class CabinetTabClickListener(
    private val holder: LogonControlsHolder
) : (View) -> Unit {

    override fun invoke(view: View) {
        view.hideKeyboard()
        holder.enableTtsOrCabinetTab(AccountApiType.CABINET.id, true)
    }
}
