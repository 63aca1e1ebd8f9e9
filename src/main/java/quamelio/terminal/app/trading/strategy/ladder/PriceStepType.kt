/*
 * Offers the two ways of spacing ladder prices, Linear and Fibo, as IListable entries with ids "0"
 * and "1". Each takes both its title and its description from the same string resource, and
 * makeLadderOrder chooses its price formula by these objects.
 */
package quamelio.terminal.app.trading.strategy.ladder

import fxopen.mobile.trader.R

import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.theString

sealed class PriceStepType(
    override val listableTitle: String,
    override val listableDescription: String?,
    override val listableId: String
) : IListable {

    object Linear : PriceStepType(
        listableTitle = theString(R.string.ui_ladder_price_step_Linear),
        listableDescription = theString(R.string.ui_ladder_price_step_Linear),
        listableId = "0"
    )

    object Fibo : PriceStepType(
        listableTitle = theString(R.string.ui_ladder_price_step_Fibo),
        listableDescription = theString(R.string.ui_ladder_price_step_Fibo),
        listableId = "1"
    )
}
