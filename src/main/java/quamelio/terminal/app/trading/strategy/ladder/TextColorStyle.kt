/*
 * Maps the error, warning and default text states to Android colour resource IDs, held in
 * colorInt.
 */
package quamelio.terminal.app.trading.strategy.ladder

import fxopen.mobile.trader.R

sealed class TextColorStyle(val colorInt: Int) {
    object Error : TextColorStyle( R.color.tt_material_error_list_font)
    object Warning : TextColorStyle( R.color.tt_material_warning_list_font)
    object Default : TextColorStyle(R.color.tt1)
}
