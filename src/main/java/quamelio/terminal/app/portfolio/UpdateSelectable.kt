/*
 * Single callback for components that refresh their current selection.
 */
package quamelio.terminal.app.portfolio

interface UpdateSelectable {
    fun updateSelection()
}
