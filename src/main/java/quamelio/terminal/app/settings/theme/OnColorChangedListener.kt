/*
 * Callback contract that hands one changed color value to the implementer.
 */
package quamelio.terminal.app.settings.theme

interface OnColorChangedListener {
    fun colorChanged(color: Int)
}
