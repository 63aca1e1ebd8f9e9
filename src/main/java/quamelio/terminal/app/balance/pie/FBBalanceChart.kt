/*
 * Builds and refreshes a pie chart of how an account's value is spread across currencies or
 * assets, with a list adapter beside it that shows the same entries. For cash accounts each
 * visible asset becomes a slice worth its total, locked or available amount in the selected
 * currency. For other accounts the slices are per-currency exposure from open positions plus
 * account equity, converted by cross rates, and only the positive side (chartType 0) or the
 * negative side (chartType 1) is shown. init wires the list, chart and spinners and must run
 * before update. update rebuilds the entries, which the title then sums, while the chart's value
 * formatter writes each slice's percent back into the adapter.
 */
package quamelio.terminal.app.balance.pie

import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.renderer.PieChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler
import fxopen.mobile.trader.R
import java.util.Locale
import java.util.Random
import quamelio.terminal.app.balance.info.FDBalance
import quamelio.terminal.app.balance.pie.common.AccountAssetsAdapter
import quamelio.terminal.app.balance.pie.common.valueTTD
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.recent.ComplexAssetListener
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.CrossRate
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.isLandscapeOrientation
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.theColor

class FBBalanceChart(fragment: FragBalanceChart) :
    WindowBinder<FragBalanceChart, FDBalance>(fragment) {

    /**
     * Shared by the list and the chart: updateChart fills assetsList, the chart takes its slice
     * colours from colorList by index, and the formatter fills percents keyed by label. Because
     * both views use the same sorted list, a row and its slice get the same colour.
     */
    var adapter = AccountAssetsAdapter(ArrayList(), getColors(50), HashMap(), fData.currency, fragment)

    companion object {
        // Slices whose percent is at or below this get an empty label, so small slices carry no
        // text.
        private val DECIMAL_FOR_SHOW = TTDecimal.valueOf(5)
        private const val CHART_TEXT_SIZE = 12f
        private const val CHART_CENTER_TEXT_SIZE = 14f
        private const val CHART_TRANSPARENT_RADIUS_PERCENT =45f
        private const val CHART_HOLE_RADIUS_PERCENT = 40f

        // Returns the 20 palette colours, then adds random ints not already in the list until it
        // holds size entries. getColors(50) gives 20 fixed and 30 random colours. Any size of 20
        // or less still returns all 20.
        fun getColors(size: Int): ArrayList<Int> {
            val colorList = ArrayList<Int>()
            colorList.add(theColor(R.color.chart1))
            colorList.add(theColor(R.color.chart2))
            colorList.add(theColor(R.color.chart3))
            colorList.add(theColor(R.color.chart4))
            colorList.add(theColor(R.color.chart5))
            colorList.add(theColor(R.color.chart6))
            colorList.add(theColor(R.color.chart7))
            colorList.add(theColor(R.color.chart8))
            colorList.add(theColor(R.color.chart9))
            colorList.add(theColor(R.color.chart10))
            colorList.add(theColor(R.color.chart11))
            colorList.add(theColor(R.color.chart12))
            colorList.add(theColor(R.color.chart13))
            colorList.add(theColor(R.color.chart14))
            colorList.add(theColor(R.color.chart15))
            colorList.add(theColor(R.color.chart16))
            colorList.add(theColor(R.color.chart17))
            colorList.add(theColor(R.color.chart18))
            colorList.add(theColor(R.color.chart19))
            colorList.add(theColor(R.color.chart20))
            val random = Random()

            for (i in colorList.size until size) {
                var color = random.nextInt()
                while (colorList.contains(color)) {
                    color = random.nextInt()
                }
                colorList.add(color)
            }
            return colorList
        }
    }

    /**
     * The chart uses percent values, so value is a slice's share of the whole. NaN or infinite
     * input, such as when every slice is zero, is treated as 0. Each call also stores the percent
     * in the adapter under the slice label, so a later slice with the same label overwrites it.
     * Each call then notifies the adapter. With Locale.CANADA, 12.345 for label EUR gives "EUR
     * 12.35%", while 4.99 gives "".
     */
    var formatter = object : ValueFormatter() {
        override fun getPieLabel(value: Float, pieEntry: PieEntry): String {
            val value2 = if (value.isNaN() || value.isInfinite()) 0f else value
            val percent = TTDecimal.valueOf(value2)
            adapter.percents[pieEntry.label] = percent
            adapter.notifyDataSetChanged()
            return if (percent > DECIMAL_FOR_SHOW) String.format(Locale.CANADA, "${pieEntry.label} %.2f%%", value2) else ""
        }

        // Same as getPieLabel, for the signature that passes a generic Entry; the entry is cast to
        // PieEntry.
        override fun getFormattedValue(value: Float, entry: Entry, dataSetIndex: Int, viewPortHandler: ViewPortHandler): String {
            val pieEntry = entry as PieEntry
            val value2 = if (value.isNaN() || value.isInfinite()) 0f else value
            val percent = TTDecimal.valueOf(value2)
            adapter.percents[pieEntry.label] = percent
            adapter.notifyDataSetChanged()
            return if (percent > DECIMAL_FOR_SHOW) String.format(Locale.CANADA, "${pieEntry.label} %.2f%%", value2) else ""
        }
    }

    /**
     * updateChart must come before updateTitle, because the title sums the adapter list that
     * updateChart rebuilds. Any exception, such as a missing asset in updateCurrency, stops the
     * remaining steps and is only printed.
     */
    override fun update() {
        try {
            updateChart()
            updateCurrency()
            updateTitle()
            updateAddFunds()
        } catch (e: Exception) {
            e.printStackTraceDebug()
        }
    }

    /**
     * Nothing changes when there is no connection or the fragment has no add-funds view.
     */
    fun updateAddFunds() {
        connection?.let { cda ->
            fragment.addFunds?.let { value ->
                value.setVisible(cda.cda.addFundsLogic.canAddFunds())
            }
        }
    }

    /**
     * Entries hold absolute values, so for non-cash accounts the title is the total size of the
     * side shown, not a net figure. Cash accounts format the value without a currency.
     */
    private fun updateTitle() {
        val text = fragment.vb.amount
        var res = TTDecimal.ZERO
        adapter.assetsList.forEach {
            res = res.add(it.valueTTD)
        }
        val ccyFormatter = Formatters.getByCurrency(fData.connectionOData, fData.currency)
        val cc = if (connection?.isCashAccountType == true) null else fData.currency
        text.text = ccyFormatter.formatValue(res, cc)
    }

    private fun updateCurrency() {
        val connection = connection ?: return
        val currSpinner = fragment.vb.currSpinner
        // Throws if the selected currency is not among the connection's assets; update catches it.
        val asset = connection.cd.ttAssets[fData.currency]!!
        currSpinner.setSelected(asset)
    }

    fun bindHighlight() {
        val chart = fragment.vb.pieChart
        // fData.slice is an index into the sorted chart entries; -1 clears any highlight. The
        // listener flag is false, so highlighting here fires no selection callback.
        if (fData.slice != -1) {
            chart.highlightValue(fData.slice.toFloat(), 0, false)
        } else {
            chart.highlightValues(null)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // Without a connection nothing is set up, and later updates also return early.
        val connection = connection ?: return

        val list = fragment.vb.list
        // Landscape stacks the legend rows vertically beside the chart; portrait scrolls them
        // horizontally.
        list.layoutManager = LinearLayoutManager(activity, if(isLandscapeOrientation()) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter

        val chart = fragment.vb.pieChart

        chart.setDrawEntryLabels(false)
        chart.setUsePercentValues(true)

        val animator = chart.getAnimator()
        val viewPortHandler = chart.getViewPortHandler()
        // Installs the renderer that skips extras until its bitmap exists.
        chart.renderer = FixedPieChartRenderer(chart, animator, viewPortHandler)

        chart.description.isEnabled = false
        chart.setCenterTextSize(CHART_CENTER_TEXT_SIZE)
        chart.legend.isEnabled = false
        // Touch is off, so highlights come only from bindHighlight and fData.slice.
        chart.isHighlightPerTapEnabled = false
        chart.setTouchEnabled(false)
        chart.setTransparentCircleRadius(CHART_TRANSPARENT_RADIUS_PERCENT)
        chart.setHoleRadius(CHART_HOLE_RADIUS_PERCENT)
        chart.setHoleColor(theColor(R.color.tt8))
        chart.setCenterTextColor(theColor(R.color.tt1))
        chart?.centerText =
            getString(R.string.ui_account_label) + (fData.accountInfo?.let { "\n" + it.login } ?: "")


        val currSpinner = fragment.vb.currSpinner
        // A new currency is stored as the report currency, applied to fData, drawn by update, and
        // only then written to balanceCurrency.
        currSpinner.setItemSelectedListener(object : ComplexAssetListener {
            override fun done(listItem: IListable) {
                val currency = listItem.listableId
                saveSelectedCurrencyToStore(currency)
                fData.currency = currency
                update()
                connection.connectionSettings.balanceCurrency.value = currency
            }
        })
        val asset = connection.cd.ttAssets[fData.currency]!!
        currSpinner.setSelected(asset)
        currSpinner.setConnectionObject(connection)
        currSpinner.setManager(fragment.childFragmentManager)
        // The currency choice is shown only for cash accounts.
        currSpinner.setVisibility(if (connection?.isCashAccountType == true) View.VISIBLE else View.GONE)

        val typeSpinner = fragment.vb.typeSpinner
        typeSpinner.setManager(fragment.childFragmentManager)
        typeSpinner.setPrompt(getString(R.string.ui_choose_type))
        // The order of labels matches the chartType values used elsewhere. For cash accounts, 0 is
        // total, 1 is locked and 2 is available, as in getValue. For other accounts, 0 is buy
        // (positive exposure) and 1 is sell (negative exposure). Portrait uses the short locked
        // label without its colon, while the alert list always gets the full labels.
        if (connection!!.isCashAccountType) {
            typeSpinner.createSimpleAdapter(arrayOf(
                    getString(R.string.ui_total),
                    if(isLandscapeOrientation()) getString(R.string.ui_asset_locked) else
                    getString(R.string.ui_asset_locked_label).replace(":", ""),
                    getString(R.string.ui_asset_available)
                )
            )
            typeSpinner.setListAlertShown(
                arrayOf(
                    getString(R.string.ui_total),
                    getString(R.string.ui_asset_locked),
                    getString(R.string.ui_asset_available)
                )
            )

        } else {
            typeSpinner.createSimpleAdapter(arrayOf(getString(R.string.ui_buy), getString(R.string.ui_sell)))
        }
    }

    fun saveSelectedCurrencyToStore(asset: String) {
        connection?.connectionSettings?.reportCurrency?.value = asset
    }

    fun updateChart() {
        val connection = connection ?: return

        val currency = fData.currency
        adapter.currency = currency
        val yValues = ArrayList<PieEntry>()
        var newPosition = -1

        if (!connection.isCashAccountType) {
            val map = HashMap<String, TTDecimal>()
            if (connection.isGrossAccountType) {
                // Gross positions pass the same quantity and price for both sides; put uses only
                // the side isBuy selects.
                for (pos in connection.cd.tradeData.positions.values) {
                    put(
                        map,
                        pos.isBuy,
                        pos.getSymbol().currencyId,
                        pos.getSymbol().settlCurrencyId,
                        pos.leavesQty!!,
                        pos.closePrice!!,
                        pos.leavesQty!!,
                        pos.closePrice!!
                    )
                    debugInfo(pos.getSymbol().getLogString())
                }
            } else {
                // Net positions carry separate long and short figures, and put chooses between
                // them by isLong.
                for (pos in connection.cd.tradeData.netPositions.values) {
                    put(
                        map,
                        pos.isLong,
                        pos.symbol!!.currencyId,
                        pos.symbol!!.settlCurrencyId,
                        pos.longQty,
                        pos.closePriceLong,
                        pos.shortQty,
                        pos.closePriceShort
                    )
                }
            }
            // add account equity to the exposure
            connection.ttsAccountInfo?.let {ai ->
                if(ai.currency != null){
                    // Creates a zero entry for the account currency if missing, then adds equity.
                    // With equity 1000 and USD exposure -500, USD becomes 500.
                    val balance = map[ai.currency!!] ?: TTDecimal.ZERO.also { map[ai.currency!!] = it }

                    map[ai.currency!!] = balance.add(ai.equity)
                }
            }

            // Each currency other than the selected one is converted, and the selected currency
            // keeps its raw amount. The rate is chosen by the sign of the amount and the result is
            // rounded to 10 places. A zero rate gives a zero value, which is marked with an error
            // and keeps the original sign in isNegative (null if the original was zero).
            for (ccyPair in map.keys) {
                if (ccyPair != currency) {
                    val cr = CrossRate(connection, ccyPair, currency)
                    cr.updateRate()
                    val value: TTDecimal = map[ccyPair]!!
                    val crossRate = cr.getRate(value < TTDecimal.ZERO)
                    var v: TTDecimal = value.multiply(crossRate)
                    v = v.round(10)

                    //set error
                    if (crossRate == TTDecimal.ZERO) {
                        v.errorResId = R.string.ui_asset_exposure_absent_conversion
                        v.isNegative = if (value == TTDecimal.ZERO) null else value < TTDecimal.ZERO
                    }
                    map[ccyPair] = v
                }
            }
            for ((key, value) in map) {
                // Type 1 keeps negative amounts or failed conversions that were negative. Type 0
                // keeps positive amounts or failed conversions that were positive. A plain zero
                // appears in neither, and slices store the absolute value.
                if (( fData.chartType == 1 && ( value < TTDecimal.ZERO || ( value.isNegative==true && value.getError() != null ) ) )
                    || ( fData.chartType == 0 && ( value > TTDecimal.ZERO || ( value.isNegative==false && value.getError() != null ) ) ) ) {
                    val v = value.abs().toFloat()
                    yValues.add(PieEntry(v, key, value.abs()))
                }
            }
        } else {
            // Every visible asset gets an entry, even when its value is zero.
            for ((_, value) in connection.cd.ttAssets.assets) {
                if(value.isAssetVisible){
                    val v: TTDecimal = getValue(value).abs()
                    val f = v.abs().toFloat()
                    yValues.add(PieEntry(f, value.name, v))
                }

            }
        }
        // Sorts by value, largest first, so slice order and colours follow size.
        yValues.sortWith {o1: PieEntry, o2: PieEntry -> o1.valueTTD.compareTo(o2.valueTTD) * -1}

        // Finds the label that was highlighted at the old index in the previous list, and follows
        // it to its new index. This must happen before the adapter list is replaced below. If the
        // old index is -1 or out of range, the comparison is made against an empty label.
        // newPosition stays -1 if the label is gone.
        for ((index, pos) in yValues.withIndex()) {
            if (pos.label == adapter.assetsList.getOrNull(fData.slice)?.label ?: "") {
                newPosition = index
                break
            }
        }

        adapter.assetsList.clear()
        adapter.assetsList.addAll(yValues)
        adapter.notifyDataSetChanged()

        if (newPosition != fData.slice) {
            fData.slice = newPosition
        }

        // Slices take colours from the adapter's list by position, matching the list rows.
        val dataSet = PieDataSet(yValues, "")
        dataSet.setColors(adapter.colorList)
        val data = PieData(dataSet)
        // The formatter runs while drawing and fills adapter.percents.
        data.setValueFormatter(formatter)
        data.setValueTextColor(theColor(R.color.tt1u))
        data.setValueTextSize(CHART_TEXT_SIZE)
        fragment.vb.pieChart.data = data
        fragment.vb.pieChart.invalidate()
        // Highlight is applied after the new data is set, so the index refers to the new entries.
        bindHighlight()
        fragment.vb.typeSpinner.setSelection(fData.chartType)
    }

    /**
     * Adds one position to per-currency exposure. A buy adds quantity to the base currency and
     * subtracts quantity times price from the settlement currency; a sell does the reverse. Buying
     * 1000 EURUSD at 1.1 gives EUR +1000 and USD -1100. If both currencies are the same, both
     * changes land on one key.
     */
    private fun put(
        map: HashMap<String, TTDecimal>,
        isBuy: Boolean,
        currency: String,
        settlCurrency: String,
        qBuy: TTDecimal,
        pBuy: TTDecimal,
        qSell: TTDecimal,
        pSell: TTDecimal
    ) {
        if (!map.containsKey(currency)) {
            map[currency] = TTDecimal.ZERO
        }
        if (!map.containsKey(settlCurrency)) {
            map[settlCurrency] = TTDecimal.ZERO
        }
        if (isBuy) {
            var res = map[currency]!!
            res = res.add(qBuy)
            map[currency] = res
            res = map[settlCurrency]!!
            res = res.subtract(qBuy.multiply(pBuy))
            map[settlCurrency] = res
        } else {
            var res = map[currency]!!
            res = res.subtract(qSell)
            map[currency] = res
            res = map[settlCurrency]!!
            res = res.add(qSell.multiply(pSell))
            map[settlCurrency] = res
        }
    }

    private fun getValue(value: Asset): TTDecimal {
        // Converted values are refreshed for the selected currency before they are read.
        value.updateZValues(fData.currency)
        return when (fData.chartType) {
            0 -> value.getZValue(fData.currency) ?: TTDecimal.ZERO //total
            1 -> value.getZlocked(fData.currency) ?: TTDecimal.ZERO //locked
            else -> {//available
                // Available is total minus locked; a missing total yields zero.
                value.getZValue(fData.currency)?.subtract(value.getZlocked(fData.currency)) ?: TTDecimal.ZERO
            }
        }
    }

    /**
     * Installed as the chart renderer in init.
     */
    class FixedPieChartRenderer: PieChartRenderer {
        constructor(chart: PieChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler): super(chart, animator, viewPortHandler){
        }

        // draw extras only once the bitmap has been created
        override fun drawExtras(c: Canvas?) {
            if (mDrawBitmap != null){
                super.drawExtras(c)
            }
        }
    }
}
