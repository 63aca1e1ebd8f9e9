/*
 * Shows the account balance list and keeps it current while the screen is visible. onStart
 * registers message handlers that refresh the list or the add-funds item through fBinder, and
 * onStop unregisters the same five messages. onResume re-requests account info and, for cash
 * accounts, starts a timer that asks the connection for tick snapshots; the tick receiver then
 * clears the adapter's cross rates. onPause cancels the timer and onPauseOk unregisters the tick
 * receiver. The options menu handles add funds, account editing, the pie chart page and the sort
 * order, which is kept in fData.
 */
package quamelio.terminal.app.balance.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

import java.util.Timer
import java.util.TimerTask

import dradanex.quamelio.terminal.BuildConfig

import quamelio.terminal.app.balance.FragBalanceContainer
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.openEditAccount
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.passcode.PasscodeProvider
import quamelio.terminal5.helper.logAnalyticsCustom
import quamelio.terminal5.helper.logAnalyticsSelect

class FragBalance : TTFragment<FDBalance, FBBalance>() {

    var list: RecyclerView? = null
    var subTitle: View? = null
    var holder: BalanceAdapter.SubTitleHolder? = null
    var timer: Timer? = null
    /**
     * Receives ticks only while registered by starUpdateAccountInformation. It clears cached cross
     * rates so the adapter uses newer prices, and does nothing when isCorrectData fails.
     */
    var tickReceiver = UpdateByTicksReceiver(31, object : UpdateByTicksRunnable() {
        override fun run() {
            if (isCorrectData()) {
                fBinder.adapter.clearCrossRates()
            }
        }
    })

    var menu: Menu? = null
    var addFunds: MenuItem? = null

    init {
        isSavedInProvider = false
    }

    override val fragmentType get() = FragmentType.FRAG_BALANCE
    override fun createBinder() = FBBalance(this)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.balance, container, false)

    /**
     * Seeds fData with the connection's current account info so the list has data before the first
     * MSG_ACCOUNT_INFO_RECEIVED. With no connection, fData.accountInfo is left unchanged.
     */
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        connection?.let {
            fData.accountInfo = it.ttsAccountInfo
            fData.isNullAccount
        }
    }

    override fun initHolder(view: View) {
        list = view.findViewById(R.id.list)
        subTitle = view.findViewById(R.id.subTitle)
    }

    /**
     * Handlers are registered only when isCorrectData holds. Exceptions thrown while updating the
     * list are caught and dropped, so a failed refresh leaves the previous list on screen.
     */
    override fun onStart() {
        super.onStart()
        if (isCorrectData()) {
            fBinder.updateHeaderVisibility()
            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) {
                try {
                    // The bundle key is the AccountInfo class name string. The nullable cast means
                    // a missing entry sets accountInfo to null rather than throwing.
                    fData.accountInfo = it.getSerializable(AccountInfo::class.java.toString()) as AccountInfo?
                    fBinder.updateList()
                } catch (e: Exception) {
                }
            }

            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_CHANGED) {
                try {
                    fBinder.updateList()
                } catch (e: Exception) {
                }
            }

            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_POSITION_REPORT_RECEIVED) {
                try {
                    fBinder.updateList()
                } catch (e: Exception) {
                }
            }
            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADE_SERVER_INFO_RECEIVED) {
                fBinder.updateAddFunds()
            }
            // Every execution report re-requests account info. This also restarts cash-account
            // polling, which is safe to repeat because the old timer is cancelled first.
            handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED) {
                starUpdateAccountInformation()
            }
        }
    }

    /**
     * Unregisters exactly the messages registered in onStart, before the base class stops.
     */
    override fun onStop() {
        handlerMgr4Frag?.let {
            it.unregisterEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED, false)
            it.unregisterEventHandler(AppMessages.MSG_ACCOUNT_INFO_CHANGED, false)
            it.unregisterEventHandler(AppMessages.MSG_POSITION_REPORT_RECEIVED, false)
            it.unregisterEventHandler(AppMessages.MSG_TRADE_SERVER_INFO_RECEIVED, false)
            it.unregisterEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED, false)
        }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        starUpdateAccountInformation()
        fBinder.updateAddFunds()
        updateHolder()
    }

    /**
     * Autotest builds make no requests and start no timer. received is reset before
     * requestAccountInfo, so the flag stays false until a new reply arrives.
     */
    private fun starUpdateAccountInformation() {
        if (BuildConfig.isAutotestBuild) return
        val conn = connection ?: return
        if (isCorrectData()) {
            conn.ttsAccountInfo?.received = false
            conn.requestAccountInfo()
            fBinder.updateHeaderVisibility()
            if (!BuildConfig.isAutotestBuild)
                conn.requestEquityUpdateIfNeed(true)
        }
        // Cancelled before the cash check so a non-cash account stops any earlier polling, and
        // repeated calls never leave two timers running.
        cancelTimer()
        // Cash accounts poll tick snapshots periodically to keep cross rates up to date
        if (fData.accountInfo?.isCashAccountType == true) {
            conn.registerTickReceiver(tickReceiver, true)
            cancelTimer()
            // The first snapshot request runs 100 ms after scheduling, then one runs every
            // FDBalance.TIME_TO_UPDATE ms on the Timer's own thread. connection is read on each
            // run, so a run does nothing once it is null.
            timer = Timer("timer:" + FragBalance::class.java.simpleName)
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    connection?.requestTicksSnapshot(fData.symbolsIDsList)
                }
            }, 100, FDBalance.TIME_TO_UPDATE)
        }
    }

    /**
     * Polling stops on pause, while the tick receiver stays registered until onPauseOk.
     */
    override fun onPause() {
        cancelTimer()
        super.onPause()
    }

    override fun onPauseOk() {
        connection?.registerTickReceiver(tickReceiver, false)
    }

    /**
     * A cancelled java.util.Timer cannot schedule again. Setting the field to null makes the next
     * start build a new Timer, and purge drops the cancelled tasks.
     */
    private fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    /**
     * Stores the new sort in fData, has the binder re-sort, and then refreshes the subtitle
     * holder.
     */
    fun updateSort(sortType: Int) {
        fData.changeSort(sortType)
        fBinder.updateSort(true)
        updateHolder()
    }


    /**
     * Returns early when the adapter has no entry at index 2. If holder is null, both holder calls
     * are skipped.
     */
    fun updateHolder() {
        if (fBinder.adapter[2] == null) return

        holder?.setData(fBinder.adapter[2]!!, context)
        holder?.setListener()
    }

    /**
     * menu.clear() prevents duplicate items when the menu is re-created. menu and addFunds are
     * kept in fields, and the visibility changes are made only when isCorrectData holds.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.balance, menu)
        this.menu = menu
        addFunds = menu.findItem(R.id.addFunds)
        if (isCorrectData()) {
            fBinder.updateAddFunds()
            val isCashAccountType = connection?.isCashAccountType == true
            menu.findItem(R.id.show_sorts)?.setVisible(isCashAccountType)
            menu.findItem(R.id.editAccount)?.setVisible(fData.accountInfo?.serverInfo?.hasAMS == true)
            menu.findItem(R.id.pieChart)?.setTitle(if (isCashAccountType) R.string.app_pie_chart else R.string.app_exposure)
            // Android's show-as-action value 1 is IF_ROOM and 0 is NEVER, so add funds appears in
            // the action bar only for cash accounts.
            menu.findItem(R.id.addFunds)?.setShowAsAction(if (isCashAccountType) 1 else 0)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        fBinder.updateSort(false)
    }

    /**
     * Starts from the base class result and sets it to true for each id handled here. When
     * isSafeClick is false, nothing is run and only the base result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var b = super.onOptionsItemSelected(item)
        if (SafeClickListener.isSafeClick()) {
            when (val id = item.itemId) {
                R.id.addFunds -> {
                    connection?.cda?.addFundsLogic?.addFunds(this)
                    logAnalyticsSelect("balance_menu_add_funds")
                    b = true
                }

                R.id.editAccount -> {
                    // Opens account editing and logs the selection only after the passcode check
                    // passes.
                    PasscodeProvider.checkPasscodeIfItHasSet("EditAccountOpenFromFragBalance", parentFragmentManager, this, false, {
                        connection?.openEditAccount(this)
                        logAnalyticsSelect("balance_menu_edit_account")
                    })
                    b = true
                }

                // Switches to page 1 and asks the balance container's binder to move to that page.
                // This assumes the provider returns a FragBalanceContainer, and the cast throws
                // otherwise.
                R.id.pieChart -> {
                    fData.page = 1
                    val f = FragmentProvider.getFragment(FragmentType.FRAG_BALANCE_CONTAINER) as FragBalanceContainer
                    f.fBinder.updatePosition(true)
                    logAnalyticsSelect("balance_menu_pie_chart")
                    b = true
                }

                R.id.sort_by_asset_2_locked, R.id.sort_by_asset_2_amount, R.id.sort_by_asset_2_available, R.id.sort_by_asset, R.id.sort_by_volume, R.id.sort_by_locked_volume, R.id.sort_by_available,
                -> {

                    // Maps each menu id to an FDBalance sort type. Only the listed ids reach this
                    // branch, so the else case is sort_by_asset.
                    val i = when (id) {
                        R.id.sort_by_asset_2_locked -> FDBalance.TYPE_LOCKED_CUR
                        R.id.sort_by_asset_2_amount -> FDBalance.TYPE_VOLUME_CUR
                        R.id.sort_by_asset_2_available -> FDBalance.TYPE_AVAILABLE_CUR
                        R.id.sort_by_volume -> FDBalance.TYPE_VOLUME
                        R.id.sort_by_locked_volume -> FDBalance.TYPE_LOCKED
                        R.id.sort_by_available -> FDBalance.TYPE_AVAILABLE
                        // sort_by_asset
                        else -> FDBalance.TYPE_NAME
                    }
                    fData.changeSort(i)
                    fBinder.updateSort(true)
                    logAnalyticsCustom("BalanceOrder", "value", fData.getSortTypeLogString())
                    b = true
                }
            }
        }
        return b
    }

    override fun hasOptionsMenuCompat() = true
}
