/*
 * Callback contract asking for the on-screen soft keyboard to be hidden.
 */
package quamelio.terminal.app.mw.security.utils

interface ShouldHideListener {
    fun hideSoftInput()
}
