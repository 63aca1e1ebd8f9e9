/*
 * Turns a list of strategies into a ModelGroupSymbolStrategy of display rows, with one converter
 * each for ladder, OCO, OTA and OBD strategies. Each converter walks the list once and builds one
 * row per strategy. It formats volumes, prices and pips through the symbol of that strategy's
 * first report, so a strategy without a first report gets null or empty text. Volume text follows
 * Application.isSetShowVolumeInLots(), which is read at conversion time. The group header name and
 * id come from the first strategy in the list, and counterOrders equals the row count; an empty
 * list gives no rows, null header fields and a count of zero.
 */
package quamelio.terminal.app.portfolio.strategies

import quamelio.terminal.Application
import quamelio.terminal.app.trading.strategy.ladder.LadderStrategy
import quamelio.terminal.app.trading.strategy.ladder.side
import quamelio.terminal.app.trading.strategy.ladder.size
import quamelio.terminal.app.trading.strategy.ladder.totalVolume
import quamelio.terminal.app.trading.strategy.ladder.type
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Strategy
import quamelio.terminal5.format.Formatters

/**
 * Ladder rows read side, order type, order count and total volume from a LadderStrategy built over
 * the strategy's values. They show the first and last reports' toastPrice as the initial and
 * target prices.
 */
fun List<Strategy>.toModelGroupSymbolStrategyLadders(): ModelGroupSymbolStrategy<ModelLadder> {
    val items: MutableList<ModelLadder> = mutableListOf()
    for (strategy in this) {
        val symbol = strategy.firstReport?.getSymbol()
        val ladderStrategy = LadderStrategy(strategy.values.toList())
        val strategyId = strategy.id
        val buySell = ladderStrategy.side
        val type = ladderStrategy.type
        val ordersCount = ladderStrategy.size
        // Falls back to an empty string when there is no symbol, while the two prices below stay
        // null in that case.
        val totalVolume = symbol?.getVolumeText(ladderStrategy.totalVolume,
            Application.isSetShowVolumeInLots()) ?: ""
        val initialPrice = symbol?.format(strategy.firstReport?.toastPrice)
        val targetPrice = symbol?.format(strategy.lastReport?.toastPrice)
        items.add(ModelLadder(
            strategyId,
            buySell,
            type,
            ordersCount,
            totalVolume,
            initialPrice,
            targetPrice
        ))
    }

    val symbolName = firstOrNull()?.firstReport?.getSymbolNameExt()
    val symbolId = firstOrNull()?.symbolId

    return ModelGroupSymbolStrategy(
        listOrders = items,
        symbolId = symbolId,
        symbolName = symbolName,
        counterOrders = items.size
    )
}

// Locked asset is shown only for cash accounts; buy orders lock the settlement currency.
private fun lockedAssetText(connection: ConnectionObject, report: ExecutionReport?): String {
    if (!connection.isCashAccountType || report == null) {
        return ""
    }
    // Sell orders lock the instrument's own currencyId instead.
    val currencyId = if (report.isBuy) {
        report.getSymbol().settlCurrencyId
    } else {
        report.getSymbol().currencyId
    }
    // The formatter is picked by the connection's cd and the chosen currency, and the locked
    // amount is formatted in that same currency.
    return Formatters.getByCurrency(connection.cd, currencyId)
        .formatValueUp(report.assetLocked, currencyId)
}

/**
 * OCO rows describe the two legs at positions 0 and 1, and any further order is ignored. A missing
 * leg gives null fields and empty locked-asset text, since lockedAssetText returns "" for a null
 * report. Both legs are formatted with the first report's symbol, not with a symbol of their own.
 */
fun List<Strategy>.toModelGroupSymbolStrategyOCO(connection: ConnectionObject): ModelGroupSymbolStrategy<ModelOCO> {
    val items: MutableList<ModelOCO> = mutableListOf()
    for (strategy in this) {
        val symbol = strategy.firstReport?.getSymbol()
        val firstOrder = strategy.getAt(0)
        val secondOrder = strategy.getAt(1)
        items.add(ModelOCO(
            strategy.id,
            firstOrder?.side,
            firstOrder?.humanOrderType,
            symbol?.getVolumeText(firstOrder?.leavesQty, Application.isSetShowVolumeInLots()),
            symbol?.format(firstOrder?.orderPrice, true),
            symbol?.getPipsText(firstOrder?.plPips),
            lockedAssetText(connection, firstOrder),
            secondOrder?.side,
            secondOrder?.humanOrderType,
            symbol?.getVolumeText(secondOrder?.leavesQty, Application.isSetShowVolumeInLots()),
            symbol?.format(secondOrder?.orderPrice, true),
            symbol?.getPipsText(secondOrder?.plPips),
            lockedAssetText(connection, secondOrder)
        ))
    }

    val symbolName = firstOrNull()?.firstReport?.getSymbolNameExt()
    val symbolId = firstOrNull()?.symbolId

    return ModelGroupSymbolStrategy(
        listOrders = items,
        symbolId = symbolId,
        symbolName = symbolName,
        counterOrders = items.size
    )
}

/**
 * OTA rows pair the first and last report's side, type, remaining quantity and toastPrice, with
 * strategy.size as the order count.
 */
fun List<Strategy>.toModelGroupSymbolStrategyOTA(): ModelGroupSymbolStrategy<ModelOTA> {
    val items: MutableList<ModelOTA> = mutableListOf()
    for (strategy in this) {
        val symbol = strategy.firstReport?.getSymbol()
        items.add(ModelOTA(
            strategy.id,
            strategy.firstReport?.side,
            strategy.lastReport?.side,
            strategy.firstReport?.humanOrderType,
            strategy.lastReport?.humanOrderType,
            strategy.size,
            symbol?.getVolumeText(strategy.firstReport?.leavesQty, Application.isSetShowVolumeInLots()),
            symbol?.getVolumeText(strategy.lastReport?.leavesQty, Application.isSetShowVolumeInLots()),
            symbol?.format(strategy.firstReport?.toastPrice, true),
            symbol?.format(strategy.lastReport?.toastPrice, true)
        ))
    }

    val symbolName = firstOrNull()?.firstReport?.getSymbolNameExt()
    val symbolId = firstOrNull()?.symbolId

    return ModelGroupSymbolStrategy(
        listOrders = items,
        symbolId = symbolId,
        symbolName = symbolName,
        counterOrders = items.size
    )
}

/**
 * OBD rows use only the first report and add its trigger time, formatted by
 * DateTimeManager.makeDateTimeString; later orders count only through strategy.size.
 */
fun List<Strategy>.toModelGroupSymbolStrategyOBD(): ModelGroupSymbolStrategy<ModelOBD> {
    val items: MutableList<ModelOBD> = mutableListOf()
    for (strategy in this) {
        val symbol = strategy.firstReport?.getSymbol()
        items.add(ModelOBD(
            strategy.id,
            strategy.size,
            strategy.firstReport?.side,
            strategy.firstReport?.humanOrderType,
            symbol?.getVolumeText(strategy.firstReport?.leavesQty, Application.isSetShowVolumeInLots()),
            symbol?.format(strategy.firstReport?.toastPrice, true),
            DateTimeManager.makeDateTimeString(strategy.firstReport?.triggerTime, true, false)
        ))
    }

    val symbolName = firstOrNull()?.firstReport?.getSymbolNameExt()
    val symbolId = firstOrNull()?.symbolId

    return ModelGroupSymbolStrategy(
        listOrders = items,
        symbolId = symbolId,
        symbolName = symbolName,
        counterOrders = items.size
    )
}
