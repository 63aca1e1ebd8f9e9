/*
 * Open base for TextWatcher whose three callbacks do nothing, so a subclass overrides only the
 * callbacks it needs.
 */
package quamelio.terminal.common.kotlin

import android.text.Editable
import android.text.TextWatcher

open class SimpleTextWatcher : TextWatcher {
    override fun afterTextChanged(text: Editable) {}
    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
}
