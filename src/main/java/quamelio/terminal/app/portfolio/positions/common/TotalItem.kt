/*
 * One row of totals: label, value text, text color and background shade level.
 */
package quamelio.terminal.app.portfolio.positions.common

import fxopen.mobile.trader.R

import quamelio.terminal5.helper.theColor

data class TotalItem(
    var label:String,
    var text:String,
    var color:Int = theColor(R.color.tt1),
    val colorBgLevel:Int = 0
)
