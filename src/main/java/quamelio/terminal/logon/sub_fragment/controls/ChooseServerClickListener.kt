/*
 * Click handler that cancels the current logon through the cancel listener, then opens the server
 * list, with the button disabled meanwhile.
 */
package quamelio.terminal.logon.sub_fragment.controls

import android.view.View

internal class ChooseServerClickListener(
    private val holder: LogonControlsHolder,
    private val controls: LogonControls
) : (View) -> Unit {

override fun invoke(p1: View) {
    holder.chooseServerBtn.isEnabled = false
    controls.cancelListener.onCancel(null)
    controls.logic?.listOfServer()
    holder.chooseServerBtn.isEnabled = true
}
}
