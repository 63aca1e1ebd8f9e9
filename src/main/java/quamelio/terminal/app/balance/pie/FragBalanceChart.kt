/*
 * Shows the account balance chart as a page of the balance container, with a menu to add funds,
 * switch between pie and bar charts, or jump to the balance page. State lives in fData (FDBalance)
 * and drawing goes through fBinder (FBBalanceChart), which every account, execution and position
 * message registered in onStart redraws. onResume requests fresh account info and, for cash
 * accounts, registers a tick receiver and starts a timer that polls tick snapshots. onPause stops
 * the timer and onPauseOk unregisters the receiver, so the two callbacks undo what onResume sets
 * up.
 */
package quamelio.terminal.app.balance.pie

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import fxopen.mobile.trader.R

import java.util.Timer
import java.util.TimerTask

import dradanex.quamelio.terminal.BuildConfig
import dradanex.quamelio.terminal.databinding.BalanceChartBinding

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
import quamelio.terminal5.helper.logAnalyticsSelect

class FragBalanceChart: TTFragment<FDBalance, FBBalanceChart>(), OnItemClickListener {
    /**
     * Casts _vb on each access, so it is usable only after onCreateView has assigned the binding.
     */
    val vb get() = _vb as BalanceChartBinding
    override val fragmentType = FragmentType.FRAG_BALANCE_CHART
    var addFunds: MenuItem? = null

    override fun createBinder()  = FBBalanceChart(this)
    init { isSavedInProvider = false }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _vb = BalanceChartBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun hasOptionsMenuCompat() = true

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is built only when isCorrectData holds; otherwise super still runs on the
        // unchanged menu.
        if (isCorrectData()) {
            menu.clear()
            inflater.inflate(R.menu.balance_pie_chart, menu)
            // Kept so fBinder.updateAddFunds can change the item later; stays null until the menu
            // is created.
            addFunds = menu.findItem(R.id.addFunds)
            fBinder.updateAddFunds()
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean{
        // super runs first for every item, but its result is returned only for ids not handled
        // below; handled ids return true.
        val res = super.onOptionsItemSelected(item)
        val fragCont = FragmentProvider.getFragment(FragmentType.FRAG_BALANCE_CONTAINER) as FragBalanceContainer
        when(item.itemId){
            R.id.addFunds -> {
                connection!!.cda.addFundsLogic.addFunds(this)
                logAnalyticsSelect("balance_menu_add_funds")
            }
            R.id.change -> {
                // The pie/bars setting is flipped before the adapter is recreated, so the rebuilt
                // pages use the new mode; this happens only while the container is attached. The
                // analytics label reads the setting after the flip, so it names the new mode.
                FxAppHelper.reversBalancePieChart()
                if(fragCont.isAdded){
                    fragCont.pager?.let {
                        it.adapter = BalancePagerAdapter(fragCont.childFragmentManager)
                    }
                    fragCont.fBinder.update()
                }
                activity?.invalidateOptionsMenu()
                logAnalyticsSelect("balance_menu_pie_chart_switch", if (FxAppHelper.isBalancePieChart()) "pie" else "bars")
            }
            R.id.balance -> {
                // Setting page 0 and then calling updatePosition moves the container pager back to
                // the first page.
                fData.page = 0
                fragCont.fBinder.updatePosition(true)
                logAnalyticsSelect("balance_menu_pie_balance")
            }
            else -> return res
        }
        return true
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        connection?.let {
            fData.accountInfo = it.ttsAccountInfo
            fData.isNullAccount
            // Resets the slice to -1 until setSlice stores a tapped one.
            fData.slice = -1
        }

        vb.typeSpinner.setItemSelectedListener(object : AlertList.OnListObjectClickListener {
            override fun done(obj: Any?, position: Int) {
                // The spinner position is stored directly as chartType, so the spinner's item
                // order must match the chart type indexes.
                fData.chartType = position
                fBinder.update()
            }
            override fun cancel() {}
        })
    }

    override fun onStart() {
        super.onStart()
        if (isCorrectData()) {
            handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) {
                try {
                    // The account info is read from the message bundle under the AccountInfo class
                    // name as key. Any exception is swallowed and the chart is then not redrawn.
                    fData.accountInfo = it.getSerializable(AccountInfo::class.java.toString()) as AccountInfo?
                    fBinder.update()
                } catch (e: Exception) {
                }
            }
            handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_CHANGED) { fBinder.update() }
            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED) { fBinder.update() }
            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_POSITION_REPORT_RECEIVED) { fBinder.update() }
            // Trade server info only affects the add funds menu item.
            handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADE_SERVER_INFO_RECEIVED) { fBinder.updateAddFunds() }
        }
    }

    var timer: Timer? = null

    override fun onResume() {
        super.onResume()
        // Cancelling first keeps a repeated onResume from leaving an older timer running.
        cancelTimer()
        connection?.let {
            // The received flag is cleared before new account info is requested.
            it.ttsAccountInfo?.received = false

            it.requestAccountInfo()
            if (!BuildConfig.isAutotestBuild)
                it.requestEquityUpdateIfNeed(true)

            val ai = fData.accountInfo
            // Only cash accounts get tick polling. The timer first fires after 100 ms, then every
            // FDBalance.TIME_TO_UPDATE ms on its own thread. It requests a snapshot only when the
            // symbol list is non-empty.
            if (ai?.isCashAccountType == true) {
                if (!BuildConfig.isAutotestBuild) {
                    it.registerTickReceiver(tickReceiver, true)
                    timer = Timer("timer:"+this::class.java.simpleName)
                    timer!!.schedule(object : TimerTask() {
                        override fun run() {
                            connection?.let {conn ->
                                if (!fData.symbolsIDsList.isNullOrEmpty()) {
                                    conn.requestTicksSnapshot(fData.symbolsIDsList)
                                }
                            }
                        }
                    }, 100, FDBalance.TIME_TO_UPDATE)
                }
            }
            else
                windowActivity?.setTitle(R.string.app_exposure)

            // Runs for every account type once a connection exists, after the title is set for
            // non-cash accounts.
            fBinder.updateAddFunds()
        }
        activity?.invalidateOptionsMenu()
    }

    /**
     * Tick updates redraw the chart only while isCorrectData holds and in non-autotest builds.
     */
    var tickReceiver: UpdateByTicksReceiver =
        UpdateByTicksReceiver(32, object : UpdateByTicksRunnable() {
            override fun run() {
                if (isCorrectData() && !BuildConfig.isAutotestBuild)
                    fBinder.update()
            }
        })

    override fun onPause() {
        // The timer is stopped before super.onPause runs.
        cancelTimer()
        super.onPause()
    }

    override fun onPauseOk() {
        val ai = fData.accountInfo
        if (ai?.isCashAccountType == true && !BuildConfig.isAutotestBuild)
            // Uses the same condition as registration in onResume, so it relies on
            // fData.accountInfo being unchanged since then.
            connection!!.registerTickReceiver(tickReceiver, false)
    }

    private fun cancelTimer() {
        // A cancelled Timer cannot be rescheduled, so onResume builds a new one. purge drops the
        // cancelled tasks from its queue.
        timer?.cancel()
        timer?.purge()
    }

    override fun setSlice(positionSlice: Int) {
        // The slice is stored before bindHighlight, which redraws the highlight.
        fData.slice = positionSlice
        fBinder.bindHighlight()
    }

    override fun initHolder(view: View) {}
}
