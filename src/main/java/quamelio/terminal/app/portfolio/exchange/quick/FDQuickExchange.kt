/*
 * Holds the state behind exchanging one held asset into another currency through a trading symbol
 * that pairs the two. setData stores the asset, builds the list of target currencies from the
 * symbols that quote it, and picks a default target; assigning toAssetIndex then recomputes
 * volumes for the chosen symbol. updateVolumes checks the symbol's limits and prices, sets
 * isPossibleToExchange to a reason or to possible, and derives available, minimum and maximum
 * volumes in lots. setChangePercent and setChangeVol keep the chosen volume and its share of the
 * available volume in step, while the price getters read the symbol's last tick on each call.
 */
package quamelio.terminal.app.portfolio.exchange.quick

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.TreeSet

import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.isLocaleRTL

class FDQuickExchange(connection: ConnectionObject): FragmentData(connection) {
    var asset: Asset? = null
    var currentAvailable: TTDecimal? = null
    /**
     * Only clearVolumes assigns this in the class, always back to false.
     */
    var isExchangePartially = false
    var toAssetIndex: Int = 0
        set(value) {
            // Out-of-range indexes fall back to 0, so with three targets both 5 and -1 store 0;
            // volumes are cleared only when the selected symbol changes, then recomputed in every
            // case.
            field = if (toAssets.size > value && value >= 0) value else 0
            if (currentSymbolId != symbolId) {
                currentSymbolId = symbolId
                clearVolumes()
            }
            updateVolumes()
        }
    // must be initialized before 'currentSymbolId', which reads it through 'symbolId'
    private var toAssets: List<IListable> = emptyList()
    /**
     * Id of the symbol the current volumes belong to, compared in the toAssetIndex setter to
     * detect a symbol change.
     */
    private var currentSymbolId: String = symbolId
    /**
     * Volumes below are counted in lots of the symbol, since the available balance is divided by
     * lotSize before use.
     */
    var maxChangeVolInBase: TTDecimal = TTDecimal.ZERO
    var minChangeVolInBase: TTDecimal = TTDecimal.ZERO
    var toChangeVolInBase: TTDecimal = TTDecimal.ZERO
    var availableVolInBase: TTDecimal = TTDecimal.ZERO
    var toChangeInPercent: TTDecimal = TTDecimal.ZERO
    /**
     * True when the asset is the symbol's base currency, which makes rate read the bid; false
     * reads the ask.
     */
    var isSell = true
    var isPossibleToExchange = QuickExchangePossibility.REASON_DATA_HAS_NOT_BEEN_INITIALIZED

    fun setData(onBackFragment: FragmentType, asset: Asset) {
        this.onBackFragment = onBackFragment
        this.asset = asset
        this.currentAvailable = asset.available
        // Clearing here resets volumes even when the new asset's default symbol id equals the
        // previous one, where the setter alone would not clear.
        clearVolumes()
        toAssets = getToAssets(asset)
        // Assigning the index runs the setter, which calls updateVolumes for the chosen symbol.
        toAssetIndex = getCommonToAssetFromList()
    }

    /**
     * Returns true when the set of symbol ids behind the targets changed, keeping the previous
     * target by title if it is still offered, else the USD or EUR default.
     */
    fun updateIfNeedToAssets(): Boolean {
        val asset = this.asset ?: return false
        val toAssets = getToAssets(asset)
        if (!isEqual(toAssets, this.toAssets)) {
            // Read before replacing the list, because toAsset is derived from toAssets and
            // toAssetIndex.
            val current = toAsset
            this.toAssets = toAssets
            val ix = toAssets.indexOfFirst { it.listableTitle == current }
            toAssetIndex = if (ix >= 0) ix else getCommonToAssetFromList()
            return true
        }
        return false
    }

    fun setChangePercent(percent: TTDecimal) {
        // HALF_DOWN to whole percent: 12.5 becomes 12 and 12.6 becomes 13.
        val rounded = TTDecimal(percent.value.setScale(0, RoundingMode.HALF_DOWN))
        val vol = if (tradeVolStepLot != TTDecimal.ZERO && rounded != TTDecimal.ZERO) {
            // Example: 25 percent of 40 available lots is 10, which in whole steps of 3 gives 9;
            // the result is then held within the minimum and maximum change volumes.
            var v = rounded.multiply(availableVolInBase).divide(TTDecimal.D100).divideDown(tradeVolStepLot, 0)
                .multiply(tradeVolStepLot)
            if (v < minChangeVolInBase)
                v = minChangeVolInBase
            else if (v > maxChangeVolInBase)
                v = maxChangeVolInBase
            v
        }
        else
            TTDecimal.ZERO

        toChangeVolInBase = vol
        toChangeInPercent = rounded
    }

    fun setChangeVol(volume: TTDecimal) {
        val p = if (availableVolInBase != TTDecimal.ZERO && volume != TTDecimal.ZERO) {
            // Rounded up, so volume 1 of 300 available lots reports 1 percent, not 0.
            val p = volume.multiply(TTDecimal.D100).divideUp(availableVolInBase, 0)
            if (p == TTDecimal.ZERO) TTDecimal.ONE else p
        }
        else
            TTDecimal.ZERO

        toChangeInPercent = p
        toChangeVolInBase = volume
    }

    fun updateVolumes() {
        // Nothing is computed until an asset is set and a target symbol is selected, which also
        // keeps symbol from being looked up with an empty id.
        val asset = this.asset ?: return
        if (symbolId.isEmpty()) return

        // A changed balance invalidates every derived volume, so they are reset before
        // recomputing.
        if (asset.available != currentAvailable) {
            currentAvailable = asset.available
            clearVolumes()
        }

        when {
            TTDecimal.isEmpty(symbol.lotSize) -> isPossibleToExchange = QuickExchangePossibility.REASON_HAS_NOT_LOT_SIZE
            TTDecimal.isEmpty(symbol.minTradeVolLot) -> isPossibleToExchange = QuickExchangePossibility.REASON_HAS_NOT_MIN_TRADE_VOL
            TTDecimal.isEmpty(symbol.maxTradeVolLot) -> isPossibleToExchange = QuickExchangePossibility.REASON_HAS_NOT_MAX_TRADE_VOL
            TTDecimal.isEmpty(symbol.tradeVolStepLot) -> isPossibleToExchange = QuickExchangePossibility.REASON_HAS_NOT_TRADE_VOL_STEP
            symbol.currencyId == asset.name -> updateAvailableVolumeByBase(asset, symbol)
            symbol.settlCurrencyId == asset.name -> updateAvailableVolumeByQuote(asset, symbol)
        }

        // Minimum and maximum change volumes are only derived once the available volume is known.
        if (isPossibleToExchange == QuickExchangePossibility.IS_POSSIBLE_TO_QUICK_EXCHANGE)
            updateToChangeVol(symbol)
    }

    val toAsset: String
        get() = toAssets.getOrNull(toAssetIndex)?.listableTitle ?: ""
    val symbolId: String
        get() = toAssets.getOrNull(toAssetIndex)?.secondaryId ?: ""
    val symbol: Symbol
        get() {
            val cd = connectionO!!.cd
            // Both non-null assertions throw if the connection or the symbol lookup yields null,
            // so callers need a nonempty symbolId known to the provider.
            return cd.symbolsProvider.getSymbolByID(cd, symbolId)!!
        }
    val priceChange: TTDecimal
        get() = if (rate != TTDecimal.ZERO) if (isSell) rate else TTDecimal.ONE.divideDown(rate, 8) else TTDecimal.ONE
    val rate: TTDecimal
        get() = (if (isSell) symbol.lastTick.bid else symbol.lastTick.ask) ?: TTDecimal.ZERO
    val lotSize: TTDecimal
        get() = symbol.lotSize ?: TTDecimal.ZERO
    val maxChangeInPercent: TTDecimal
        get() {
            return if (availableVolInBase == TTDecimal.ZERO)
                TTDecimal.ZERO
            else
                maxChangeVolInBase.multiply(TTDecimal.HUNDRED).divideUp(availableVolInBase, 0)
        }
    val minChangeInPercent: TTDecimal
        get() {
            return if (availableVolInBase == TTDecimal.ZERO)
                TTDecimal.ZERO
            else
                minChangeVolInBase.multiply(TTDecimal.HUNDRED).divideUp(availableVolInBase, 0)
        }

    val listAssets: List<String>
        get() = toAssets.map { it.listableId }

    val tradeVolStepLot: TTDecimal?
        get() = symbol.tradeVolStepLot

    fun clearVolumes() {
        maxChangeVolInBase = TTDecimal.ZERO
        minChangeVolInBase = TTDecimal.ZERO
        toChangeVolInBase = TTDecimal.ZERO
        availableVolInBase = TTDecimal.ZERO
        toChangeInPercent = TTDecimal.ZERO
        isPossibleToExchange = QuickExchangePossibility.REASON_DATA_HAS_NOT_BEEN_INITIALIZED
        isExchangePartially = false
    }

    /**
     * Formats the amount received: selling base gives lots times lot size times bid in the quote
     * currency, buying gives lots times lot size in the base currency.
     */
    fun getToVolume(symbol: Symbol, asset: Asset): String {
        return when {
            symbol.currencyId == asset.name -> symbol.formatterSettlCurrency.formatValue(
                toChangeVolInBase.multiply(priceChange).multiply(lotSize), symbol.settlCurrencyId)
            symbol.settlCurrencyId == asset.name -> symbol.formatterCurrency.formatValue(
                toChangeVolInBase.multiply(lotSize), symbol.currencyId)
            else -> "---"
        }
    }

    /**
     * Formats the amount given, in the asset's own currency; on the quote side dividing by
     * priceChange converts base lots back to quote.
     */
    fun getExchangeVolume(symbol: Symbol, asset: Asset): String {
        return when {
            symbol.currencyId == asset.name -> symbol.formatterCurrency.formatValue(
                toChangeVolInBase.multiply(lotSize), symbol.currencyId)
            symbol.settlCurrencyId == asset.name -> symbol.formatterSettlCurrency.formatValue(
                toChangeVolInBase.divideDown(priceChange, 8).multiply(lotSize), symbol.settlCurrencyId)
            else -> "---"
        }
    }

    /**
     * Builds text like "1 EUR arrow 1.1 USD" from the asset's side, with the two ends swapped for
     * right-to-left locales.
     */
    fun getPrice(symbol: Symbol, asset: Asset): String {
        val direction = FxAppHelper.getArrow()
        val price = Formatters.get(8).formatMathHistory(priceChange)
        val from: String
        val to: String
        when {
            symbol.currencyId == asset.name -> {
                from = "1 ${symbol.currencyId}"
                to = "$price ${symbol.settlCurrencyId}"
            }
            symbol.settlCurrencyId == asset.name -> {
                from = "1 ${symbol.settlCurrencyId}"
                to = "$price ${symbol.currencyId}"
            }
            else -> return "---"
        }
        return StringBuilder().apply {
            if (isLocaleRTL())
                append(to).append(" ").append(direction).append(" ").append(from)
            else
                append(from).append(" ").append(direction).append(" ").append(to)
        }.toString()
    }

    private fun updateAvailableVolumeByBase(asset: Asset, symbol: Symbol) {
        isSell = true
        if (symbol.lastTick.hasBidPrice()) {
            // Example: balance 1050, lot size 100 and step 2 give 10.5 lots, rounded down to whole
            // steps as 10.
            availableVolInBase = asset.available.divideDown(lotSize, 8).divideDown(symbol.tradeVolStepLot, 0)
                .multiply(symbol.tradeVolStepLot)
            isPossibleToExchange = QuickExchangePossibility.IS_POSSIBLE_TO_QUICK_EXCHANGE
        } else
            isPossibleToExchange = QuickExchangePossibility.REASON_HAS_NOT_BID_PRICE
    }

    private fun updateAvailableVolumeByQuote(asset: Asset, symbol: Symbol) {
        isSell = false
        // The result is reported as having no ask price when the ask is missing.
        isPossibleToExchange = if (!symbol.lastTick.hasAskPrice())
            QuickExchangePossibility.REASON_HAS_NOT_ASK_PRICE
        else QuickExchangePossibility.IS_POSSIBLE_TO_QUICK_EXCHANGE
        if (isPossibleToExchange == QuickExchangePossibility.IS_POSSIBLE_TO_QUICK_EXCHANGE) {
            // The quote balance is first converted to base: 500 at an ask of 1.25 is 400, which
            // with lot size 100 gives 4 lots before step rounding.
            availableVolInBase = asset.available.multiply(priceChange).divideDown(lotSize, 8)
                .divideDown(symbol.tradeVolStepLot, 0).multiply(symbol.tradeVolStepLot)
        }
    }

    private fun updateToChangeVol(symbol: Symbol) {
        if (availableVolInBase < symbol.minTradeVolLot) {
            // Minimum and maximum change volumes keep their earlier values in this case.
            isPossibleToExchange = QuickExchangePossibility.REASON_HAS_NOT_ENOUGH_VOLUME
            return
        }
        // The maximum is the smaller of the symbol's limit and what the balance covers.
        maxChangeVolInBase = if (symbol.maxTradeVolLot >= availableVolInBase)
            availableVolInBase else symbol.maxTradeVolLot

        // smallest multiple of the volume step that is not below the minimal trade volume
        minChangeVolInBase = if (symbol.tradeVolStepLot >= symbol.minTradeVolLot) symbol.tradeVolStepLot
        else {
            val step = symbol.minTradeVolLot.divide(symbol.tradeVolStepLot)

            // Kotlin's == on BigDecimal compares scale too, so the zero remainder is shifted to
            // scale 0 before comparing; min 0.6 with step 0.2 keeps 0.6, while min 0.5 gives 2.5
            // steps and rounds up to 3 × 0.2 = 0.6.
            if (step.value.remainder(BigDecimal.ONE).movePointRight(step.value.scale()).abs() == BigDecimal.ZERO)
                symbol.minTradeVolLot
            else TTDecimal(step.value.setScale(0, RoundingMode.DOWN) + BigDecimal.ONE).multiply(symbol.tradeVolStepLot)
        }

        // A chosen volume outside the new range is replaced by the maximum, which also recomputes
        // its percentage.
        if (toChangeVolInBase < minChangeVolInBase || maxChangeVolInBase < toChangeVolInBase)
            setChangeVol(maxChangeVolInBase)
    }

    /**
     * Returns an empty list without connection data or a symbols provider; each target's title and
     * id are the other currency and secondaryId is the symbol id.
     */
    private fun getToAssets(fromAsset: Asset): ArrayList<IListable> {
        // Order and duplicate removal follow the TreeSet's comparison of IListable.
        val assets = TreeSet<IListable>()
        val cd = connectionOData ?: return ArrayList()
        val groupSymbols = cd.symbolsProvider?.symbolsByCurrencyGetList(fromAsset.name) ?: return ArrayList()
        for (symbol in groupSymbols) {
            var item: ListableItemSymbol? = null
            if (!symbol.isSalesSymbol) {
                if (symbol.currencyId == fromAsset.name) {
                    // Selling the base side needs a symbol that is not long-only and has a bid.
                    if (!symbol.longOnly && symbol.lastTick.hasBidPrice()) {
                        item = ListableItemSymbol(
                            symbol.settlCurrencyId,
                            symbol.settlCurrencyId,
                            connectionO!!.cd.currencies.get(symbol.settlCurrencyId).description,
                            symbol.id)
                    }
                }
                else if (symbol.settlCurrencyId == fromAsset.name) {
                    // Buying through the quote side needs a symbol that is not close-only and has
                    // an ask.
                    if (!symbol.closeOnly && symbol.lastTick.hasAskPrice()) {
                        item = ListableItemSymbol(
                            symbol.currencyId,
                            symbol.currencyId,
                            connectionO!!.cd.currencies.get(symbol.currencyId).description,
                            symbol.id)
                    }
                }
            }
            if (item != null)
                assets.add(item)
        }
        return ArrayList(assets)
    }

    /**
     * Returns the index of the first of the common currencies present by title, or 0 when none is.
     */
    private fun getCommonToAssetFromList(currencyIds: List<String> = commonAssets): Int {
        for (id in currencyIds) {
            val ix = toAssets.indexOfFirst { it.listableTitle == id }
            if (ix >= 0) return ix
        }
        return 0
    }

    /**
     * Compares only the symbol ids, ignoring order, so a target whose title or description changed
     * alone counts as equal.
     */
    private fun isEqual(first: List<IListable>, second: List<IListable>): Boolean {
        if (first.size != second.size)
            return false

        for ((item1, item2) in first.sortedBy { it.secondaryId }.zip(second.sortedBy { it.secondaryId })) {
            if (item1.secondaryId != item2.secondaryId)
                return false
        }
        return true
    }

    private class ListableItemSymbol(
        override val listableTitle: String,
        override val listableId: String,
        override val listableDescription: String? = null,
        override val secondaryId: String) : IListable {
        /**
         * Uses the currency code as the logo key.
         */
        override val listableLogo: String
            get() = listableId
    }

    companion object {
        private val commonAssets = listOf("USD", "EUR")

        /**
         * One value allows the exchange; every other value names why it cannot be offered.
         */
        enum class QuickExchangePossibility {
            IS_POSSIBLE_TO_QUICK_EXCHANGE,
            REASON_DATA_HAS_NOT_BEEN_INITIALIZED,
            REASON_HAS_NOT_BID_PRICE,
            REASON_HAS_NOT_ASK_PRICE,
            REASON_HAS_NOT_ENOUGH_VOLUME,
            REASON_HAS_NOT_LOT_SIZE,
            REASON_HAS_NOT_MIN_TRADE_VOL,
            REASON_HAS_NOT_MAX_TRADE_VOL,
            REASON_HAS_NOT_TRADE_VOL_STEP,
        }
    }
}
