/*
 * Shows how an account's balance splits across assets, in two synchronized RecyclerViews: a
 * vertical list of asset rows and a horizontal strip of bars. For margin accounts, update() turns
 * open positions and equity into net exposure per currency and converts each amount into the
 * selected currency; for cash accounts it reads each visible asset's total, locked or available
 * value. The resulting entries are refilled into the asset adapter, which is then used for the
 * title total and the per-asset percentages. init must run first to attach the adapters and
 * spinners. updateSize later sets the bar width from how many asset rows fit on screen.
 */
package quamelio.terminal.app.balance.pie

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.data.PieEntry
import fxopen.mobile.trader.R
import java.math.RoundingMode
import kotlin.math.roundToInt
import quamelio.terminal.app.balance.info.FDBalance
import quamelio.terminal.app.balance.pie.common.AccountAssetsBarAdapter
import quamelio.terminal.app.balance.pie.common.AccountAssetsLineAdapter
import quamelio.terminal.app.balance.pie.common.valueTTD
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.HorizontalSpaceItemDecoration
import quamelio.terminal.common.ui.VerticalSpaceItemDecoration
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.recent.ComplexAssetListener
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.CrossRate
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.dpFloat
import quamelio.terminal5.helper.getDp
import quamelio.terminal5.helper.theResources

class FBBalanceChartLine(windowParent: FragBalanceChartLine) : WindowBinder<FragBalanceChartLine, FDBalance>(windowParent) {
    companion object {
        /**
         * Minimum asset row height in dp, converted to pixels for the adapter and used again in
         * updateSize.
         */
        const val MIN_LINE_SIZE = 40
        const val SPACE_SIZE = 8
    }


    /**
     * Starts with 50 colors, but updateChart replaces them with exactly one color per entry. The
     * minimum row height is passed in pixels through getDp.
     */
    val adapterAssets = AccountAssetsLineAdapter(ArrayList(), FBBalanceChart.getColors(50),
        hashMapOf(), fragment, fData.currency, theResources.getDp(MIN_LINE_SIZE))
    /**
     * Takes the asset adapter's assetsList, colorList and percents instead of its own, and
     * bindAdapter notifies both adapters after updateChart refills them.
     */
    val adapterBars = AccountAssetsBarAdapter(adapterAssets.assetsList, adapterAssets.colorList,
        adapterAssets.percents, theResources.getDp(10), theResources.getDp(10), fragment)


    private fun updateCurrency() {
        val co = connection ?: return
        // The !! requires the current balance currency to exist in ttAssets.
        fragment.vb.currSpinner.setSelected(co.cd.ttAssets[fData.currency]!!)
        adapterAssets.curr = fData.currency
    }

    /**
     * updateTitle and updatePercent read assetsList, so they must run after updateChart has
     * refilled it. Nothing happens while there is no connection.
     */
    override fun update() {
        if (connection != null) {
            updateChart()
            bindAdapter()
            updateCurrency()
            updateTitle()
            updatePercent()
            fragment.vb.typeSpinner.setSelection(fData.chartType)
            fragment.startUpdateSize()
            updateAddFunds()
        }
    }

    fun updateAddFunds() {
        connection ?: return
        fragment.addFunds?.let {
            // addFunds is optional, so this only toggles visibility when that view exists.
            it.isVisible = connection!!.cda.addFundsLogic.canAddFunds()
        }
    }

    private fun updateTitle() {
        var sum = TTDecimal.ZERO
        for (a in adapterAssets.assetsList) {
            sum += a.valueTTD
        }
        // Cash accounts are formatted with a null currency argument. Other accounts pass the
        // selected currency. connectionO must be non-null here.
        fragment.vb.amount.text = Formatters.getByCurrency(fData.connectionO!!.cd, fData.currency).formatValue(sum, if (connection?.isCashAccountType == true) null else fData.currency)
    }

    private fun updatePercent() {
        // Percentages use absolute values, so in a list of 300 and -100 they come out as 75.00 and
        // 25.00.
        var sum = TTDecimal.ZERO
        for (a in adapterAssets.assetsList) {
            sum += a.valueTTD.abs()
        }

        for (a in adapterAssets.assetsList) {
            // Keyed by label with two decimals, rounded HALF_DOWN. An entry whose label appears
            // twice overwrites the earlier one.
            adapterAssets.percents[a.label] = a.valueTTD.abs().multiply(TTDecimal.D100).divide(sum, 2, RoundingMode.HALF_DOWN).value
        }
    }


    private fun updateChart() {
        val co = connection ?: return
        if (!co.isCashAccountType) {
            val assetMap = HashMap<String, TTDecimal>()
            if (co.isGrossAccountType) {
                // Gross accounts add each position separately. Both quantity and price come from
                // leavesQty and closePrice, and !! requires both to be set.
                for (position in co.cd.tradeData.positionsCopy) {
                    val symbol = position.getSymbol()
                    val side = position.isBuy
                    val symbolId = symbol.currencyId
                    val settlSymbolId = symbol.settlCurrencyId
                    val qtyBase = position.leavesQty!!
                    val priceBase = position.closePrice!!
                    val qtySettl = position.leavesQty!!
                    val priceSettl = position.closePrice!!
                    put(assetMap, side, symbolId, settlSymbolId, qtyBase, priceBase, qtySettl, priceSettl)
                    debugInfo(position.getSymbol().getLogString())
                }
            } else {
                for (np in co.cd.tradeData.netPositionsCopy) {
                    // Net positions without a symbol are skipped rather than counted.
                    val symbol = np.symbol ?: continue
                    put(assetMap,
                        np.isLong,
                        symbol.currencyId,
                        symbol.settlCurrencyId,
                        np.longQty,
                        np.closePriceLong,
                        np.shortQty,
                        np.closePriceShort)
                }
            }
            co.ttsAccountInfo?.let { account ->
                if (account.currency != null) {
                    // Equity is added to whatever exposure the account currency already has from
                    // positions.
                    assetMap[account.currency!!] = (assetMap[account.currency!!] ?: TTDecimal.ZERO) + account.equity
                }
            }
            val currName = fData.currency
            // filter copies the keys, so changing values while iterating is fine. Amounts already
            // in the target currency skip conversion.
            assetMap.keys.filter { it != currName }.forEach { asset ->
                val rate = CrossRate(co, asset, currName)
                rate.updateRate()
                val assetValue = assetMap[asset]!!
                // The rate is chosen by whether the exposure is negative. The product is rounded
                // to 10 decimal places.
                val rateValue = rate.getRate(assetValue < TTDecimal.ZERO)
                assetMap[asset] = (assetValue * rateValue).round(10).also {
                    // A zero rate means the amount could not be converted. It becomes zero, is
                    // tagged with an error string, and keeps the original sign in isNegative (null
                    // if the amount itself was zero).
                    if (rateValue == TTDecimal.ZERO) {
                        it.errorResId = R.string.ui_asset_exposure_absent_conversion
                        it.isNegative = if (assetValue == TTDecimal.ZERO) null else assetValue < TTDecimal.ZERO
                    }
                }
            }
            val assetList = ArrayList<PieEntry>()
            for ((key, value) in assetMap) {
                // Chart type 1 (Sell) keeps negative amounts and failed conversions flagged
                // negative. Type 0 (Buy) keeps positive amounts and failed conversions flagged
                // non-negative. A plain zero appears in neither.
                if (fData.chartType == 1 && ((value < TTDecimal.ZERO || value.isNegative == true && value.error != null)) || fData.chartType == 0 && (value > TTDecimal.ZERO || value.isNegative == false && value.error != null)) {
                    assetList.add(PieEntry(value.abs().toFloat(), key, value.abs()))
                }
            }

            // Sorted from largest to smallest, so the freshly generated colors are assigned by
            // rank.
            assetList.sortWith { o1, o2 ->
                o1.valueTTD.compareTo(o2.valueTTD) * -1
            }

            adapterAssets.assetsList.clear()
            adapterAssets.assetsList.addAll(assetList)
            adapterAssets.colorList.clear()
            adapterAssets.colorList.addAll(FBBalanceChart.getColors(assetList.size))
            adapterAssets.notifyDataSetChanged()
            fragment.vb.typeSpinner.setSelection(fData.chartType)
        } else {
            val assetList = ArrayList<PieEntry>()
            // In cash accounts only visible assets are charted. Their sign is kept, unlike the
            // margin branch.
            co.cd.ttAssets.assets.forEach {
                val asset = it.value
                if (asset.isAssetVisible) {
                    val value = asset.getValue()
                    assetList.add(PieEntry(value.toFloat(), asset.name, value))
                }
            }
            assetList.sortWith { o1, o2 ->
                o1.valueTTD.compareTo(o2.valueTTD) * -1
            }
            adapterAssets.assetsList.clear()
            adapterAssets.assetsList.addAll(assetList)
            adapterAssets.colorList.clear()
            adapterAssets.colorList.addAll(FBBalanceChart.getColors(assetList.size))
            adapterAssets.notifyDataSetChanged()
            fragment.vb.typeSpinner.setSelection(fData.chartType)
        }
    }


    fun bindAdapter() {
        // Only notifies. The data itself must already have been replaced by updateChart.
        adapterAssets.notifyDataSetChanged()
        adapterBars.notifyDataSetChanged()
    }

    override fun init(savedInstanceState: Bundle?) {
        fragment.vb.listVertical.layoutManager = LinearLayoutManager(fragment.activity)
        fragment.vb.listVertical.addItemDecoration(VerticalSpaceItemDecoration(theResources.getDimension(R.dimen.space_padding_less).toInt()))
        fragment.vb.listVertical.adapter = adapterAssets

        fragment.vb.listHorizontal.layoutManager = LinearLayoutManager(fragment.activity, LinearLayoutManager.HORIZONTAL, false)
        fragment.vb.listHorizontal.addItemDecoration(HorizontalSpaceItemDecoration(spaceSize = theResources.getDimension(R.dimen.space_padding_less).toInt()))
        fragment.vb.listHorizontal.adapter = adapterBars

        // Without a connection the lists are attached but neither spinner is configured.
        val co = connection ?: return
        fragment.vb.currSpinner
            .setItemSelectedListener(object : ComplexAssetListener {
                override fun done(listItem: IListable) {
                    // A new pick redraws everything and is saved as the connection's balance
                    // currency for later sessions.
                    fData.currency = listItem.listableId
                    update()
                    co.connectionSettings.balanceCurrency.value = listItem.listableId
                }
            })
            .setSelected(co.cd.ttAssets[fData.currency]!!)
            .setConnectionObject(co)
            .setManager(fragment.childFragmentManager).visibility = if (connection?.isCashAccountType == true) View.VISIBLE else View.GONE

        fragment.vb.typeSpinner.setManager(fragment.childFragmentManager)
        fragment.vb.typeSpinner.setPrompt(getString(R.string.ui_choose_type))
        if (connection!!.isCashAccountType) {
            // Item order matches getValue's chartType: 0 total, 1 locked, other available.
            fragment.vb.typeSpinner.createSimpleAdapter(arrayOf(getString(R.string.ui_total), getString(R.string.ui_asset_locked), getString(R.string.ui_asset_available)))
            fragment.vb.typeSpinner.setListAlertShown(arrayOf(getString(R.string.ui_total), getString(R.string.ui_asset_locked), getString(R.string.ui_asset_available)))
        } else {
            // Index 0 is Buy (positive exposure) and 1 is Sell (negative exposure), matching the
            // filter in updateChart.
            fragment.vb.typeSpinner.createSimpleAdapter(arrayOf(getString(R.string.ui_buy), getString(R.string.ui_sell)))
        }
    }

    fun updateSize(assetsHeight: Int, barsWidth: Int, barsHeight: Int) {
        val minLineSize = FBBalanceChartLine.MIN_LINE_SIZE.dpFloat()
        val minSpaceSize = FBBalanceChartLine.SPACE_SIZE.dpFloat()
        val lineHorizontal = (1.0 * barsWidth / (minLineSize + minSpaceSize)).coerceAtMost(adapterAssets.assetsList.size * 1.0)
        // Bar width follows the number of asset rows that fit vertically
        val lineVertical = (1.0 * assetsHeight / (adapterAssets.height + minSpaceSize)).coerceAtMost(adapterAssets.assetsList.size * 1.0).coerceAtLeast(1.0)
        // For example, 600 px of list height with 100 px rows and 20 px gaps fits 5 rows. With 8
        // assets and 1000 px of width, each bar is 1000 / 5 - 20 = 180 px.
        adapterBars.width = ((barsWidth / lineVertical) - minSpaceSize).roundToInt()
        adapterBars.height = barsHeight
        adapterBars.notifyDataSetChanged()
        fragment.vb.listHorizontal.invalidate()
        adapterAssets.notifyDataSetChanged()
        fragment.vb.listVertical.invalidate()
    }

    // Adds a position's exposure to its base and settlement currencies
    private fun put(assetMap: HashMap<String, TTDecimal>, isBuy: Boolean, symbolId: String, settlSymbolId: String,
                    qtyBase: TTDecimal, priceBase: TTDecimal, qtySettl: TTDecimal, priceSettl: TTDecimal) {
        // Both currencies are seeded with zero so the additions below always find a value.
        if (!assetMap.containsKey(symbolId)) assetMap[symbolId] = TTDecimal.ZERO
        if (!assetMap.containsKey(settlSymbolId)) assetMap[settlSymbolId] = TTDecimal.ZERO
        if (isBuy) {
            // A buy adds the quantity to the base currency and subtracts its cost from settlement.
            // Buying 1000 at 1.1 gives base +1000 and settlement -1100.
            assetMap[symbolId] = assetMap[symbolId]!! + qtyBase
            assetMap[settlSymbolId] = assetMap[settlSymbolId]!! - qtyBase * priceBase
        } else {
            // A sell mirrors a buy, using the short-side quantity and price when called for net
            // positions.
            assetMap[symbolId] = assetMap[symbolId]!! - qtySettl
            assetMap[settlSymbolId] = assetMap[settlSymbolId]!! + qtySettl * priceSettl
        }
    }

    private fun Asset.getValue(): TTDecimal {
        // Converted values are refreshed for the selected currency before they are read.
        updateZValues(fData.currency)
        return when (fData.chartType) {
            0 -> getZValue(fData.currency) ?: TTDecimal.ZERO
            1 -> getZlocked(fData.currency) ?: TTDecimal.ZERO
            else -> getZValue(fData.currency)?.subtract(getZlocked(fData.currency))
                ?: TTDecimal.ZERO
        }
    }

}

/**
 * These operators let TTDecimal arithmetic above be written with +, - and *, delegating to add,
 * subtract and multiply.
 */
private operator fun TTDecimal.plus(other: TTDecimal?): TTDecimal = add(other)
private operator fun TTDecimal.minus(other: TTDecimal?): TTDecimal = subtract(other)
private operator fun TTDecimal.times(other: TTDecimal?): TTDecimal = multiply(other)
