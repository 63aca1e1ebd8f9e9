/*
 * Binds the portfolio screen's views to the current connection's trading data. It fills a grid of
 * account totals, toggles the add-funds and sell-all-assets buttons, and sets the title and the
 * tab labels with counts. update() re-reads the orientation, then refreshes the totals and the
 * add-funds button; the title and tab methods are called on their own. Tab labels live in
 * FUPortfolio.tabItems: the counter methods rewrite them, then updateTitlesTab pushes them either
 * to three terminal toolbar views (landscape phone) or to the TabsView. bLandscape must be set by
 * init or update before initText, setSelectedTabs or setClickableTabs choose their branch.
 */
package quamelio.terminal.app.portfolio

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import fxopen.mobile.trader.R
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.portfolio.positions.common.PositionTotalAdapter
import quamelio.terminal.app.portfolio.positions.common.TotalItem
import quamelio.terminal.app.portfolio.ui.PositionGroup
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.TabsView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.setOnSafeClickListener

class FBPortfolio(fragment: FragPortfolio) :
    WindowBinder<FragPortfolio, FDPortfolio>(fragment) {

    /**
     * Starts empty; init attaches it to the total grid, and updateTotal swaps in a fresh list each
     * time the totals are visible.
     */
    var adapter = PositionTotalAdapter(ArrayList())
    /**
     * Orientation snapshot; together with isTablet it decides whether tab text, selection and
     * clickability go to the toolbar views or to the TabsView.
     */
    var bLandscape = false

    override fun init(savedInstanceState: Bundle?) {

        // Eight columns in landscape and four in portrait, so the full set of eight total items
        // fits one row in landscape or two rows in portrait.
        fragment.total?.layoutManager = GridLayoutManager(
            activity,
            if (FxAppHelper.isLandscape()) {
                8
            } else {
                4
            }
        )
        fragment.total?.adapter = adapter
        bLandscape = FxAppHelper.isLandscape()
    }

    override fun update() {

        // Re-read on every update so tab methods called afterwards follow the current orientation.
        bLandscape = FxAppHelper.isLandscape()
        updateTotal()
        updateAddFunds()
    }

    fun updateAddFunds() {
        // Hidden whenever the connection or any link in the chain is null, because the elvis
        // operator falls back to false.
        fragment.addFunds?.isVisible =
            connection?.cda?.addFundsLogic?.canAddFunds() ?: false
    }

    fun updateSellAllAssetsVisibility() {
        // Only cash accounts show the button; sellAllAssets must be bound, or the !! throws.
        val visible = connection != null && connection!!.isCashAccountType
        fragment.sellAllAssets!!.isVisible = visible
    }

    /**
     * Builds a fresh map keyed by symbolID, which is empty without a connection. Gross accounts
     * add position groups and net accounts add net position reports; if both flags were set, a net
     * entry would replace the gross group for the same symbol.
     */
    private fun getPositions(): ConcurrentHashMap<String, PositionGroup> {
        val list = ConcurrentHashMap<String, PositionGroup>()
        if (connection != null) {
            if (connection!!.isGrossAccountType) {
                for (group in connection!!.cd.tradeData.getPositionsGroups().values) {
                    list[group.symbolID] = group
                }
            }
            if (connection!!.isNetAccountType) {
                for (positionReport in connection!!.cd.tradeData.netPositions.values) {
                    list.put(positionReport.symbolID, positionReport)
                }
            }
        }
        return list
    }

    /**
     * Sums commission, swap, net P/L and rebate over all positions, but a group whose
     * hasCrossRate() is false adds nothing to any sum.
     */
    private fun getTotalList(): ArrayList<TotalItem> {
        var gSumCommission = TTDecimal.ZERO
        var gSumSwap = TTDecimal.ZERO
        var gSumNetPl = TTDecimal.ZERO
        var gSumRebate = TTDecimal.ZERO
        for (group in getPositions().values) {
            val totalItem = group.getNetPL()
            if (group.hasCrossRate()) {
                gSumCommission = gSumCommission.add(group.getCommission())
                gSumSwap = gSumSwap.add(group.getSwap())
                gSumNetPl = gSumNetPl.add(totalItem)
                gSumRebate = gSumRebate.add(group.rebateTotal)
            }
        }
        val ids = ArrayList<TotalItem>()
        // Without a connection the sums are dropped and an empty list is returned.
        if (connection != null) {
            // The four P/L items use the account-currency formatter; balance, equity, margin and
            // level use the account info's own formatter.
            val formatter = Formatters.getByCurrency(
                connection!!.cd,
                connection!!.cd.crossRates.accountCurrency
            )
            // Gross = net − commission − swap − rebate; e.g. net 100, commission −5, swap −2,
            // rebate 0 gives 100 + 5 + 2 − 0 = 107.
            val gross = gSumNetPl.subtract(gSumCommission).subtract(gSumSwap).subtract(gSumRebate)
            ids.add(
                TotalItem(
                    getString(R.string.ui_gross_pl_label),
                    formatter.formatValue(gross)
                )
            )
            ids.add(
                TotalItem(
                    getString(R.string.ui_commission_label),
                    formatter.formatValue(gSumCommission)
                )
            )
            ids.add(
                TotalItem(
                    getString(R.string.ui_swap_label),
                    formatter.formatValue(gSumSwap)
                )
            )
            ids.add(
                TotalItem(
                    getString(R.string.ui_net_pl_label),
                    formatter.formatValue(gSumNetPl)
                )
            )

            // Without account info the list ends after the four P/L items.
            val acc = connection!!.ttsAccountInfo
            if (acc != null) {
                ids.add(
                    TotalItem(
                        getString(R.string.ui_balance_label),
                        acc.formatter.formatValue(acc.balance, "")
                    )
                )
                ids.add(
                    TotalItem(
                        getString(R.string.ui_equity_label),
                        acc.formatter.formatValue(acc.equity, "")
                    )
                )
                ids.add(
                    TotalItem(
                        getString(R.string.ui_margin_label),
                        acc.formatter.formatValue(acc.margin, "")
                    )
                )
                // Margin level in percent with two decimals: equity 1500 and margin 1000 give 100
                // × 1500 / 1000 = 150.00.
                val level = TTDecimal.D100
                    .multiply(acc.equity)
                    .divide(acc.margin, 2)!!
                val color = calculateLevelColor(level, acc)
                val margin = acc.margin
                // The level text is shown only when margin is above zero; otherwise the ui_empty
                // string is shown, while the color code is still passed.
                ids.add(
                    TotalItem(
                        getString(R.string.ui_margin_level_label),
                        if (margin != null && margin.compareTo(TTDecimal.ZERO) == 1)
                            acc.formatter.formatValueWithRounding(level, "%")
                        else
                            getString(R.string.ui_empty),
                        0,
                        color
                    )
                )
            }
        }
        return ids
    }

    /**
     * Maps the margin level to a severity code: 3 at or below stop-out, 2 above stop-out up to the
     * margin-call level, 1 above margin call up to twice it, 0 above that. With stop-out 50 and
     * margin call 100, levels 40, 80, 150 and 250 give 3, 2, 1 and 0.
     */
    private fun calculateLevelColor(marginLevel: TTDecimal, acc: AccountInfo): Int {
        var color = 0
        // skipped when both equity and margin level are zero
        if (acc.equity != TTDecimal.ZERO || marginLevel != TTDecimal.ZERO) {
            if (marginLevel.compareTo(acc.accStopOutLevel) <= 0) {
                color = 3
            } // StopOut Level
            else if (marginLevel.compareTo(acc.accStopOutLevel) > 0 && marginLevel.compareTo(acc.accMarginCallLevel) <= 0) {
                color = 2
            } // Margin Call Level
            else if (marginLevel.compareTo(acc.accMarginCallLevel) > 0 && marginLevel.compareTo(acc.accMarginCallLevel?.multiply(TTDecimal.TWO)) <= 0) {
                color = 1
            } // Double Margin Call Level
        }
        return color
    }

    fun updateTotal() {
        val connection = connection
        // Leaves every view untouched when there is no connection or either total view is unbound.
        if (connection == null || fragment.totalItem == null || fragment.total == null) return

        // Never shown for cash accounts; other accounts show it when they are net or gross, or
        // when the active fragment id is 1 or 4.
        val isShowed = !connection.isCashAccountType && (connection.isNetAccountType ||
                connection.isGrossAccountType ||
                (fData.actFragID == 4) ||
                (fData.actFragID == 1))

        fragment.totalItem!!.isVisible = isShowed
        // The list is rebuilt only while the grid is visible, so a hidden grid keeps its previous
        // items.
        val visible = isShowed && fData.showTotal
        fragment.total!!.visibility = if (visible) View.VISIBLE else View.GONE

        if (visible) {
            val list = getTotalList()
            adapter.setList(list)
        }
    }

    fun updateTitle() {
        // Ids 1, 4 and any unknown id give the portfolio title; 2 shows orders with the asset name
        // for cash accounts or positions with the symbol otherwise; 8 shows orders with the
        // symbol.
        var title = when (fData.actFragID) {
            1 -> getString(R.string.app_portfolio_title)
            2 -> {
                val connection = connection
                if (connection?.isCashAccountType == true) {
                    String.format("%s (%s)", getString(R.string.app_orders), fData.activeAssetName)
                }
                else {
                    String.format(
                        "%s (%s)",
                        getString(R.string.app_positions),
                        fData.activeSymbolID
                    )
                }
            }
            4 -> getString(R.string.app_portfolio_title)
            8 -> String.format(
                "%s (%s)",
                getString(R.string.app_orders),
                fData.activeSymbolID
            )
            else -> getString(R.string.app_portfolio_title)
        }
        // Writes into the fragment's own title view when present, else into the activity title,
        // then refreshes the tab counters so title and tabs change together.
        if (fragment.details_title != null) fragment.details_title?.setText(title) else activity?.setTitle(title)

        updateTabCounters()
    }

    fun updateTabCounters() {
        val connection = connection ?: return

        val cashAccount = connection.isCashAccountType
        // Cash accounts count assets; other accounts add gross positions and net positions.
        val assetNumber = if (cashAccount) {
            connection.cd.ttAssets.getAssetsNumber()
        } else {
            connection.cd.tradeData.getPositionsNumber() + connection.cd.tradeData.netPositionsNumber
        }
        val actFragId = fData.actFragID

        val strategyNumber = connection.cd.tradeData.strategies.size
        // Strategies are counted by asset when an asset is active, otherwise by the active symbol.
        val assetStrategyNumber =
            if (fData.activeAssetName != null) connection.cd.tradeData.strategies.strategiesNumberByAsset(
                fData.activeAssetName
            ) else connection.cd.tradeData.strategies.strategiesNumberBy(
                fData.activeSymbolID
            )
        // In a list tab with an active asset or symbol the labels read "filtered/total"; otherwise
        // they show totals only.
        if (fData.isCurrentTabList && (fData.activeAssetName != null || fData.hasActiveSymbol)) {
            // && binds tighter than ||, so asset orders are counted for cash accounts on id 2 and
            // for id 64 on any account; every other case counts orders for the active symbol.
            val positionNumber =
                if (cashAccount && actFragId == 2 || actFragId == 64)
                    connection.cd.ttAssets.getAssetOrdersNumber(fData.activeAssetName!!)
                else
                    connection.cd.tradeData.getOrdersNumber(fData.activeSymbolID)
            val orderTotalNumber = connection.cd.tradeData.ordersNumber

            if(connection.isCashAccountType) {
                // Cash accounts show only the asset total on the first tab; the label text comes
                // from the tab item's own string form plus the count.
                val t = FUPortfolio.tabItems.getOrNull(0)
                if (t != null) {
                    t.setTitle(String.format(
                        Locale.ENGLISH,
                        "%s (%d)",
                        FUPortfolio.tabItems.getOrNull(0),
                        assetNumber
                    ))
                }
            }
            else {
                // Net accounts count 0 or 1 for the active symbol; this value is visible only in
                // this block, so tab 1 below still uses the order count.
                val positionNumber =
                    if (connection.isNetAccountType) if (connection.cd.tradeData.hasPositions(
                            fData.activeSymbolID
                        )
                    ) 1 else 0
                    else connection.cd.tradeData.getPositionsNumber(fData.activeSymbolID)
                val t = FUPortfolio.tabItems.getOrNull(0)
                if (t != null) {
                    t.setTitle(String.format(
                        Locale.ENGLISH,
                        "%s (%d/%d)",
                        FUPortfolio.tabItems.getOrNull(0),
                        positionNumber,
                        assetNumber
                    ))
                }
            }
            // Second tab shows active orders over all orders, e.g. "(2/7)".
            var t = FUPortfolio.tabItems.getOrNull(1)
            if (t != null) {
                t.setTitle(String.format(
                    Locale.ENGLISH,
                    "%s (%d/%d)",
                    FUPortfolio.tabItems.getOrNull(1),
                    positionNumber,
                    orderTotalNumber
                ))
            }
            // Third tab shows strategies for the active asset or symbol over all strategies.
            t = FUPortfolio.tabItems.getOrNull(2)
            if (t != null) {
                t.setTitle(String.format(
                    Locale.ENGLISH,
                    "%s (%d/%d)",
                    FUPortfolio.tabItems.getOrNull(2),
                    assetStrategyNumber,
                    strategyNumber
                ))
            }
        } else {
            // Without an active item every tab shows only its overall total.
            var t = FUPortfolio.tabItems.getOrNull(0)
            if (t != null) {
                t.setTitle(
                    String.format(Locale.ENGLISH, "%s (%d)", FUPortfolio.tabItems.getOrNull(0), assetNumber))
            }
            t = FUPortfolio.tabItems.getOrNull(1)
            if (t != null) {
                t.setTitle(String.format(
                    Locale.ENGLISH,
                    "%s (%d)",
                    FUPortfolio.tabItems.getOrNull(1),
                    connection.cd.tradeData.ordersNumber
                ))
            }
            t = FUPortfolio.tabItems.getOrNull(2)
            if (t != null) {
                t.setTitle(
                    String.format(Locale.ENGLISH, "%s (%d)", FUPortfolio.tabItems.getOrNull(2), strategyNumber))
            }
        }

        updateTitlesTab()
    }

    /**
     * Collects up to three existing tab items in order; missing ones are skipped, so the list can
     * be shorter.
     */
    fun updateTitlesTab() {
        val items = ArrayList<TabsView.TabsViewItem>()
        FUPortfolio.tabItems.getOrNull(0)?.let { items.add(it) }
        FUPortfolio.tabItems.getOrNull(1)?.let { items.add(it) }
        FUPortfolio.tabItems.getOrNull(2)?.let { items.add(it) }
        initText(items)
    }
    /**
     * Rewrites one tab label as filtered over total, e.g. 3 of 10 gives "(3/10)"; an unknown tab
     * id changes no label, but the views are still refreshed.
     */
    fun setTitleTab(tabId: Int, totalCount: Int, filteredCount: Int) {
        FUPortfolio.tabItems.getOrNull(tabId)?.setTitle(String.format(
            Locale.ENGLISH,
            "%s (%d/%d)",
            FUPortfolio.tabItems.getOrNull(tabId),
            filteredCount,
            totalCount
        ))
        updateTitlesTab()
    }

    /**
     * Same as above with a single total count.
     */
    fun setTitleTab(countTab: Int, totalCount: Int) {
        FUPortfolio.tabItems.getOrNull(countTab)?.setTitle(String.format(
            Locale.ENGLISH,
            "%s (%d)",
            FUPortfolio.tabItems.getOrNull(countTab),
            totalCount
        ))
        updateTitlesTab()
    }

    /**
     * The landscape phone path reads titles[0] and titles[1] directly, so it needs at least two
     * items; the strategies view is hidden when there is no third item.
     */
    private fun initText(titles: ArrayList<TabsView.TabsViewItem>) {
        if (bLandscape && !FxAppHelper.isTablet()) {
            fragment.toolbarAssets?.text =
                titles[0].tabTitle
            fragment.toolbarOrders?.text =
                titles[1].tabTitle
            if (titles.size > 2) {
                fragment.toolbarStrategies?.text =
                    titles[2].tabTitle
                fragment.toolbarStrategies!!.visibility = View.VISIBLE
            } else {
                fragment.toolbarStrategies!!.visibility = View.GONE
            }
        } else {
            if (fragment.tabs != null) {
                fragment.tabs!!.initText(titles)
            }
        }
    }

    /**
     * update tab bar state
     */
    fun updateTabBarState() {

        // Gross accounts treat ids up to 2 as positions and 3..15 as orders; other accounts treat
        // ids below 2 as positions and 2..15 as orders; 16 and above always select strategies. Id
        // 2 therefore lands on the positions tab only for gross accounts.
        var selectedPos = false
        var selectedPos64 = false
        var selectedOrder = false
        if (connection != null && connection!!.isGrossAccountType) {
            selectedPos = fData.actFragID <= 2
            selectedOrder =
                fData.actFragID > 2 && fData.actFragID < 16
        } else {
            selectedPos = fData.actFragID < 2
            selectedOrder =
                fData.actFragID >= 2 && fData.actFragID < 16
        }

        selectedPos64 = fData.actFragID >= 16
        setSelectedTabs(selectedPos, selectedOrder, selectedPos64)
        // Tabs are made clickable again after every selection change.
        setClickableTabs(true)
    }

    /**
     * On a landscape phone the selected section takes the left toolbar slot and the others take
     * the two right slots; with no terminal instance the previous assignment stays. Elsewhere the
     * TabsView selects index 2 for strategies, else 0 or 1.
     */
    fun setSelectedTabs(positions: Boolean, orders: Boolean, strategy: Boolean) {
        if (bLandscape && !FxAppHelper.isTablet()) {
            val terminal = TTerminal.instance
            if (terminal != null) {
                if (positions) {
                    fragment.toolbarAssets = terminal.toolbarPortfolioLeft
                    fragment.toolbarOrders = terminal.toolbarPortfolioRight
                    fragment.toolbarStrategies = terminal.toolbarPortfolioRight2
                } else if (orders) {
                    fragment.toolbarOrders = terminal.toolbarPortfolioLeft
                    fragment.toolbarAssets = terminal.toolbarPortfolioRight
                    fragment.toolbarStrategies = terminal.toolbarPortfolioRight2
                } else if (strategy) {
                    fragment.toolbarStrategies = terminal.toolbarPortfolioLeft
                    fragment.toolbarAssets = terminal.toolbarPortfolioRight
                    fragment.toolbarOrders = terminal.toolbarPortfolioRight2
                } else {
                    fragment.toolbarAssets = terminal.toolbarPortfolioLeft
                    fragment.toolbarOrders = terminal.toolbarPortfolioRight
                    fragment.toolbarStrategies = terminal.toolbarPortfolioRight2
                }
            }
            // Listeners are set after the slots are reassigned, so each view keeps its own target:
            // assets open id 1 / tab 0, orders id 4 / tab 1, strategies id 16 / tab 2.
            fragment.toolbarAssets!!.setOnSafeClickListener {
                fragment.onClick(
                    1,
                    0
                )
            }
            fragment.toolbarOrders!!.setOnSafeClickListener {
                fragment.onClick(
                    4,
                    1
                )
            }
            fragment.toolbarStrategies!!.setOnSafeClickListener {
                fragment.onClick(
                    16,
                    2
                )
            }
        } else {
            if (fragment.tabs != null) {
                if (strategy) {
                    fragment.tabs!!.setSelectedInd(2)
                } else {
                    fragment.tabs!!.setSelectedInd(if (positions) 0 else 1)
                }
            }
        }
    }

    /**
     * On a landscape phone all three toolbar views must be bound, or the !! throws; otherwise the
     * TabsView handles it when present.
     */
    fun setClickableTabs(clickable: Boolean) {
        if (bLandscape && !FxAppHelper.isTablet()) {
            fragment.toolbarAssets!!.isClickable = clickable
            fragment.toolbarOrders!!.isClickable = clickable
            fragment.toolbarStrategies!!.isClickable = clickable
        } else {
            if (fragment.tabs != null) {
                fragment.tabs!!.setClickableTabs(clickable)
            }
        }
    }
}
