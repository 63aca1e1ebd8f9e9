/*
 * Holds the state for selling several portfolio assets into one target asset: which source assets
 * are selected, which target assets they can all convert into, and the summed totals per target.
 * Selecting or deselecting a source rebuilds its ConversionList, then recomputes the intersection
 * of valid targets over all selected sources, and then sums each source's conversion total into
 * every target. The slide screen takes the conversions toward the chosen target, applies
 * partialPercentValue, and splits the sources into those counted in approximateTotal and those
 * listed in notValidAssets. updateAssetsForAndToConvert does nothing until connectionO is set.
 */
package quamelio.terminal.app.portfolio.exchange.all

import fxopen.mobile.trader.R

import java.util.TreeMap

import quamelio.terminal.app.portfolio.exchange.all.common.Conversion
import quamelio.terminal.app.portfolio.exchange.all.common.ConversionList
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Asset
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

class FDSellAllAssets(connection: ConnectionObject?) : FragmentData(connection) {

    /**
     * The setter logs the analytics event only when the value actually changes, while toggleOpen
     * logs on every call.
     */
    var isOpen: Boolean
        get() = slideOpen
        set(value) {
            if (slideOpen != value) logAnalyticsSelect("portfolio_set_all_assters_slide_screen", if (value) "show" else "hide")
            slideOpen = value
        }
    var isChangedAssetToConvert = false

    var assetsForConvert: TreeMap<String, Asset> = TreeMap()
    /**
     * Returns a new set of the selected ids, so callers changing it leave the selection untouched.
     */
    val selectedAssetsForConvert: Set<String> get() = HashSet(selectedAssetsConversionsListById.keys)
    val selectedAssetsConversionsListById = TreeMap<String, ConversionList>()           // add/remove symbols
    var targetAssetId: String? = null                                                   // currency to which the exchange goes
    /**
     * Yields zero when no target is chosen or when the chosen target is not in
     * resultTargetAssetsList.
     */
    val targetAssetTotal: TTDecimal get() = resultTargetAssetsList[targetAssetId] ?: TTDecimal.ZERO
    val resultTargetAssetsList = TreeMap<String, TTDecimal>()                         // list of possible assets and its totals

    // fragment slide
    private var slideOpen = false
    var slideAssetsFromToConversions: TreeMap<String, Conversion> = TreeMap()

    /**
     * Filled by slideUpdateTotals with the source ids whose partial amount fails the minimum trade
     * volume check, and read by both alert builders.
     */
    val notValidAssets = mutableSetOf<String>()

    var partialPercentMinValue = TTDecimal.ONE            // accept the persent > minValue than translate into minTradeVolume
    var partialPercentValue = TTDecimal.HUNDRED           // accept the value for calculations
    var partialPercentValueCustom = TTDecimal.HUNDRED     // for case when user closed the slider, but we need to know what he wanted
    var partialPercentMaxValue = TTDecimal.HUNDRED       // for the custom percent to limit max user input
    var approximateTotal = TTDecimal.ZERO                // of the selected source assets

    /**
     * A selected asset gets a fresh ConversionList with its totals refreshed, and a tick snapshot
     * is requested for every symbol it could convert through. An asset with no valid conversion
     * shows a toast and is still stored when isForced, which is the default; refreshAssetsToArray
     * then empties the target list. Deselecting removes the asset, and both paths recompute the
     * candidate targets.
     */
    fun onAssetClick(co: ConnectionObject, selectedAssetId: String, isSelected: Boolean, isForced: Boolean = true) {
        if (isSelected) {
            val conversionsList = ConversionList(selectedAssetId).fill(co).refreshTotal()    // all possible
            co.requestTicksSnapshot(ArrayList(conversionsList.convertTo.values.map { it.symbol.id }))     // cause some tick may exist
            if (conversionsList.hasValid) {     // available symbols has been found
                selectedAssetsConversionsListById[selectedAssetId] = conversionsList
            } else {                            // add the symbol only when forced
                showToast(theString(R.string.msg_no_suitable_target_assets, selectedAssetId))
                if (isForced) selectedAssetsConversionsListById[selectedAssetId] = conversionsList
            }
        } else
            selectedAssetsConversionsListById.remove(selectedAssetId)

        refreshAssetsToArray()
    }

    fun setExchangeTargetAsset(assetToConvert: String?) {
        targetAssetId = assetToConvert
    }

    fun updateTotals() {
        selectedAssetsConversionsListById.values.forEach { it.refreshTotal() }
        refreshResultTotals()
    }

    /**
     * The order matters: sources are reloaded first, stale selections are dropped, totals are
     * refreshed, and only then is the target intersection rebuilt from what remains.
     */
    fun updateAssetsForAndToConvert() {
        if (connectionO == null) return
        renewFromAssets()
        // update available from symbols
        val symbolsToRemove = HashSet(selectedAssetsConversionsListById.keys).apply { removeAll(assetsForConvert.keys) }
        symbolsToRemove.forEach { selectedAssetsConversionsListById.remove(it) }
        // totals
        updateTotals()
        // update symbolsFrom list
        refreshAssetsToArray()
    }

    /**
     * Keeps only visible assets with an available amount strictly above zero, so fully spent
     * assets cannot be chosen as sources.
     */
    fun renewFromAssets() {
        assetsForConvert.clear()
        connectionOData?.ttAssets?.run { getAssetsVisible() }?.apply {
            assetsForConvert.putAll(filterValues { it.available > TTDecimal.ZERO }) }
    }

    /**
     * Maps each selected source id to its valid conversion into the target. Sources without such a
     * conversion are left out, and the map is empty when no target is set.
     */
    fun getToTargetAssetConversionsMap(): TreeMap<String, Conversion> {
        val map = TreeMap<String, Conversion>()
        targetAssetId?.let { targetAssetId ->
            selectedAssetsConversionsListById.forEach { convertFrom, list ->
                list.convertToValid[targetAssetId]?.let { map[convertFrom] = it }
            }
        }
        return map
    }

    fun reset() {
        // Assigns the backing field directly, so closing the slide here logs no analytics event.
        slideOpen = false
        isChangedAssetToConvert = true
        resultTargetAssetsList.clear()
        selectedAssetsConversionsListById.clear()
        targetAssetId = null
        updateAssetsForAndToConvert()
    }

    /**
     * Rebuilds resultTargetAssetsList as the set of targets that every selected source can reach,
     * with each total starting at zero.
     */
    private fun refreshAssetsToArray() {
        resultTargetAssetsList.clear()

        // in case we want to receive intersection
        val intersectAssetsId = mutableSetOf<String>()
        val intermediateSet = mutableSetOf<String>()        // instead of reallocation a new array for each iteration

        // A single source with no valid target means there is no common target, so the list stays
        // empty.
        if (selectedAssetsConversionsListById.values.find { it.convertToValid.isEmpty() } != null) {      // we have one or more invalid assets to convert
            refreshResultTotals() // clear
            return      // can't calculate currency list -- they cant be intersected
        }

        // Ok -- every symbols are valid now -- fill new intersection set
        for ((index, list) in selectedAssetsConversionsListById.values.withIndex()) {
            if (list.convertToValid.isEmpty()) continue
            if (intersectAssetsId.isEmpty()) {
                intersectAssetsId.addAll(list.convertToValid.keys)
                if (selectedAssetsConversionsListById.size > 1)
                    // With several sources, each source's own currency also counts as a reachable
                    // target. Sources BTC {USD, ETH} and ETH {USD, BTC} therefore become {USD,
                    // ETH, BTC} and {USD, BTC, ETH}, and their intersection keeps all three. The
                    // BTC source then adds nothing to the BTC total, because it has no conversion
                    // to itself.
                    intersectAssetsId.add(list.fromCurrencyId)    // add source currency if we works with many sources
            }

            // Index 0 only seeds the set; each later list narrows it through intermediateSet.
            if (index != 0) {
                intermediateSet.let { it.clear(); it.addAll(list.convertToValid.keys) }
                if (selectedAssetsConversionsListById.size > 1)
                    intermediateSet.add(list.fromCurrencyId)      // add source currency if we works with many sources
                intersectAssetsId.retainAll(intermediateSet)
            }

            // Once the set is empty, later lists cannot add anything back.
            if (intersectAssetsId.isEmpty()) break    // no more intersections
        }

        intersectAssetsId.forEach { resultTargetAssetsList[it] = TTDecimal.ZERO }

        refreshResultTotals()
    }

    /**
     * Resets every existing target total to zero, then adds each selected source's non-zero
     * conversion total into every target it can reach. It never adds new keys.
     */
    private fun refreshResultTotals() {
        // clear totals
        resultTargetAssetsList.forEach { currency, _ -> resultTargetAssetsList[currency] = TTDecimal.ZERO }

        // calculate once
        selectedAssetsConversionsListById.values.forEach { list ->
            resultTargetAssetsList.keys.forEach { targetId ->
                list.convertToValid[targetId]?.let { conversion ->
                    if (conversion.total != TTDecimal.ZERO)
                        resultTargetAssetsList[targetId] = resultTargetAssetsList[targetId]?.add(conversion.total) ?: conversion.total
                }
            }
        }
    }

    // ---------------------------------------------------- Slide ---------------------------------------------------------------------


    fun slideUpdateData() {
        slideAssetsFromToConversions.clear()
        slideAssetsFromToConversions.putAll(getToTargetAssetConversionsMap())
        slideUpdateTotals()
    }

    /**
     * Each conversion is scaled by partialPercentValue. Only conversions that pass
     * isValidMinTradeVolume are summed, and the rest are recorded in notValidAssets. The sum is
     * both stored in approximateTotal and returned.
     */
    fun slideUpdateTotals(): TTDecimal {
        var total = TTDecimal.ZERO
        notValidAssets.clear()
        slideAssetsFromToConversions.forEach {
            it.let {
                val summary = it.value.getTotalByPartial(partialPercentValue)
                if (it.value.isValidMinTradeVolume(partialPercentValue))
                    total = total.add(summary)
                else
                    notValidAssets.add(it.key)
            }
        }
        approximateTotal = total
        return total
    }

    /**
     * Only sources that pass the volume check are considered. Using a set means a symbol shared by
     * several sources produces one alert.
     */
    fun getValidAlertsList() : ArrayList<String> {
        val alerts = ArrayList<String>()
        val alertsSymbols = mutableSetOf<String>()

        slideAssetsFromToConversions.forEach { fromCurrency, con ->
            if (!notValidAssets.contains(fromCurrency)) connectionO?.run {
                if (showAdditionalTradingSessionAlert(con.symbol)) alertsSymbols.add(con.symbol.id)
            }
        }
        alertsSymbols.forEach {
            alerts.add(theString(R.string.ui_partially_sell_assets_alert, it))
        }
        return alerts
    }

    /**
     * Produces one message for each source id that slideUpdateTotals found below the minimum trade
     * volume.
     */
    fun getNotValidAlertsList() : ArrayList<String> {
        val alerts = ArrayList<String>()
        notValidAssets.forEach {
            alerts.add(theString(R.string.msg_asset_value_less_than_min_trade_volume, it))
        }
        return alerts
    }

    /**
     * Uses the current slide conversions, so it should be called after slideUpdateData has filled
     * them.
     */
    fun requestTicksSnapshot() {
        val symbolsId = ArrayList<String>()
        slideAssetsFromToConversions.forEach {
            symbolsId.add(it.value.symbol.id)
        }
        connectionO?.requestTicksSnapshot(symbolsId)
    }

    /**
     * Unlike the isOpen setter, this logs the new state on every call.
     */
    fun toggleOpen() {
        slideOpen = !slideOpen
        logAnalyticsSelect("portfolio_set_all_assters_slide_screen", if (slideOpen) "show" else "hide")
    }

}
