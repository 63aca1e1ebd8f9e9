/*
 * Fragment that shows the portfolio assets table, with an FBAssets binder doing the table work.
 * Views are inflated through view binding in onCreateView and held in initHolder, and the table is
 * built and checked once the view exists. Sort menu items are passed to the binder, and from
 * onStart, account and trade data events run the table check again.
 */
package quamelio.terminal.app.portfolio.assets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TableLayout

import fxopen.mobile.trader.R

import dradanex.quamelio.terminal.databinding.PortfolioAssetsBinding

import quamelio.terminal.app.portfolio.ui.ListScrollView
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.type.FragmentType

class AssetsList : TTFragment<FDAssets, FBAssets>() {

    companion object {
        @JvmStatic fun getInstance(): AssetsList {
            return AssetsList();
        }
    }

    /**
     * Reads the binding most recently set by onCreateView.
     */
    val vb : PortfolioAssetsBinding get() = _vb as PortfolioAssetsBinding

    override val fragmentType = FragmentType.FRAG_PORTFOLIO_ASSETS
    /**
     * Set in initHolder; the casts there throw if the layout holds a different view type under
     * these ids.
     */
    var briefTable : TableLayout? = null
    var summaryRow : View? = null
    var scroll : ListScrollView? = null
    var progressBar : ProgressBar? = null

    override fun createBinder(): FBAssets {
        return FBAssets(this)
    }

    override fun initHolder(view: View) {
        briefTable = view.findViewById<View>(R.id.brief_table) as TableLayout
        scroll = view.findViewById<View>(R.id.scroll_view) as ListScrollView
        summaryRow = view.findViewById(R.id.summary)
        progressBar = view.findViewById<View>(R.id.progressRefresh) as ProgressBar
    }

    override fun onCreateEx(savedInstanceState: Bundle?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Stored in _vb, which vb reads back.
        _vb = PortfolioAssetsBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        // The table has to exist before checkTable runs on it, which is why createTable comes
        // first.
        this.fBinder.createTable()
        this.fBinder.checkTable(false)
    }

    override fun hasOptionsMenuCompat(): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Sort items are added before the base class adds its own items.
        this.fBinder.onCreateSortOptionsMenu(menu, inflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        // The binder gets the item only when the base class did not handle it, because || stops at
        // the first true.
        return super.onOptionsItemSelected(item) || this.fBinder.onOptionsSortItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs the same check on every resume, not only after the view is first created.
        this.fBinder.checkTable(false)
    }

    override fun onStart() {
        super.onStart()
        // Only account info received passes true to checkTable; every other event here passes
        // false. handlerMgr4Frag must be non-null by onStart, or the !! throws.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) { _: Bundle? ->
            this.fBinder.checkTable(true) }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_CHANGED) { _: Bundle? ->
            this.fBinder.checkTable(false) }

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) { _: Bundle? ->
            this.fBinder.checkTable(false) }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) { _: Bundle? ->
            this.fBinder.checkTable(false) }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE) { _: Bundle? ->
            this.fBinder.checkTable(false) }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_ADDED) { _: Bundle? ->
            this.fBinder.checkTable(false) }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_REMOVED) { _: Bundle? ->
            this.fBinder.checkTable(false) }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE) { _: Bundle? ->
            this.fBinder.checkTable(false) }
    }
}
