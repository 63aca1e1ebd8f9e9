/*
 * Shows a dialog listing MFA factor variants for the user to pick, passing the choice through
 * MfaSelectFactorListener built from the logic and callback.
 */
package quamelio.terminal5.cabinet

import fxopen.mobile.trader.R
import quamelio.terminal5.cabinet.mfa.MfaModel
import quamelio.terminal5.common.dialog.GroupableListDialog
import quamelio.terminal5.common.listable.toListOfListableGroup
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.theActivityInstance

internal fun showSelectFactorDlg(
    factorVariants: List<MfaModel>,
    logic: MfaLogic,
    callback: (factor: MfaModel?) -> Unit
) {
    val activity = theActivityInstance
    val fm = activity?.supportFragmentManager
    // With no activity or fragment manager it only logs and returns, so the callback is never
    // invoked.
    if (activity == null || fm == null) {
        debugErr("MFA: There isn't activity")
        return
    }

    if (fm.findFragmentByTag("MFA_ENTER_CODE")?.let { it.isAdded && it.isVisible } == true)
        return  //If there is Dialog 'EnterCode' then we should not show this dialog

    // An existing dialog found by tag is reused and re-initialized with the new list and listener,
    // so repeated calls refresh one dialog instead of stacking copies.
    var dlgSelect: GroupableListDialog? = fm.findFragmentByTag("MFA_SELECT") as GroupableListDialog?
    if (dlgSelect == null)
        dlgSelect = GroupableListDialog()

    dlgSelect.init(factorVariants.toListOfListableGroup())
        .setTitle(R.string.ui_select_mfa)
        .setListener(MfaSelectFactorListener(logic, callback, factorVariants))
    // An already added dialog keeps the refreshed data but is not shown a second time.
    if (dlgSelect.isAdded)
        return      //already shown
    dlgSelect.show(fm, "MFA_SELECT")
}
