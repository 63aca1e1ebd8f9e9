/*
 * Holds the confirmation step's data and places the sell-all orders. Most values are read on
 * demand from the FRAG_SELL_ALL_ASSETS data held by the connection, with an empty FDSellAllAssets
 * used when none is registered. exchangeAll sends market orders for each conversion that is valid
 * at the partial percent, splitting large volumes, on the IO dispatcher, and reports whether every
 * newOrder call returned non-null.
 */
package quamelio.terminal.app.portfolio.exchange.all.confirmation

import android.text.SpannableStringBuilder
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import quamelio.terminal.app.portfolio.exchange.all.FDSellAllAssets
import quamelio.terminal.app.portfolio.exchange.all.common.Conversion
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.appendColored

class FDSellAllConfirm(
    connection: ConnectionObject
) : FragmentData(connection) {

    /**
     * Handed out by reference through getAlertsList, so callers see and share the same list.
     */
    internal val alertsList: MutableList<String> = mutableListOf()

    suspend fun exchangeAll(): Boolean {
        if (isCorrectData().not()) {
            return false
        }
        // Starts true and is ANDed with each order's outcome; because && short-circuits, once one
        // order returns null the later newOrder calls are not evaluated.
        var result = true
        withContext(Dispatchers.IO) {
            // withContext waits for this child to finish, so result is final when it is returned.
            async {
                val partialPercent = getSellAllData().partialPercentValue
                // Without a connection no orders are sent and result keeps its value.
                connectionO ?: return@async
                var counter = 0
                for (conv in getAssetsFromToConversions().values.filter { it.isValid(partialPercent) }) {
                    // Worked example with max 100 and volume 250: first pass sends 100, second
                    // subtracts to 150 and sends 100, third subtracts to 50, sends 50 and stops; a
                    // volume of exactly 100 gives one order.
                    var remainedVolume = conv.orderVolume(partialPercent)
                    var hasRemainder = false
                    // Volumes above the symbol's max trade volume are split into several orders
                    do {
                        if (hasRemainder) {
                            remainedVolume = remainedVolume.subtract(conv.symbol.maxTradeVolQty)
                        }
                        hasRemainder = remainedVolume > conv.symbol.maxTradeVolQty
                        val orderVol = if (hasRemainder) conv.symbol.maxTradeVolQty else remainedVolume
                        result = result && connectionO?.newOrder(TradeOrderRequest().also { req ->
                            req.symbolId = conv.symbol.id
                            req.side = if (conv.isSell) EOperationSide.SELL else EOperationSide.BUY
                            req.type = EOrderType.MARKET
                            req.price = conv.rate
                            req.timeInForce = ETimeInForce.GOOD_TILL_CANCEL
                            req.qty = orderVol
                        }) != null
                        counter++
                        // Pause for a second after every batch of orders
                        if (counter > 96) {
                            delay(1000)
                            counter = 0
                        }
                    } while (hasRemainder)
                }
            }
        }
        return result
    }

    /**
     * Formats the total with the target currency's precision and appends the currency id; it
     * throws when there is no connection.
     */
    fun getApproximateTotalText(): SpannableStringBuilder = Formatters.get((connectionO!!).cd.currencies.get(getTargetCurrencyId()).precision)
        .formatMathHistory(getSellAllData().approximateTotal)
        .appendColored(getTargetCurrencyId())

    fun getSellAllData(): FDSellAllAssets = (connectionO?.getData(FragmentType.FRAG_SELL_ALL_ASSETS) as FDSellAllAssets?) ?: FDSellAllAssets(null)

    fun getAlertsList(): MutableList<String> {
        return alertsList
    }

    fun getTargetCurrencyId(): String {
        // Gives an empty string when no target asset is set.
        return getSellAllData().targetAssetId ?: ""
    }

    fun getAssetsFromToConversions(): TreeMap<String, Conversion> {
        return getSellAllData().getToTargetAssetConversionsMap()
    }
}
