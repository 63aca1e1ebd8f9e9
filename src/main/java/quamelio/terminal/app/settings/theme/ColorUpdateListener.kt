/*
 * Callback contract that carries a default color, a selected color and a flag saying whether edit
 * fields should refresh.
 */
package quamelio.terminal.app.settings.theme

interface ColorUpdateListener {
    fun updateColors(mDefaultColor: Int, mSelectedColor: Int, updateEdits: Boolean)
}
