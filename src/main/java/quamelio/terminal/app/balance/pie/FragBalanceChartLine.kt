/*
 * Shows the account balance as two linked scrolling lists (a vertical one and a horizontal one)
 * plus a chart-type spinner, with state in fData and drawing delegated to fBinder. In onResume,
 * cash accounts get a tick receiver and a Timer that polls tick snapshots for
 * fData.symbolsIDsList, and onPause stops both. Handlers registered in onStart redraw the binder
 * when account, execution, position or server-info messages arrive. The shared blockerType field
 * records which list the user is dragging, so only that list's scroll listener moves the other
 * list.
 */
package quamelio.terminal.app.balance.pie

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt
import dradanex.quamelio.terminal.BuildConfig
import dradanex.quamelio.terminal.databinding.BalanceLineChartBinding
import quamelio.terminal.app.balance.BalancePagerAdapter
import quamelio.terminal.app.balance.FragBalanceContainer
import quamelio.terminal.app.balance.info.FDBalance
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.logAnalyticsSelect

class FragBalanceChartLine : TTFragment<FDBalance, FBBalanceChartLine>(), OnItemClickListener {

    companion object {
        /**
         * Value of blockerType while the user drags the horizontal list; TYPE_VERTICAL marks the
         * vertical list.
         */
        const val TYPE_HORIZONTAL = 1
        const val TYPE_VERTICAL = 2
    }

    internal var timer: Timer? = null
    var addFunds: android.view.MenuItem? = null
    /**
     * Null when neither list is being dragged; it is reset to null when the dragged list goes
     * idle.
     */
    var blockerType: Int? = null

    init {
        isSavedInProvider = false
    }

    val vb: BalanceLineChartBinding get() = _vb as BalanceLineChartBinding

    /**
     * Called through OnItemClickListener; only stores the slice in fData, and no redraw is
     * triggered here.
     */
    override fun setSlice(slice: Int) {
        fData.slice = slice
    }

    /**
     * Redraws only while the fragment is attached and this is not an autotest build; it is
     * registered for cash accounts only.
     */
    var tickReceiver: UpdateByTicksReceiver = UpdateByTicksReceiver(32, object : UpdateByTicksRunnable() {
        override fun run() {
            if (isAdded && !BuildConfig.isAutotestBuild)
                fBinder.update()
        }
    })

    // Keeps the horizontal list in step with the vertical one while the user drags it
    private val verticalScroll = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    blockerType = null
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    blockerType = TYPE_VERTICAL
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Acts only while the drag began in the vertical list, so scrolls this listener causes
            // in the horizontal list are not echoed back.
            if (blockerType != null && blockerType == TYPE_VERTICAL) {

                // Guards the division below against a list that has not been laid out yet.
                if ( vb.listVertical.height == 0 ) return

                val size = vb.listHorizontal.width * 1.0
                val adapterConstWidth = fBinder.adapterBars.width
                val offset = recyclerView.computeVerticalScrollOffset()

                // Maps the vertical offset proportionally onto the horizontal width: width 1000,
                // offset 300 and height 600 give 500.
                val itemsTotalSize = size * offset / vb.listVertical.height
                val itemSingleHeight = adapterConstWidth + 8.dp()

                val preTargetItem = itemsTotalSize * 1.0 / itemSingleHeight

                // With a 100 px item, 500 gives position 5, or 6 while dragging downward.
                val targetPosition = (preTargetItem).roundToInt() + (if (dy > 0) 1 else 0)

                // Clamped at zero, so the target item is never pushed above its start.
                var topOffset = (adapterConstWidth - 8.dp() - size % itemSingleHeight).toInt()
                if (topOffset < 0)
                    topOffset = 0

                (vb.listHorizontal.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(targetPosition, topOffset)
            }
        }
    }

    // Keeps the vertical list in step with the horizontal one while the user drags it
    private val horizontalScroll = object  : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    blockerType = null
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    blockerType = TYPE_HORIZONTAL
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Acts only while the drag began in the horizontal list, mirroring the vertical
            // listener.
            if (blockerType != null && blockerType == TYPE_HORIZONTAL) {

                if ( vb.listHorizontal.width == 0 ) return

                val adapterConstHeight = fBinder.adapterAssets.height
                val adapterHeight = vb.listVertical.height.toDouble()
                val offset = recyclerView.computeHorizontalScrollOffset()

                // Maps the horizontal offset onto the vertical list's height, the reverse of
                // verticalScroll.
                val itemsTotalSize = adapterHeight * offset / vb.listHorizontal.width
                val itemSingleWidth = adapterConstHeight + 8.dp()

                val preTargetItem = itemsTotalSize * 1.0 / itemSingleWidth

                val targetPosition = (preTargetItem).roundToInt() + (if (dx > 0) 1 else 0)

                var topOffset = (adapterConstHeight - 8.dp() - adapterHeight % itemSingleWidth).toInt()
                if (topOffset < 0)
                    topOffset = 0

                (vb.listVertical.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(targetPosition, topOffset)
            }
        }
    }

    override val fragmentType: FragmentType = FragmentType.FRAG_BALANCE_CHART_LINE

    private fun cancelTimer() {
        timer?.run {
            cancel(); purge()
        }
    }

    /**
     * Undoes what onResume set up, under the same cash-account and non-autotest conditions.
     */
    override fun onPause() {
        cancelTimer()
        with(fData.accountInfo) {
            if (this != null && isCashAccountType && !BuildConfig.isAutotestBuild)
                connection?.registerTickReceiver(tickReceiver, false)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        with(connection) {
            if (this != null) {
                // Clears the received flag before requesting fresh account info.
                ttsAccountInfo?.received = false
                requestAccountInfo()
                if (!BuildConfig.isAutotestBuild)
                    requestEquityUpdateIfNeed(true)
            }

        }
        // Stops any earlier timer before a new one is created, so only one polling task runs.
        cancelTimer()
        with(fData.accountInfo) {
            if (this != null && isCashAccountType) {
                if (!BuildConfig.isAutotestBuild) {
                    connection?.registerTickReceiver(tickReceiver, true)
                    timer = Timer("timer:${this@FragBalanceChartLine::class.java.simpleName}")

                    // The first snapshot request comes after 100 ms, then every
                    // FDBalance.TIME_TO_UPDATE ms.
                    timer?.schedule(object : TimerTask() {
                        override fun run() {
                            with(fData) {
                                // No request is sent while the symbol list is empty.
                                if (symbolsIDsList.isNotEmpty())
                                    connection?.requestTicksSnapshot(symbolsIDsList)
                            }
                        }
                    }, 100, FDBalance.TIME_TO_UPDATE)
                }
            } else {
                // Accounts that are not cash accounts get no live updates and use the exposure
                // title instead.
                windowActivity?.setTitle(R.string.app_exposure)
            }
        }

        with(fBinder) {
            updateAddFunds()
        }
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        with(connection) {
            if (this != null) {
                with(fData) {
                    // Takes the connection's current account info; slice -1 means no slice is
                    // selected.
                    accountInfo = this@FragBalanceChartLine.connection?.ttsAccountInfo
                    isNullAccount
                    slice = -1
                }
            }
        }
        setHasOptionsMenu(true)

        vb.listVertical.addOnScrollListener(verticalScroll)
        vb.listHorizontal.addOnScrollListener(horizontalScroll)

        // Must run after the listeners are added, since the sizes are read only once layout has
        // happened.
        startUpdateSize()

        vb.typeSpinner.setItemSelectedListener(object : AlertList.OnListObjectClickListener {
            override fun done(item: Any?, pos: Int) {
                with(fData) {
                    chartType = pos
                }

                with(fBinder) {
                    update()
                }
            }

            override fun cancel() {}
        })
    }

    /**
     * Posting to each list defers updateSize until after that list's layout, when its dimensions
     * are non-zero.
     */
    fun startUpdateSize() {
        vb.listVertical.post { updateSize() }
        vb.listHorizontal.post { updateSize() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _vb = BalanceLineChartBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun initHolder(view: View) {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is inflated only when the data is valid; addFunds is kept so the binder can
        // update that item later.
        if (isCorrectData()) {
            menu.clear()
            inflater.inflate(R.menu.balance_pie_chart, menu)
            addFunds = menu.findItem(R.id.addFunds)
            fBinder.updateAddFunds()
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {

        // Unhandled items return the superclass result; handled ones return true.
        val result = super.onOptionsItemSelected(item)

        val containerFrag = FragmentProvider.getFragment(FragmentType.FRAG_BALANCE_CONTAINER) as  FragBalanceContainer
        when (item.itemId) {
            R.id.addFunds -> {
                connection!!.cda.addFundsLogic.addFunds(this)

                logAnalyticsSelect("balance_menu_add_funds")
            }

            R.id.balance -> {
                // Page 0 is the pie-balance page; the container repositions its pager to it.
                fData.page = 0
                containerFrag.fBinder.updatePosition(true)
                logAnalyticsSelect("balance_menu_pie_balance")
            }

            R.id.change -> {
                // Flips the pie/bars setting, then gives the container pager a new adapter so its
                // pages are rebuilt in the new form.
                FxAppHelper.reversBalancePieChart()

                with(containerFrag) {
                    if (isAdded) {
                        pager?.run {
                            adapter = BalancePagerAdapter(childFragmentManager)
                        }
                        fBinder.update()
                    }
                }
                // Rebuilds the menu so its items match the switched chart.
                activity?.invalidateOptionsMenu()

                logAnalyticsSelect("balance_menu_pie_chart_switch", if (FxAppHelper.isBalancePieChart()) "pie" else "bars")
            }

            else -> return result
        }


        return true
    }

    override fun onStart() {
        super.onStart()
        // Handlers are registered only when the data is valid.
        if (isCorrectData()) {
            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) {
                try {
                    // The account info arrives in the message bundle, keyed by the AccountInfo
                    // class name; if reading it fails, the old info and the old drawing stay.
                    fData.accountInfo = it.getSerializable(AccountInfo::class.java.toString()) as AccountInfo
                    fBinder.update()
                } catch (e: Exception) {
                }
            }

            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_CHANGED) {
                fBinder.update()
            }

            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED) {
                fBinder.update()
            }

            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_POSITION_REPORT_RECEIVED) {
                fBinder.update()
            }

            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADE_SERVER_INFO_RECEIVED) {
                fBinder.updateAddFunds()
            }
        }
    }

    override fun hasOptionsMenuCompat() = true

    private fun updateSize() {
        // The posted runnable may run after the fragment is detached, so the sizes are passed on
        // only while it is attached.
        if (isAdded) {
            fBinder.updateSize(vb.listVertical.height, vb.listHorizontal.width, vb.listHorizontal.height)
        }
    }

    override fun createBinder() = FBBalanceChartLine(this)
}
