/*
 * Click handler that switches the logon holder to the TTS tab, without hiding the keyboard first.
 */
package quamelio.terminal.logon.sub_fragment.controls

import android.view.View
import quamelio.terminal5.data.type.AccountApiType

internal class TtsTabClickListener(
    private val holder: LogonControlsHolder
) : (View) -> Unit {

    override fun invoke(p1: View) {
        holder.enableTtsOrCabinetTab(AccountApiType.TTS.id, true)
    }
}
