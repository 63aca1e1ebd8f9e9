/*
 * Keeps the trading screen's symbol-data pager in step with the new-order symbol for one
 * connection. It builds the pager's pages (market depth, time and sales, my portfolio, mini chart)
 * and registers itself on them as host controller. It writes prices and volumes into views the
 * host assigns, such as trade totals, the depth totals row and the spread label. Each tick goes
 * through processTick, which checks it against the current symbol, stores bid and ask, feeds the
 * VWAP processor and refreshes the trade totals. The depth page and its totals row are refreshed
 * only while the depth page is selected, and the spread label is set from the trade prices just
 * written. The host should report page changes through onPageChangeCallback so the stored position
 * and the depth refreshes stay correct.
 */
package quamelio.terminal.app.trading.additional_zone

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import fxopen.mobile.trader.R

import quamelio.terminal.Application
import quamelio.terminal.app.charts.trading_view.FDTvChartItem
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.app.trading.ts.FDLastTrades
import quamelio.terminal.app.trading.ts.FragLastTrades
import quamelio.terminal.app.trading.utils.MarketDepthRowView
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.NumericLineView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.common.ParentConnectionO

import timber.log.Timber

class SymbolIDataPagerController(connection : ConnectionObject): ParentConnectionO(connection) {
    val analyticsTag = "advanced_new_order_pager"

    /**
     * Built from the order symbol at construction; the currentSymbol setter later points it at a
     * new symbol.
     */
    val vwap = VWapProcessor(getFdno().orderSymbol, connection)
    internal var currentFragPos: Int = getDefaultFragPos()
    /**
     * Reads always come from the new-order data, so they show the order symbol. The setter
     * compares against the value it last stored in the backing field, not against what the getter
     * returns.
     */
    var currentSymbol : Symbol? = null
        get() = getFdno().orderSymbol
        set(value) {
            if (value != null) {
                if (field == null || field != value) {
                    field = value
                    vwap.symbol = value
                    // Loads the new symbol's last tick into the VWAP processor and views at once,
                    // so totals appear before the next live tick.
                    vwap.putTick(value.lastTick)
                    processTick(value.lastTick)
                }
            }
            else field = null
        }


    private var fragDepth : FragDepth? = null
    private var fragTnS : FragLastTrades? = null
    private var fragMyPortfolio : FragMyPortfolio? = null
    private var fragChart: Fragment? = null


    /**
     * Also passed on in createFragL2Depth, so the header reaches the depth fragment whether it is
     * assigned before or after that fragment exists.
     */
    var hostMarketDepthHeaderControls : View? = null
        set(firstItem) {
            field = firstItem
            fragDepth?.setFirstItem(firstItem)
        }
    var hostMarketDepthRowTotals : MarketDepthRowView? = null
    var hostVolumeLine : NumericLineView? = null
    var hostTradeTotals: MarketDepthRowView? = null
    var hostOnPriceClickListener: ((Price: TTDecimal, isBid: Boolean) -> Unit)? = null
    var hostSpreadView: TextView? = null

    /**
     * Last bid and ask from an accepted tick; a missing side becomes zero.
     */
    var currentBid: TTDecimal = TTDecimal.ZERO
    var currentAsk: TTDecimal = TTDecimal.ZERO
    /**
     * Prices last written to the trade buttons. They are passed back as the previous value on the
     * next update and used for the spread text.
     */
    var tradePriceBid: TTDecimal? = null
    var tradePriceAsk: TTDecimal? = null

    fun getFdno() : FDNewOrder{
        // Falls back to the no-auth provider when there is no connection provider; the cast throws
        // if the stored data is not FDNewOrder.
        return (connectionO?.dataProvider ?: FragmentDataProvider.noAuthInstance).getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder
    }

    fun isMarketDepthPage(): Boolean {
        return currentFragPos == SymbolDataFragments.PAGE_L2_DEPTH.fragPosition
    }

    fun getCurrentFragPos() = currentFragPos

    fun setCurrentFragPos(value: Int) {
        Timber.i("currentFragPos: $currentFragPos -> $value");
        currentFragPos = value
    }

    open fun getDefaultFragPos() = SymbolDataFragments.PAGE_L2_DEPTH.fragPosition

    fun createFragTnS() : Fragment{
        (connectionO?.dataProvider?.getData(FragmentType.FRAG_TIME_AND_SALES) as FDLastTrades?)?.symbol = getFdno().orderSymbol
        // Kept so updateTnS can reach this fragment later.
        fragTnS = FragmentProvider.getFragment(FragmentType.FRAG_TIME_AND_SALES)as FragLastTrades
        fragTnS?.hostPagerController = this
        return fragTnS!!
    }

    fun createFragMyOrders() : Fragment{
        (connectionO?.dataProvider?.getData(FragmentType.FRAG_MY_PORTFOLIO) as FDMyPortfolio?)?.symbol = getFdno().orderSymbol
        fragMyPortfolio = FragmentProvider.getFragment(FragmentType.FRAG_MY_PORTFOLIO) as FragMyPortfolio
        fragMyPortfolio?.hostPagerController = this
        return fragMyPortfolio!!
    }

    fun createFragL2Depth(): Fragment{
        fragDepth = FragDepth.getInstance()
        fragDepth?.hostPagerController = this
        fragDepth?.setFirstItem(hostMarketDepthHeaderControls)
        return fragDepth!!
    }

    fun createFragChart(): Fragment {
        // Throws if there is no connection or no order symbol.
        val frProvider = connectionO!!.dataProvider
        val mChartItem = frProvider.getData(FragmentType.FRAG_MINI_CHART_VIEW_ITEM) as FDTvChartItem
        val symbol = getFdno().orderSymbol!!
        mChartItem.setMiniChart(symbol)
        fragChart = FragmentProvider.getFragment(FragmentType.FRAG_MINI_CHART_VIEW_ITEM)
        return fragChart!!
    }

    fun selectFragment(viewPager: ViewPager2, positionId : Int){
        viewPager.setCurrentItem(positionId, true)
    }

    fun selectFragment(viewPager: ViewPager2, fragmentClass : Class<out Fragment>){
        (viewPager.adapter as? FragmentStateAdapter)?.let {
            for (i in 0 until it.itemCount){
                if (it.createFragment(i).javaClass == fragmentClass) {
                    viewPager.setCurrentItem(i, true)
                    return
                }
            }
        }
    }

    fun processTick(theTick: Tick){
        // Ticks for any other symbol, or any tick when no symbol is set, are only logged.
        if (currentSymbol?.id == theTick.symbolID){

            Timber.w("l2: ${theTick.symbolID} -> $theTick\n");
            currentBid = theTick.bid ?: TTDecimal.ZERO
            currentAsk = theTick.ask ?: TTDecimal.ZERO
            vwap.putTick(theTick)
            // Must run before the spread update below, because it sets tradePriceAsk and
            // tradePriceBid.
            updateL2TradeTotals()
            // Depth is not refreshed on other pages; onPageChangeCallback refreshes it when that
            // page becomes current.
            if (isMarketDepthPage()) {
                fragDepth?.refreshMarketDepth(theTick)
                updateMarketDepthTotalRow()
            }
            hostSpreadView?.let {
                it.text = Symbol.getSpreadText(tradePriceAsk, tradePriceBid, currentSymbol!!.multiplier)
            }
        }
        else{
            Timber.e("l2: ${theTick.symbolID} -> $theTick SKIPPED currentSymbol is '${currentSymbol?.id}'");
        }
    }

    open fun updateTnS(){
        fragTnS?.updateData(true)
    }

    fun addOrder(executionReport: ExecutionReport): Unit? {
        return fragMyPortfolio?.addReport(executionReport)
    }

    fun removeOrder(reportId : Long): Unit? {
        return fragMyPortfolio?.removeReport(reportId)
    }

    fun refreshMyOrders(){
        if (currentSymbol != null) fragMyPortfolio?.refreshBySymbol(currentSymbol!!)
    }

    fun refreshReverse(): Unit? {
        return fragDepth?.refreshReverse()
    }

    fun refreshMarketDepth(){
        val symbol = currentSymbol ?: return
        symbol.lastTick?.let {
            // Skips ticks with empty volume, so the depth view keeps its last contents.
            if (!it.isEmptyVolume()) fragDepth?.refreshMarketDepth(currentSymbol!!.lastTick)
        }
    }

    private fun updateMarketDepthTotalRow() {

        // A hidden row is not computed; setMarketDepthTotalRowVisibility(true) fills it in once it
        // is shown.
        if (hostMarketDepthRowTotals?.visibility != View.VISIBLE)
            return

        val symbol = currentSymbol ?: return
        hostMarketDepthRowTotals?.apply {
            // Whole-book totals: false is the bid side (columns 0 and 1) and true is the ask side
            // (columns 3 and 2).
            mColumns[0]?.text = if (isQTY()) symbol.getQtyText(vwap.getTotalVolume(false)) else symbol.getLotsCalcText(vwap.getTotalVolume(false), true)
            mColumns[1]?.text = symbol.format(vwap.getWeightedPrice(false))
            mColumns[3]?.text = if (isQTY()) symbol.getQtyText(vwap.getTotalVolume(true)) else symbol.getLotsCalcText(vwap.getTotalVolume(true), true)
            mColumns[2]?.text = symbol.format(vwap.getWeightedPrice(true))

            // The totals row has no order reports or icons, so both lists are cleared and both
            // icons hidden.
            setReports(false, arrayListOf())
            setReports(true, arrayListOf())

            ics[0]?.visibility = View.GONE
            ics[1]?.visibility = View.GONE

        }
    }

    fun updateMarketDepthTotalRowVisibility() {
        // With no depth fragment yet, the totals row is hidden.
        fragDepth?.let {
            it.updateTotalsRowVisibility()
        } ?: setMarketDepthTotalRowVisibility(false)
    }

    open fun onPageChangeCallback(position: Int) {
        // The position is stored first so isMarketDepthPage sees the new page.
        setCurrentFragPos(position)
        updateMarketDepthTotalRowVisibility()
        if (isMarketDepthPage()) {
            refreshMarketDepth()
        }
    }

    open fun setMarketDepthTotalRowVisibility(showTotals: Boolean) {
        hostMarketDepthRowTotals?.visibility = if (showTotals) View.VISIBLE else View.GONE
        if (showTotals) updateMarketDepthTotalRow()
    }

    fun initL2TradeTotals(context: Context, hostRootView: View) {
        // Forward touches on the price columns to the parent view
        val onTouchListener = View.OnTouchListener { v: View?, event: MotionEvent? ->
            val parent = v!!.parent as ViewGroup
            // Returns the parent's handling result as this view's result.
            parent.onTouchEvent(event!!)
        }
        // A failed lookup or cast is only logged, which can leave hostTradeTotals with only some
        // columns set.
        try {
            hostTradeTotals = MarketDepthRowView(context)
            hostTradeTotals?.mColumns?.set(0, hostRootView.findViewById<View>(R.id.sell_volume) as TextView)
            hostTradeTotals?.mColumns?.set(1, hostRootView.findViewById<View>(R.id.sell_price) as TextView)
            hostTradeTotals?.mColumns?.get(1)?.setOnTouchListener(onTouchListener)
            hostTradeTotals?.mColumns?.set(2, hostRootView.findViewById<View>(R.id.buy_volume) as TextView)
            hostTradeTotals?.mColumns?.set(3, hostRootView.findViewById<View>(R.id.buy_price) as TextView)
            hostTradeTotals?.mColumns?.get(3)?.setOnTouchListener(onTouchListener)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun updateL2TradeTotals() {

        // Stays inert until initL2TradeTotals has run.
        if (hostTradeTotals == null) return

        val symbol = currentSymbol ?: return

        hostTradeTotals?.apply {
            // VWAP mode prices the quantity from the volume line, converted by qty2LotDivider; for
            // example, value 2 with a divider of 1000 gives 2000. The quantity is zero if no
            // volume line is set.
            if (isVWAP()) {
                var tmpQty = TTDecimal.ZERO
                hostVolumeLine?.run { tmpQty = value.multiply(symbol.qty2LotDivider) }
                val askPrice = vwap.getWeightedPrice(tmpQty, true, true)
                // If that side cannot fill the quantity, the whole available volume is shown with
                // a trailing "<".
                if (vwap.isHas(tmpQty, true))
                    mColumns[2]?.text = if (isQTY()) symbol.getQtyText(tmpQty) else symbol.getLotsCalcText(tmpQty)
                else
                    mColumns[2]?.text = (
                            if (isQTY()) symbol.getQtyText(vwap.totalVolumeAsk)
                            else symbol.getLotsCalcText(vwap.totalVolumeAsk)
                            ) +"<"

                // The old tradePriceAsk is passed before it is replaced so the button is compared
                // with its previous price.
                symbol.setButtonTextPrice(mColumns[3], askPrice, tradePriceAsk, false)
                tradePriceAsk = askPrice
                val bidPrice = vwap.getWeightedPrice(tmpQty, false, true)
                if (vwap.isHas(tmpQty, false))
                    mColumns[0]?.text = if (isQTY()) symbol.getQtyText(tmpQty) else symbol.getLotsCalcText(tmpQty)
                else
                    mColumns[0]?.text = (
                            if (isQTY()) symbol.getQtyText(vwap.totalVolumeBid)
                            else symbol.getLotsCalcText(vwap.totalVolumeBid)
                            ) +"<"

                symbol.setButtonTextPrice(mColumns[1], bidPrice, tradePriceBid, true)
                tradePriceBid = bidPrice
            } else {
                // Without VWAP, the top-of-book volumes from the last tick are shown with the
                // stored bid and ask.
                val tick = symbol.lastTick
                mColumns[0]?.text = if (isQTY()) symbol.getQtyText(tick.bidVolume) else symbol.getLotsCalcText(tick.bidVolume)
                symbol.setButtonTextPrice(mColumns[1], currentBid, tradePriceBid, true)
                mColumns[2]?.text = if (isQTY()) symbol.getQtyText(tick.askVolume) else symbol.getLotsCalcText(tick.askVolume)
                symbol.setButtonTextPrice(mColumns[3], currentAsk, tradePriceAsk, false)
                tradePriceBid = currentBid
                tradePriceAsk = currentAsk
            }
        }
    }

    /**
     * Quantities are shown as raw quantity unless the app setting asks for lots.
     */
    private fun isQTY() = !Application.isSetShowVolumeInLots()
    /**
     * VWAP applies only when the setting value is exactly 1; with no connection it is off.
     */
    private fun isVWAP() = connectionO?.connectionSettings?.vwapEnabled?.value == 1
}
