/*
 * Enables the password eye toggle when the field is emptied or its text is freshly replaced from
 * the start.
 */
package quamelio.terminal.logon.sub_fragment.controls

import quamelio.terminal.app.mw.security.utils.MTextWatcher

class HolderPasswordTextWatcher(private val holder: LogonControlsHolder) : MTextWatcher() {

    var isBrandNewWord = false

    override fun filter(str: String) {
        if (str.isEmpty() || isBrandNewWord) {
            holder.eye.isEnabled = true
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Replacing text at position 0 sets the flag, except a full same-length replace of more
        // than one char: 5 over 5 chars gives false, 1 over 1 gives true.
        isBrandNewWord = if (start == 0 && before > 0 && count > 0) {
            if (before == s.length && count == before && before != 1) {
                false
            } else {
                true
            }
        } else {
            false
        }
    }
}
