/*
 * Holds shared portfolio constants and a global handle to the active portfolio fragment. View ids
 * are powers of two, grouped into overview, positions, orders and strategies, and getStep gives
 * how much to subtract from an id to reach its parent view. The static handlers pass clicks and
 * switches on to portfolioMgr and do nothing while it is null.
 */
package quamelio.terminal.app.portfolio

import fxopen.mobile.trader.R

import quamelio.terminal.common.ui.TabsView

object FUPortfolio {

    const val OVERVIEW = 0
    const val POS_BRIEF = 1
    const val POS_LIST = 2
    const val ORD_BRIEF = 4
    const val ORD_LIST = 8
    const val STR_BRIEF = 16
    const val STR_LIST_SYMBOL = 32
    const val STR_LIST_ASSET = 64

    const val ORD_LIST_ASSET = 2

    const val POS_STEP = 1
    const val ORD_STEP = 4
    const val STR_STEP = 16


    /**
     * Returns the amount to subtract for one step back: ORD_LIST gives 8-4 = ORD_BRIEF,
     * STR_LIST_ASSET gives 64-(32+16) = STR_BRIEF 16, and POS_LIST gives 2-1 = POS_BRIEF. Any
     * unlisted id, OVERVIEW included, gets 1.
     */
    fun getStep( id : Int) : Int {
        return when (id) {
            ORD_BRIEF, ORD_LIST ->  ORD_STEP
            STR_BRIEF, STR_LIST_SYMBOL ->  STR_STEP
            STR_LIST_ASSET-> STR_LIST_SYMBOL + STR_STEP
            else ->  POS_STEP
        }
    }


    /**
     * Patterns for String.format, giving a title with one count such as "Title (3)" or with two
     * counts such as "Title (3/5)".
     */
    const val TAB_COUNTER_FORMAT1 = "%s (%d)"
    const val TAB_COUNTER_FORMAT2 = "%s (%d/%d)"

    const val VAR_MODE = "portfolio_mode"
    val MAIN_ID = R.id.fragment_container
    val DETAILS_ID = R.id.color_picker

    const val TITLE_FORMATTER_LIST = "%s    %s"
    const val TITLE_FORMATTER_LIST2 = "%s (%s)"
    const val TITLE_FORMATTER_EDIT = "%s    %s"

    enum class PortfolioTabs(override var tabId: Int, override var tabTitleResId: Int) : TabsView.TabsViewItem {

        TAB_POSITION(0, R.string.ui_positions),
        TAB_ORDERS(1,  R.string.ui_orders),
        TAB_ASSETS(2,  R.string.ui_assets),
        TAB_STRATEGIES(3,  R.string.ui_order_strategies),
        ;

        private var customTitle : String? = null

        /**
         * Overrides the shown tab title; passing null goes back to the resource title.
         */
        fun setTitle(title: String?) {
            customTitle = title
        }

        override val tabTitle : String
                get() = customTitle ?: super.tabTitle

        /**
         * Always returns the interface's default title, so a title set through setTitle does not
         * change it.
         */
        override fun toString() : String {
            return super.tabTitle
        }

    }

    /**
     * Starts empty, and nothing in this object fills it.
     */
    var tabItems = arrayOf<PortfolioTabs>()

    fun getLogString(id: Int) : String {
        return when (id) {
            OVERVIEW -> "OVERVIEW"
            POS_BRIEF -> "POS_BRIEF"
            POS_LIST -> "POS_LIST"
            ORD_BRIEF -> "ORD_BRIEF"
            ORD_LIST -> "ORD_LIST"
            STR_BRIEF -> "STR_BRIEF"
            STR_LIST_SYMBOL -> "STR_LIST_SYMBOL"
            // STR_LIST_ASSET is logged as "STR_LIST", and an unknown id gives an empty string.
            STR_LIST_ASSET -> "STR_LIST"
            else -> { ""}
        }
    }

    @JvmStatic
    fun handleActionSymbolSwitch(symbolID : String?) {
        // An IllegalStateException from the manager is swallowed, so the action is dropped; other
        // exceptions still propagate. The handlers below follow the same pattern.
        try {
            portfolioMgr?.handleActionSymbolSwitch(symbolID)
        }
        catch (e:IllegalStateException) { }
    }

    @JvmStatic
    fun handleActionAssetSwitch(assetName : String?) {
        try {
            portfolioMgr?.handleActionAssetSwitch(assetName)
        }
        catch (e:IllegalStateException) { }
    }

    @JvmStatic
    fun handleActionSymbolClick(fragId: Int, symbolID : String?) {
        try {
            portfolioMgr?.handleActionSymbolClick(fragId, symbolID)
        }
        catch (e:IllegalStateException) { }
    }

    fun handleActionAssetClick(fragId: Int, assetName : String?) {
        try {
            portfolioMgr?.handleActionAssetClick(fragId, assetName)
        }
        catch (e:IllegalStateException) { }
    }

    fun handleActionOrderIDClick(fragId: Int, orderID: Long?) {
        try {
            portfolioMgr?.handleActionOrderIDClick(fragId, orderID)
        }
        catch (e:IllegalStateException) { }
    }

    @JvmStatic
    fun handleActionRefresh() {
        try {
            portfolioMgr?.handleActionRefresh()
        }
        catch (e:IllegalStateException) { }
    }

    /**
     * Assigned from outside; every handler above is a no-op while it is null.
     */
    var portfolioMgr : FragPortfolio? = null
}
