/*
 * Builds the recycler ViewBinder for ladder-order rows from the row layout, the binding's bind
 * function, a type check, two equality checks and the code that fills each row. Counter, price and
 * volume are shown as text, and price and volume are coloured from their item styles.
 */
package quamelio.terminal.app.trading.strategy.ladder

import androidx.core.content.ContextCompat

import fxopen.mobile.trader.R

import kotlin.reflect.typeOf

import quamelio.terminal5.util.binding.recycler.ViewBinder

import dradanex.quamelio.terminal.databinding.RvItemLadderOrderBinding

fun listLadderOrder(onClick: (RVItemLadderOrder) -> Unit): ViewBinder<RVItemLadderOrder, RvItemLadderOrderBinding> {
    // Item type name: classifier of the first type argument, or the class itself
    val name = typeOf<RVItemLadderOrder>().arguments.firstOrNull()?.type?.classifier?.toString()
        ?: RVItemLadderOrder::class.toString()
    return ViewBinder(
        R.layout.rv_item_ladder_order,
        RvItemLadderOrderBinding::bind,
        { it is RVItemLadderOrder },
        { old, new -> old == new },
        { old, new -> old == new },
        {
            bindView<RvItemLadderOrderBinding, RVItemLadderOrder> { item ->
                valueCounter.text = item.counter.toString()
                valuePrice.text = item.priceStr
                // colorInt is resolved through ContextCompat with the view's own context, so it is
                // used as a colour resource id.
                valuePrice.setTextColor(ContextCompat.getColor(valuePrice.context, item.priceTextStyle.colorInt))

                valueVolume.text = item.volumeStr
                valueVolume.setTextColor(ContextCompat.getColor(valueVolume.context, item.volumeTextStyle.colorInt))
            }
        },
        name
    )
}
