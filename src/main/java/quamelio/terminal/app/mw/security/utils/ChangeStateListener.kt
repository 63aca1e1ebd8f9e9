/*
 * Callback contract that reports a new checked state for the item at a given position.
 */
package quamelio.terminal.app.mw.security.utils

interface ChangeStateListener {
        fun changeState(position: Int, isChecked: Boolean)
}
