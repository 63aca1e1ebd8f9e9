/*
 * Builds the RecyclerView row binders for the strategies part of the portfolio screen. There are
 * item binders for ladder, OCO, OTA and OBD strategy rows, plus one group binder per kind that
 * fills a shared symbol header (logos, name, count) and hosts a nested list. Each nested list's
 * adapter is built from the matching item binder, so a click on a nested row passes through the
 * group binder's lambda to the caller's onClick as a strategy id. Item binders turn enum sides and
 * order types into label text plus a text color and a background tint, and fall back to an
 * inactive style. Apart from the nested adapter each group binding keeps, no state is shared
 * between binders.
 */
package quamelio.terminal.app.portfolio.strategies

import android.content.res.ColorStateList
import fxopen.mobile.trader.R
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import quamelio.terminal5.util.binding.recycler.ViewBinder
import quamelio.terminal5.util.binding.recycler.viewBinder
import dradanex.quamelio.terminal.databinding.RvItemPortfolioGroupStrategiesGroupSymbolBinding
import dradanex.quamelio.terminal.databinding.RvItemPortfolioGroupStrategiesLadderItemBinding
import dradanex.quamelio.terminal.databinding.RvItemPortfolioGroupStrategiesObdItemBinding
import dradanex.quamelio.terminal.databinding.RvItemPortfolioGroupStrategiesOcoItemBinding
import dradanex.quamelio.terminal.databinding.RvItemPortfolioGroupStrategiesOtaItemBinding
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal5.helper.setSymbolImages
import quamelio.terminal5.helper.setVisibility
import quamelio.terminal5.helper.theColor

/**
 * Binds one ladder strategy row. Rows are matched by strategyId and redrawn only when the whole
 * model differs by equals. Two models that both lack an id count as the same item, since null
 * equals null. A click reports the strategy id to onClick, or 0 when the id is null, even though
 * the parameter is named orderId.
 */
fun listLadders(onClick: (orderId: Long) -> Unit): ViewBinder<ModelLadder, RvItemPortfolioGroupStrategiesLadderItemBinding> =
    viewBinder<ModelLadder, RvItemPortfolioGroupStrategiesLadderItemBinding>(
        R.layout.rv_item_portfolio_group_strategies_ladder_item,
        areItemsTheSame = { old, ladder -> old.strategyId == ladder.strategyId },
        areContentsTheSame = { old, ladder -> old == ladder },
        bind = {
            bindView { ladderOrder ->
                valueOrderSide.text = ladderOrder.side?.human

                // Every branch sets both the text color and the background tint, so a reused row
                // never keeps the colors of the side it showed before. BUY and SELL get their own
                // palettes. A null side or any other value gets the inactive one, and for a null
                // side the label text is null, which a TextView shows as empty.
                when (ladderOrder.side) {
                    EOperationSide.BUY -> {
                        valueOrderSide.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_buy_text)
                            )
                        )
                        valueOrderSide.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_buy_bg)
                            )
                    }
                    EOperationSide.SELL -> {
                        valueOrderSide.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_sell_text)
                            )
                        )
                        valueOrderSide.backgroundTintList =
                            ColorStateList.valueOf(theColor(R.color.label_sell_bg))
                    }
                    else -> {
                        valueOrderSide.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        valueOrderSide.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                }
                valueOrderType.text = ladderOrder.type?.human

                // The order type follows the same scheme: STOP and LIMIT are colored, while
                // MARKET, null or any other type falls into the inactive branch.
                when (ladderOrder.type) {
                    EOrderType.STOP -> {
                        valueOrderType.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_stop_text)
                            )
                        )
                        valueOrderType.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_stop_bg)
                            )
                    }
                    EOrderType.LIMIT -> {
                        valueOrderType.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_limit_text)
                            )
                        )
                        valueOrderType.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_limit_bg)
                            )
                    }
                    else -> {
                        valueOrderType.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        valueOrderType.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                }
                // countOrders is shown through toString, so a count of 5 appears as "5". The
                // volume is assigned as the model holds it, without formatting.
                valueOrdersCounter.text = ladderOrder.countOrders.toString()
                valueVolume.text = ladderOrder.volume
                // Shows the price range with a leading at sign. For example, startPrice 1.1000 and
                // endPrice 1.1050 give "@1.1000 - 1.1050". The values go in through the string
                // template, so any rounding or formatting must already be in the model.
                valuePrice.text = "@${ladderOrder.startPrice} - ${ladderOrder.endPrice}"

                // The listener is set again on every bind, so it captures the model now shown in
                // this row rather than one bound earlier to the same view.
                viewHolder.itemView.setOnClickListener {
                    onClick(ladderOrder.strategyId ?: 0L)
                }
            }
        })

/**
 * Binds the symbol header for a group of ladder strategies and the nested list of its ladders.
 * connection is optional. Without it the logos are skipped, but the name, the count and the nested
 * list are still bound.
 */
fun listGroupSymbolLadders(
    onClick: (orderId: Long) -> Unit,
    connection: ConnectionObject?
): ViewBinder<ModelGroupSymbolStrategy<ModelLadder>, RvItemPortfolioGroupStrategiesGroupSymbolBinding> =
    viewBinder<ModelGroupSymbolStrategy<ModelLadder>, RvItemPortfolioGroupStrategiesGroupSymbolBinding>(
        R.layout.rv_item_portfolio_group_strategies_group_symbol,
        bind = {
            val ladderAdapter by lazy { MultiBindingAdapter(listLadders { onClick(it) }) }
            bindView { groupOrder ->
                connection?.let {
                    // Logos are set only when a connection exists. Otherwise the two logo views
                    // are not touched and keep whatever they showed before. A null symbolId is
                    // passed as an empty string rather than skipping the call.
                    setSymbolImages(
                        it,
                        groupOrder.symbolId ?: "",
                        currencyLogoFirst,
                        currencyLogoSecond
                    )
                }

                valueSymbolName.text = groupOrder.symbolName
                // counterOrders comes from the model, not from listOrders.size. The shown count
                // and the number of nested rows therefore agree only if the model keeps them in
                // step.
                valueCounterOrder.text = groupOrder.counterOrders.toString()

                // The nested adapter is declared in the bind block, outside bindView, and is
                // created on first use. Repeated binds through this closure reuse that one
                // adapter. Each bind attaches it and then replaces its items with this group's
                // orders. Clicks on nested rows reach onClick; the group row itself gets no click
                // listener here.
                recycler.adapter = ladderAdapter
                ladderAdapter.setItems(groupOrder.listOrders)
            }
        })

/**
 * Binds one OCO strategy row, which shows two orders. Leg one fills the views ending in One and
 * leg two fills those ending in Two, each with its own side label, type label, volume, price,
 * distance in pips and locked value. Unlike listLadders, it passes no item or content comparison
 * to viewBinder.
 */
fun listOCO(
    onClick: (orderId: Long) -> Unit
): ViewBinder<ModelOCO, RvItemPortfolioGroupStrategiesOcoItemBinding> =
    viewBinder<ModelOCO, RvItemPortfolioGroupStrategiesOcoItemBinding>(
        R.layout.rv_item_portfolio_group_strategies_oco_item,
        bind = {
            bindView { ladderOrder ->
                viewHolder.itemView.setOnClickListener {
                    // A null strategyId is reported as 0, as in every item binder here.
                    onClick(ladderOrder.strategyId ?: 0L)
                }

                sideOne.text = ladderOrder.sideOne?.human
                // Leg one side: BUY and SELL are colored, and anything else, including null, is
                // inactive. Both colors are set in every branch, so a reused row is fully
                // restyled.
                when (ladderOrder.sideOne) {
                    EOperationSide.BUY -> {
                        sideOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_buy_text)
                            )
                        )
                        sideOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_buy_bg)
                            )
                    }
                    EOperationSide.SELL -> {
                        sideOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_sell_text)
                            )
                        )
                        sideOne.backgroundTintList =
                            ColorStateList.valueOf(theColor(R.color.label_sell_bg))
                    }
                    else -> {
                        sideOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        sideOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                }
                typeOne.text = ladderOrder.typeOne?.human
                // Leg one type follows the same rule as in listLadders. Only STOP and LIMIT are
                // colored, and MARKET falls into the inactive branch.
                when (ladderOrder.typeOne) {
                    EOrderType.STOP -> {
                        typeOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_stop_text)
                            )
                        )
                        typeOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_stop_bg)
                            )
                    }
                    EOrderType.LIMIT -> {
                        typeOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_limit_text)
                            )
                        )
                        typeOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_limit_bg)
                            )
                    }
                    else -> {
                        typeOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        typeOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                }
                sideTwo.text = ladderOrder.sideTwo?.human
                // Leg two is styled by the same rules as leg one and independently of it. For
                // example, a BUY STOP first leg with a SELL LIMIT second leg gets buy and stop
                // colors on the first labels and sell and limit colors on the second.
                when (ladderOrder.sideTwo) {
                    EOperationSide.BUY -> {
                        sideTwo.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_buy_text)
                            )
                        )
                        sideTwo.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_buy_bg)
                            )
                    }
                    EOperationSide.SELL -> {
                        sideTwo.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_sell_text)
                            )
                        )
                        sideTwo.backgroundTintList =
                            ColorStateList.valueOf(theColor(R.color.label_sell_bg))
                    }
                    else -> {
                        sideTwo.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        sideTwo.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                }
                typeTwo.text = ladderOrder.typeTwo?.human
                // Leg two type uses the same STOP and LIMIT palettes, with the inactive style for
                // everything else.
                when (ladderOrder.typeTwo) {
                    EOrderType.STOP -> {
                        typeTwo.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_stop_text)
                            )
                        )
                        typeTwo.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_stop_bg)
                            )
                    }
                    EOrderType.LIMIT -> {
                        typeTwo.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_limit_text)
                            )
                        )
                        typeTwo.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_limit_bg)
                            )
                    }
                    else -> {
                        typeTwo.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        typeTwo.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                }
                // The remaining fields are model values assigned without formatting. The pips
                // distance and locked value for each leg appear exactly as the model provides
                // them.
                volumeOne.text = ladderOrder.volumeOne
                priceOne.text = ladderOrder.priceOne
                distancePipsOne.text = ladderOrder.distancePipsOne
                lockedOne.text = ladderOrder.lockedOne

                volumeTwo.text = ladderOrder.volumeTwo
                priceTwo.text = ladderOrder.priceTwo
                distancePipsTwo.text = ladderOrder.distancePipsTwo
                lockedTwo.text = ladderOrder.lockedTwo
            }
        })

/**
 * Works like listGroupSymbolLadders but hosts OCO rows. It shows symbol logos when a connection
 * exists, takes the name and count from the model, and builds its lazily created nested adapter
 * from listOCO.
 */
fun listGroupSymbolOCO(
    onClick: (orderId: Long) -> Unit,
    connection: ConnectionObject?
): ViewBinder<ModelGroupSymbolStrategy<ModelOCO>, RvItemPortfolioGroupStrategiesGroupSymbolBinding> =
    viewBinder<ModelGroupSymbolStrategy<ModelOCO>, RvItemPortfolioGroupStrategiesGroupSymbolBinding>(
        R.layout.rv_item_portfolio_group_strategies_group_symbol,
        bind = {
            val ocoAdapter by lazy { MultiBindingAdapter(listOCO { onClick(it) }) }
            bindView { groupOrder ->
                connection?.let {
                    // Same logo rule as for ladders: the call is skipped without a connection, and
                    // a null id is sent as an empty string.
                    setSymbolImages(
                        it,
                        groupOrder.symbolId ?: "",
                        currencyLogoFirst,
                        currencyLogoSecond
                    )
                }

                valueSymbolName.text = groupOrder.symbolName
                valueCounterOrder.text = groupOrder.counterOrders.toString()

                // The nested adapter is reattached and refilled on each bind, so the nested list
                // always shows the OCO rows of the group now bound.
                recycler.adapter = ocoAdapter
                ocoAdapter.setItems(groupOrder.listOrders)
            }
        })

/**
 * Group binder for OTA strategies, built like the ladder and OCO group binders. Its nested adapter
 * uses listOTA, which is declared further down. Kotlin allows this for top-level functions.
 */
fun listGroupSymbolOTA(
    onClick: (orderId: Long) -> Unit,
    connection: ConnectionObject?
): ViewBinder<ModelGroupSymbolStrategy<ModelOTA>, RvItemPortfolioGroupStrategiesGroupSymbolBinding> =
    viewBinder<ModelGroupSymbolStrategy<ModelOTA>, RvItemPortfolioGroupStrategiesGroupSymbolBinding>(
        R.layout.rv_item_portfolio_group_strategies_group_symbol,
        bind = {
            val otaAdapter by lazy { MultiBindingAdapter(listOTA { onClick(it) }) }
            bindView { groupOrder ->
                connection?.let {
                    setSymbolImages(
                        it,
                        groupOrder.symbolId ?: "",
                        currencyLogoFirst,
                        currencyLogoSecond
                    )
                }

                valueSymbolName.text = groupOrder.symbolName
                valueCounterOrder.text = groupOrder.counterOrders.toString()

                // The same adapter is reused across binds of this closure; only its items are
                // replaced with the current group's OTA strategies.
                recycler.adapter = otaAdapter
                otaAdapter.setItems(groupOrder.listOrders)
            }
        })

/**
 * Binds one OTA strategy row with a first order and a second order. The first order's labels use
 * the full color scheme. The second order's labels change their text with the model but not their
 * color, and the second price view's visibility depends on the second order's type. Unlike the OCO
 * row, this row has no pips or locked fields to fill.
 */
fun listOTA(
    onClick: (orderId: Long) -> Unit
): ViewBinder<ModelOTA, RvItemPortfolioGroupStrategiesOtaItemBinding> =
    viewBinder<ModelOTA, RvItemPortfolioGroupStrategiesOtaItemBinding>(
        R.layout.rv_item_portfolio_group_strategies_ota_item,
        bind = {
            bindView { ladderOrder ->
                viewHolder.itemView.setOnClickListener {
                    onClick(ladderOrder.strategyId ?: 0L)
                }

                sideOne.text = ladderOrder.sideFirst?.human
                // The model fields are named sideFirst and typeFirst here, but they feed the same
                // sideOne and typeOne views as in the OCO row. The side uses the usual BUY, SELL
                // and fallback palettes.
                when (ladderOrder.sideFirst) {
                    EOperationSide.BUY -> {
                        sideOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_buy_text)
                            )
                        )
                        sideOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_buy_bg)
                            )
                    }
                    EOperationSide.SELL -> {
                        sideOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_sell_text)
                            )
                        )
                        sideOne.backgroundTintList =
                            ColorStateList.valueOf(theColor(R.color.label_sell_bg))
                    }
                    else -> {
                        sideOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        sideOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                }
                typeOne.text = ladderOrder.typeFirst?.human
                // First order type: STOP and LIMIT are colored, while MARKET, null and any other
                // type are inactive.
                when (ladderOrder.typeFirst) {
                    EOrderType.STOP -> {
                        typeOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_stop_text)
                            )
                        )
                        typeOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_stop_bg)
                            )
                    }
                    EOrderType.LIMIT -> {
                        typeOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_limit_text)
                            )
                        )
                        typeOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_limit_bg)
                            )
                    }
                    else -> {
                        typeOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        typeOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                }
                // The second (triggered) order is always shown in the inactive style
                sideTwo.text = ladderOrder.sideSecond?.human
                when (ladderOrder.sideSecond) {
                    EOperationSide.BUY -> {
                        sideTwo.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        sideTwo.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                    EOperationSide.SELL -> {
                        sideTwo.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        sideTwo.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                    else -> {
                        sideTwo.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        sideTwo.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                }
                typeTwo.text = ladderOrder.typeSecond?.human
                // Every branch, MARKET included, applies the same colors, so typeSecond changes
                // only the label text here. Its MARKET value matters again below, where it decides
                // the price visibility.
                when (ladderOrder.typeSecond) {
                    EOrderType.STOP -> {
                        typeTwo.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        typeTwo.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                    EOrderType.LIMIT -> {
                        typeTwo.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        typeTwo.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                    EOrderType.MARKET -> {
                        typeTwo.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        typeTwo.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                    else -> {
                        typeTwo.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        typeTwo.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                }
                // Volume and price for both orders are assigned without formatting.
                volumeOne.text = ladderOrder.volumeFirst
                priceOne.text = ladderOrder.priceFirst

                volumeTwo.text = ladderOrder.volumeSecond
                priceTwo.text = ladderOrder.priceSecond
                // The visibility helper receives false only when typeSecond is MARKET. A null type
                // is not MARKET, so it receives true. The price text is assigned before this
                // either way, so a reused row already holds the right value when the view is shown
                // again.
                priceTwo.setVisibility(ladderOrder.typeSecond != EOrderType.MARKET)
            }
        })

/**
 * Group binder for OBD strategies, built like the other group binders, with nested rows coming
 * from listOBD.
 */
fun listGroupSymbolOBD(
    onClick: (orderId: Long) -> Unit,
    connection: ConnectionObject?
): ViewBinder<ModelGroupSymbolStrategy<ModelOBD>, RvItemPortfolioGroupStrategiesGroupSymbolBinding> =
    viewBinder<ModelGroupSymbolStrategy<ModelOBD>, RvItemPortfolioGroupStrategiesGroupSymbolBinding>(
        R.layout.rv_item_portfolio_group_strategies_group_symbol,
        bind = {
            val obdAdapter by lazy { MultiBindingAdapter(listOBD { onClick(it) }) }
            bindView { groupOrder ->
                connection?.let {
                    // Logos follow the same rule as the other headers: nothing is set without a
                    // connection.
                    setSymbolImages(
                        it,
                        groupOrder.symbolId ?: "",
                        currencyLogoFirst,
                        currencyLogoSecond
                    )
                }

                valueSymbolName.text = groupOrder.symbolName
                valueCounterOrder.text = groupOrder.counterOrders.toString()

                // Reattached and refilled on each bind, reusing the adapter created on first use.
                recycler.adapter = obdAdapter
                obdAdapter.setItems(groupOrder.listOrders)
            }
        })

/**
 * Binds one OBD strategy row, which holds a single order: side, type, date, volume and price. Its
 * type palette has a distinct MARKET case, unlike the ladder, OCO and OTA rows, where MARKET is
 * drawn inactive.
 */
fun listOBD(
    onClick: (orderId: Long) -> Unit
): ViewBinder<ModelOBD, RvItemPortfolioGroupStrategiesObdItemBinding> =
    viewBinder<ModelOBD, RvItemPortfolioGroupStrategiesObdItemBinding>(
        R.layout.rv_item_portfolio_group_strategies_obd_item,
        bind = {
            bindView { strategy ->
                viewHolder.itemView.setOnClickListener {
                    // A null strategyId is reported as 0.
                    onClick(strategy.strategyId ?: 0L)
                }

                sideOne.text = strategy.side?.human
                // Side labels use the same palettes as the other rows, with null and unknown sides
                // in the inactive style.
                when (strategy.side) {
                    EOperationSide.BUY -> {
                        sideOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_buy_text)
                            )
                        )
                        sideOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_buy_bg)
                            )
                    }
                    EOperationSide.SELL -> {
                        sideOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_sell_text)
                            )
                        )
                        sideOne.backgroundTintList =
                            ColorStateList.valueOf(theColor(R.color.label_sell_bg))
                    }
                    else -> {
                        sideOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        sideOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                }

                typeOne.text = strategy.type?.human
                when (strategy.type) {
                    EOrderType.STOP -> {
                        typeOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_stop_text)
                            )
                        )
                        typeOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_stop_bg)
                            )
                    }
                    EOrderType.LIMIT -> {
                        typeOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_limit_text)
                            )
                        )
                        typeOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_limit_bg)
                            )
                    }
                    // MARKET gets its own palette in this row only. STOP and LIMIT keep the
                    // palettes used elsewhere.
                    EOrderType.MARKET -> {
                        typeOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_market_text)
                            )
                        )
                        typeOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_market_bg)
                            )
                    }
                    else -> {
                        typeOne.setTextColor(
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_text)
                            )
                        )
                        typeOne.backgroundTintList =
                            ColorStateList.valueOf(
                                theColor(R.color.label_inactive_bg)
                            )
                    }
                }
                // The date appears as the model provides it; no parsing or formatting is done
                // here.
                date.text = strategy.date

                volumeOne.text = strategy.volume
                priceOne.text = strategy.priceFirst
                // The price uses the same visibility rule as in listOTA: false only for MARKET,
                // and true for any other type or a null type. For example, a LIMIT order at 1.2345
                // shows its price. A MARKET order still has its text assigned but passes false.
                priceOne.setVisibility(strategy.type != EOrderType.MARKET)
            }
        })
