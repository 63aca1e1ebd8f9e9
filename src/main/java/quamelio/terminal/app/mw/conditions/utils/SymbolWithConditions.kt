/*
 * Builds the ordered label and value rows shown under one symbol's group, all in the constructor,
 * so they reflect settings and symbol data at that moment. Rows come in this order: contract size,
 * then maximum, minimum and step volume, then market and limit commission, then an optional
 * minimum fee, then swap rows only for non-cash accounts. The count ranges from six rows (cash
 * account, no minimum fee) to eleven (non-cash, minimum fee present, swaps set).
 */
package quamelio.terminal.app.mw.conditions.utils

import android.util.Pair
import fxopen.mobile.trader.R
import quamelio.terminal.Application
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.theString

/**
 * isCash true drops every swap row, including the disabled one.
 */
internal class SymbolWithConditions(s: Symbol, isCash: Boolean) {
    var symbol: Symbol = s
    /**
     * Exposed as a plain Java field; the adapter reads pairs from it, using first as the label and
     * second as the value.
     */
    @JvmField
    var conditions: ArrayList<Pair<String, String>> = arrayListOf()

    init {
        conditions.add(Pair(
            theString(R.string.ui_contract_size_label),
            theString(R.string.ui_contract_size_value, symbol.getTextQtyFull(symbol.lotSize), symbol.currencyId)
        ))

        // The app setting decides whether volumes are shown as lots or as currency amounts. Both
        // branches add exactly three rows in the same order: max, min, step.
        if (Application.isSetShowVolumeInLots()) {
            conditions.add(Pair(
                theString(R.string.ui_max_trade_volume_label),
                symbol.getLots(symbol.maxTradeVolLot, true)
            ))

            conditions.add(Pair(
                theString(R.string.ui_min_trade_volume_label),
                symbol.getLots(symbol.minTradeVolLot, true)
            ))

            conditions.add(Pair(
                theString(R.string.ui_trade_volume_step_label),
                symbol.getLots(symbol.tradeVolStepLot, true)
            ))
        } else {
            conditions.add(Pair(
                theString(R.string.ui_max_trade_amount_label),
                symbol.getTextQtyFullCalc(symbol.maxTradeVolLot, symbol.currencyId)
            ))
            conditions.add(Pair(
                theString(R.string.ui_min_trade_amount_label),
                symbol.getTextQtyFullCalc(symbol.minTradeVolLot, symbol.currencyId)
            ))
            conditions.add(Pair(
                theString(R.string.ui_trade_volume_step_label),
                symbol.getTextQtyFullCalc(symbol.tradeVolStepLot, symbol.currencyId)
            ))
        }


        // Market and limit commission rows are always added and share the symbol's commission
        // suffix.
        conditions.add(Pair(
            theString(R.string.ui_market_order_commission_label),
            NumericFormatter.formatIndicatorValue(symbol.commission, symbol.commSuffix)
        ))

        conditions.add(Pair(
            theString(R.string.ui_limit_order_commission_label),
            NumericFormatter.formatIndicatorValue(symbol.limitsCommission, symbol.commSuffix)
        ))

        // The minimum fee row needs both a currency and a nonzero amount. For example, an amount
        // of 0 with a currency set adds no row.
        if (symbol.minCommissionCurrencyId != null && symbol.minCommission.toDouble() != 0.toDouble()) {
            conditions.add(Pair(
                theString(R.string.ui_min_fee_label),
                NumericFormatter.formatIndicatorValue(symbol.minCommission, symbol.minCommissionCurrencyId)
            ))
        }

        // Only non-cash accounts get swap information.
        if(!isCash) {
            // Swap details appear when either side is non-null and nonzero. For example, short 0
            // with long -1.5 adds four rows (type, short, long, triple day). Both null or zero
            // adds a single swap disabled row instead.
            if (((symbol.swapShort != null && symbol.swapShort!!.toDouble() != 0.toDouble())) || (symbol.swapLong != null && symbol.swapLong!!.toDouble() != 0.toDouble())) {
                conditions.add(Pair(
                    theString(R.string.ui_swap_type_label),
                    symbol.getHumanSwapType()
                ))

                conditions.add(Pair(
                    theString(R.string.ui_swap_size_short_label),
                    symbol.getSwap(symbol.swapShort)
                ))

                conditions.add(Pair(
                    theString(R.string.ui_swap_size_long_label),
                    symbol.getSwap(symbol.swapLong)
                ))

                conditions.add(Pair(
                    theString(R.string.ui_triple_swap_day_label),
                    symbol.getHumanTripleSwapDay()
                ))
            } else {
                conditions.add(Pair(
                    theString(R.string.ui_swap_label),
                    theString(R.string.ui_disabled)
                ))
            }
        }
    }
}
