/*
 * Drives the accounts screen: it rebuilds the recent-accounts rows, refreshes each row's
 * connection status, switches the traffic area between online and offline labels, and shows app
 * traffic since a stored baseline. update() runs every refresh step, but only while the view
 * binding exists. init() starts a Timer that ticks every 3000 ms and hands its work to the UI
 * thread. updateList builds rows on a background dispatcher and then swaps them into the layout on
 * the main dispatcher. createTimer cancels any earlier timer first, and cancelTimer stops the
 * timer thread.
 */
package quamelio.terminal.app.accounts.frag

import android.os.Bundle
import android.view.View
import android.widget.TableLayout
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.mp.KoinPlatform
import android.net.TrafficStats
import fxopen.mobile.trader.R
import quamelio.terminal.app.accounts.utils.AccountRow
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theContext
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase

class FBAccounts(fragment: FragAccounts): WindowBinder<FragAccounts, FDAccounts>(fragment) {

    companion object {
        const val xKb = "%dKb"

        const val xMb = "%dMb"

        const val xb = "%db"

        @JvmStatic
        fun getTrafficString(xBytes: Long): String {
            return when {
                xBytes >= (1024 * 1024 * 1024) -> String.format(Locale.US, "%dGb", xBytes / (1024 * 1024 * 1024))
                xBytes >= (1024 * 1024) -> String.format(Locale.US, xMb, xBytes / (1024 * 1024))
                xBytes >= 1024 -> String.format(Locale.US, xKb, xBytes / 1024)
                else -> String.format(Locale.US, xb, xBytes)
            }
        }

        /**
         * Every non-null element is cast to AccountRow, so the list must hold only rows. Rows
         * equal to initRow keep their swiped state.
         */
        fun hideAllActions(accList: List<View?>?, initRow: AccountRow?) {
            accList?.forEach {
                val row = it as AccountRow
                if (row != initRow && row.touchListener != null) {
                    row.touchListener?.swipeBack()
                }
            }
        }

        @JvmStatic
        fun hideAllActions(accList: TableLayout, initRow: AccountRow?) {
            for (i in 0 until accList.childCount) {
                if (accList.getChildAt(i) is AccountRow) {
                    val row: AccountRow =
                        accList.getChildAt(i) as AccountRow
                    if (row !== initRow) if (row.touchListener != null) row.touchListener?.swipeBack()
                }
            }
        }
    }

    private var timer: Timer? = null
    /**
     * MAGIC sets the status refresh cadence used by the timer. The counter starts at MAGIC + 3 so
     * that the first ticks refresh statuses several times in a row.
     */
    val MAGIC = 5
    var updateStatusesIntervals = MAGIC + 3

    override fun update() {
        if (fragment._vb != null) {
            updateValue()
            updateRootAction()
            updateTraffic()
            updateList()
            updateMenu()
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        createTimer()
        // Resets the tick countdown so each init starts with the same burst of status refreshes.
        updateStatusesIntervals = MAGIC + 3
    }

    private fun createTimer() {
        cancelTimer()
        timer = Timer("AccountsFragment status timer")
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // If the fragment has no activity, the tick does nothing.
                activity?.runOnUiThread {
                    updateTraffic()
                    // compares the value before the decrement
                    if (updateStatusesIntervals-- >= MAGIC)
                        updateStatuses()
                    // When the counter reaches 0 it restarts at MAGIC, so the next tick refreshes
                    // again.
                    if (updateStatusesIntervals <= 0)
                        updateStatusesIntervals = MAGIC
                }
            }
        }, 0, 3000)
    }

    fun cancelTimer() {
        // The timer field is not cleared here, so later calls cancel the same stopped Timer again.
        timer?.cancel()
        timer?.purge()
    }

    fun updateValue() {
        if (fragment._vb != null) {
            fragment.vb.trafficValues.post {
                // The binding is checked again because the view can be destroyed between post()
                // and the runnable running.
                if (fragment._vb == null) return@post
                // Having no connection counts as offline. The label then offers switching online
                // and is shown activated.
                if (connection == null || MultiConnectionManager.offlineProvider.isOffline) {
                    fragment.vb.trafficValues.visibility = View.GONE
                    fragment.vb.trafficLabel.setText(R.string.ui_switch_online_mode)
                    fragment.vb.trafficLabel.isActivated = true
                } else {
                    fragment.vb.trafficValues.visibility = View.VISIBLE
                    fragment.vb.trafficLabel.setText(R.string.ui_traffic_in_out)
                    fragment.vb.trafficLabel.isActivated = false
                }
            }
        }
    }

    fun updateTraffic() {
        if (fragment._vb != null) {
            fragment.vb.trafficValues.post {
                if (fragment._vb == null) return@post
                // Traffic is measured from the baseline bytes stored on the app object. If the
                // platform returns TrafficStats.UNSUPPORTED, the difference is negative and is
                // shown as plain bytes.
                val rx = TrafficStats.getUidRxBytes(theApp.appUId) - theApp.rxbytes
                val tx = TrafficStats.getUidTxBytes(theApp.appUId) - theApp.txbytes
                // The outer format uses the default locale, while each part is formatted with
                // Locale.US.
                fragment.vb.trafficValues.text = java.lang.String.format("%s / %s", getTrafficString(rx), getTrafficString(tx))
            }
        }
    }

    fun updateStatuses() {
        if (fragment._vb != null) {
            // An exception in one row is logged and the remaining rows are still refreshed.
            try {
                for (i in 0 until fragment.vb.recentAccounts.childCount) {
                    val child = fragment.vb.recentAccounts.getChildAt(i)
                    if (child is AccountRow) {
                        try {
                            // Every AccountRow in the recent list gets its status refreshed,
                            // whichever account it holds.
                            FragAccounts.setStatusFunctional(activity, connection, child)
                        } catch (e: Exception) {
                            debugErr("updateStatuses: recent row failed: $e")
                        }
                    }
                }
                for (i in 0 until fragment.vb.rvAccountsEwallet.childCount) {
                    val child = fragment.vb.rvAccountsEwallet.getChildAt(i)
                    if (child is AccountRow) {
                        try {
                            // A wallet row for the account of the live connection also gets the
                            // logout listener before its status is set.
                            if (connection != null && connection?.theSameAccount(child.account) == true) {
                                fragment.setLogoutListener(child)
                            }
                            FragAccounts.setStatusFunctional(activity, connection, child)
                        } catch (e: Exception) {
                            debugErr("updateStatuses: ewallet row failed: $e")
                        }
                    }
                }
            } catch (e: Exception) {
                debugErr("updateStatuses failed: $e")
            }
        }
    }

    fun updateRootAction() {
        if (fragment._vb != null){
            fragment.vb.rootActionLayout.visibility = if (fData.isActions) View.VISIBLE else View.GONE
        }
    }

    /**
     * The lock is held only while the coroutine is launched, not while its body runs.
     */
    @Synchronized
    fun updateList(updateAccounts: Boolean = false) {
        if (fragment._vb == null) return
        ttCoroutineScopeFB.launch {
            val tsStart = System.currentTimeMillis()
            var ts2 = 0L
            var ts3 = 0L
            val rowsList = ArrayList<AccountRow>()
            var currentRow: AccountRow? = null
            withContext(Dispatchers.Default) {
                fragment.connectProgressShow()
                val accountsRecent =
                    synchronized(fData.accountsRecent) {
                        if (updateAccounts)
                            fData.updateRecentAccounts()
                        fData.accountsRecent.filter { !it.login.isNullOrBlank() }
                    }

                val bcuc = KoinPlatform.getKoin().get<BrandConfigurationsUseCase>()
                // Each account's broker config is looked up by server address. The first server of
                // that config becomes its server config, or null if there are none.
                val configuration = bcuc.getBrandsServers()

                accountsRecent.forEach {
                    it.serverInfo.brokerConfig = configuration.getBrokerTTServerConfigurationOrCustom(it.serverInfo.address)
                    it.serverInfo.serverConfig = it.serverInfo.brokerConfig?.servers?.firstOrNull()

                    val isCurrent = connection?.theSameAccount(it) == true

                    ts2 = System.currentTimeMillis()
                    // Rows are created on the Default dispatcher. ts2 and ts3 end up timing only
                    // the last row created.
                    val row = AccountRow.createRow(theContext, it, isCurrent, fragment.vb.scrollLayout, fragment.listenerRecentAccounts)
                    ts3 = System.currentTimeMillis()

                    rowsList.add(row)
                    if (isCurrent) {
                        currentRow = row
                    }
                }
                fragment.connectProgressHide()
            }
            val tsMid = System.currentTimeMillis()
            // Without a connection the built rows are dropped and the layout stays unchanged.
            if (connection == null) return@launch

            withContext(Dispatchers.Main) {
                fragment.connectProgressShow()
                // The whole list is replaced. The current account's row gets the logout listener,
                // and the others get their status set.
                fragment.vb.recentAccounts.removeAllViews()
                rowsList.forEach {
                    fragment.vb.recentAccounts.addView(it)
                    if (it == currentRow) {
                        fragment.setLogoutListener(it)
                    } else {
                        FragAccounts.setStatusFunctional(activity, connection, it)
                    }
                }
                // updateStatuses then refreshes both the new recent rows and the wallet rows.
                updateStatuses()
                fragment.connectProgressHide()
            }
            val tsFin = System.currentTimeMillis()
            // The timings are: # is the background phase, ## is the main-thread phase, #2-3# is
            // the last row's creation, and == is the total.
            debugErr("process updateList: #:" + (tsMid - tsStart) + " ##:" + (tsFin - tsMid) + " #2-3#:" + (ts3 - ts2) + " ==" + (tsFin - tsStart) + " milli sec ")
        }
    }

    private fun updateMenu() {
        // The info menu item is always hidden on this screen.
        fragment.infoMenuItem?.isVisible = false
    }
}
