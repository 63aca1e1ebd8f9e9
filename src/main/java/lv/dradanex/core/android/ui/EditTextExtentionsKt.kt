/*
 * Reports selection changes of an EditText by watching the accessibility events it sends.
 */
package lv.dradanex.core.android.ui

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.EditText

fun EditText.setSelectionChangedListener(l: (selStart: Int, selEnd: Int) -> Unit) {
    // Replaces any existing accessibility delegate, so only the latest listener is called. Super
    // runs first to keep normal event dispatch.
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun sendAccessibilityEvent(host: View, eventType: Int) {
            super.sendAccessibilityEvent(host, eventType)
            if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                l(this@setSelectionChangedListener.selectionStart, this@setSelectionChangedListener.selectionEnd)
            }
        }
    }
}
