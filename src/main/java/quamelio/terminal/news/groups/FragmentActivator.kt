/*
 * Host contract: activate a possibly null fragment, set a title, go back and expose the toolbar.
 */
package quamelio.terminal.news.groups

import androidx.appcompat.widget.Toolbar
import quamelio.terminal.common.TTFragment

interface FragmentActivator {
    fun activateFragment(fragment: TTFragment<*, *>?)
    fun setTitle(text: CharSequence?): Unit
    fun mainBack()
    val toolbar: Toolbar
}
