/*
 * Callback contract for asking a host to open a color picker dialog for one ColorItem.
 */
package quamelio.terminal.app.charts.settings.color_scheme

import quamelio.terminal.app.settings.theme.ColorItem

interface OpenDialogListener {
    fun openColorDialog(item: ColorItem)
}
