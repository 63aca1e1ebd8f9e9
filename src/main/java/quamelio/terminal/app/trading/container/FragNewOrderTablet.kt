/*
 * Tablet version of the new-order fragment. It binds extra views such as the toolbar, chart,
 * last-trade row and sub-tabs, and creates a tablet binder. Symbol changes and onStart make the
 * market-watch list redraw. The secondary toolbar hosts its own merged menu instead of the options
 * menu. Back presses, chart clicks and tab clicks coordinate with whatever fragment is active in
 * the tablet's left pane, closing or swapping it as needed.
 */
package quamelio.terminal.app.trading.container

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import fxopen.mobile.trader.R
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.TTerminalTablet
import quamelio.terminal.app.mw.FragMarketWatchTablet
import quamelio.terminal.app.trading.utils.MarketDepthRowView
import quamelio.terminal.app.trading.utils.OnChangeSymbolListener
import quamelio.terminal.common.dialog.date.FragDateTime
import quamelio.terminal.common.dialog.numeric.FragNumericInput
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.SimpleChartImage
import quamelio.terminal.common.ui.TabsView
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor

class FragNewOrderTablet : FragNewOrder() {
    lateinit var viewPager2: ViewPager2
    lateinit var totalsRow: MarketDepthRowView
    lateinit var updatedLabel: TextView

    var chart: SimpleChartImage? = null

    private var toolbarSecondary: Toolbar?=null

    var symbolText: TextView? = null
    var symbolDailyChange: TextView? = null

    private var tabsSub: TabsView? = null

    var container: View?=null
    var lastPrice: TextView?=null
    var lastVolume: TextView?=null
    var dash: View?=null

    /**
     * Extends the base holder. The lateinit views must exist in the tablet layout or later access
     * throws; the nullable ones may be absent.
     */
    override fun initHolder(view: View) = super.initHolder(view).apply {
        toolbarSecondary = view.findViewById(R.id.toolbarSecondary)
        symbolText = view.findViewById(R.id.symbol)
        symbolDailyChange = view.findViewById(R.id.daily_change)
        updatedLabel = view.findViewById(R.id.updated_label)
        viewPager2 = view.findViewById(R.id.viewpager2)
        totalsRow = view.findViewById(R.id.totalRow)
        tabsSub = view.findViewById(R.id.tabsSub)
        container = view.findViewById(R.id.lastContainer)
        lastPrice = view.findViewById(R.id.lastPrice)
        lastVolume = view.findViewById(R.id.lastVolume)
    }

    /**
     * Supplies the tablet binder, which this class later uses through fBinder.updateToolbarLine.
     */
    override fun createBinder(): FBNewOrder = FBNewOrderTablet(this)

    override fun onStart() {
        super.onStart()

        // Makes the market-watch list redraw when the fragment becomes visible.
        updateAnotherFrag()
    }

    override fun onChangeSymbol(newSymbol: Symbol?, isSymbolSpinnerEvent: Boolean) {
        super.onChangeSymbol(newSymbol, isSymbolSpinnerEvent)

        updateAnotherFrag()

        // The toolbar line is refreshed after the base class has applied the new symbol.
        fBinder.updateToolbarLine()
    }

    /**
     * The market-watch list is invalidated only while that fragment is attached; otherwise nothing
     * happens.
     */
    private fun updateAnotherFrag() = (FragmentProvider.getFragment(FragmentType.FRAG_MARKET_WATCH) as FragMarketWatchTablet).let { mwFrag->
        if ( mwFrag.isAdded ) {
            mwFrag.invalidateList()
        }
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        initMenu()

         // If the left pane shows time-and-sales settings, it is first replaced by the charts
         // list. The chart view is then opened for the current order symbol.
         chart!!.setOnSafeClickListener { _->
            if ( TTerminal.instanceTablet!!.activatedTypeLeft == FragmentType.FRAG_TIME_AND_SALES_SETTINGS)
                activateFragment(FragmentType.FRAG_CHARTS_LIST, true)

            activateChartView(fData.orderSymbol)
        }
    }

    /**
     * Returns false so the activity options menu is not used; the menu lives on toolbarSecondary
     * instead.
     */
    override fun hasOptionsMenuCompat() = false

    private fun initMenu() {
        toolbarSecondary?.apply{

            // Clearing first keeps repeated calls from duplicating items, because two menu
            // resources are inflated into one menu.
            menu.clear()
            inflateMenu(R.menu.new_order)

            inflateMenu(R.menu.default_actions)


            // Only items that have an icon are tinted, with color tt0.
            val size = menu.size()
            for (position in 0 until size) {
                val item = menu.getItem(position)
                if ( item?.icon != null ) item.icon = TTerminalTablet.setTint(item.icon, theColor(R.color.tt0))
            }
            super.onPrepareOptionsMenu(menu)

            // Toolbar item clicks are routed into the fragment's normal onOptionsItemSelected
            // handling.
            setOnMenuItemClickListener { onOptionsItemSelected(it) }
        }
    }

    override fun onBackPressed(): Boolean {
        if (fData.onBackFragment != null) {
            // было активировано какое-то внутреннее окно из нового ордера, а не сам ордер
            // его нужно закрыть и вернуть предыдущий фрагмент
            fData.onBackFragment?.let { onBackFragment ->
                val activated = activateFragment(onBackFragment, false)
                // Cleared after activation, so the next back press falls through to
                // activateChartView.
                fData.resetOnBackFragment()
                return activated
            }
        } else {
            return activateChartView()
        }
        return false
    }

    /**
     * Sends the symbol to the fragment of the currently selected tab, marked as a symbol-spinner
     * event. Nothing happens when tabs is null.
     */
    fun reopenSymbol(symbol: Symbol?) {
        tabs?.let {
            val tag = convertIdInFrag(it.pos)

            (FragmentProvider.getFragment(tag) as OnChangeSymbolListener.IChangeSymbolListener).onChangeSymbol(symbol, true)
        }
    }

    /**
     * Returns the base click result unchanged. If the left pane shows numeric or date-time input,
     * that input is closed; any other left-pane fragment is left alone.
     */
    override fun click(tabId: Int) = super.click(tabId).also {
        if ( TTerminal.instanceTablet!!.activatedTypeLeft == FragmentType.FRAG_NUMERIC_INPUT )
            (FragmentProvider.getFragment(FragmentType.FRAG_NUMERIC_INPUT) as FragNumericInput).fData.closeListener.close()
        else if ( TTerminal.instanceTablet!!.activatedTypeLeft == FragmentType.FRAG_DATE_TIME_INPUT )
            (FragmentProvider.getFragment(FragmentType.FRAG_DATE_TIME_INPUT) as FragDateTime).fData.closeListener.close()
    }
}
