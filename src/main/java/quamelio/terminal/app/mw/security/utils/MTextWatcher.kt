/*
 * Text watcher base that ignores the before-change and during-change events and passes the
 * finished text to the subclass's filter as a String after every edit.
 */
package quamelio.terminal.app.mw.security.utils

import android.text.Editable
import android.text.TextWatcher

abstract class MTextWatcher : TextWatcher {

    abstract fun filter(string: String)

    override fun afterTextChanged(s: Editable) {
        filter(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

}
