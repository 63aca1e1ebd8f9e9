/*
 * Drives the accounts screen shown without a login: it fills the recent-accounts table, refreshes
 * account statuses and shows the app's network traffic. update() runs each refresh step, then
 * restarts a Timer that ticks every 3 seconds on the UI thread. Each tick redraws traffic, and
 * only some ticks refresh statuses, as counted by updateStatusesIntervals. Recent accounts are
 * copied and turned into rows on a background dispatcher, then added to the table on the main
 * dispatcher.
 */
package quamelio.terminal.app.accounts

import android.os.Bundle
import android.view.View
import android.widget.TableLayout
import fxopen.mobile.trader.R
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quamelio.terminal.app.accounts.frag.FDAccounts
import quamelio.terminal.app.accounts.frag.FragAccounts
import quamelio.terminal.app.accounts.utils.AccountRow
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theContext

class FBAccountsNoAuth(fragment: FragAccountsNoAuth) : WindowBinder<FragAccountsNoAuth, FDAccounts>(fragment) {

    private var timer: Timer? = null
    val MAGIC = 5
    /**
     * Tick counter shared by init and the timer task. Starting at 8, the ticks see 8, 7, 6 and 5
     * and refresh statuses four times. Ticks at 4 down to 0 skip, then the reset to 5 gives one
     * status refresh every 6 ticks, or every 18 seconds.
     */
    var updateStatusesIntervals = MAGIC + 3

    override fun update() {
        updateValue()
        updateRootAction()
        updateTraffic()
        updateRecentAccounts(true)
        updateMenu()
        createTimer()
    }

    override fun init(savedInstanceState: Bundle?) {
        CabinetConnectionManager.getAppCabinetConnection(true)?.requestAccounts()
        // Restores the burst of four status refreshes after each init.
        updateStatusesIntervals = 8
    }

    private fun createTimer(){
        // Keeps only one timer running when update() is called again.
        cancelTimer()

        timer = Timer("timer:" + javaClass.simpleName)
        // The first run has no delay. The Timer thread hands the work to the UI thread because the
        // work touches views.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread {
                    updateTraffic()
                    // statuses are refreshed while the counter (before decrement) is at least MAGIC
                    if (updateStatusesIntervals-- >= MAGIC) {
                        updateStatuses()
                    }
                    if (updateStatusesIntervals < 0) {
                        updateStatusesIntervals = MAGIC
                    }
                }
            }
         }
        , 0, 3000)
    }

    fun updateStatuses() {
        // Each loop has its own try, so a failure in the recent table, including a null
        // tlRecentAccounts hitting !!, still lets the cabinet list update. Exceptions are dropped.
        try {
            for (i in 0 until fragment.tlRecentAccounts!!.childCount) {
                (fragment.tlRecentAccounts!!.getChildAt(i) as? AccountRow)?.let {
                    FragAccounts.setStatusFunctional(activity, connection, it)
                }
            }
        } catch (e: Exception) {
        }

        try {
            for (i in 0 until (fragment.rvCabinetAccounts?.childCount ?: 0)) {
                fragment.rvCabinetAccounts?.getChildAt(i)?.let { row ->
                    if(row !is AccountRow)return@let
                    // The row for the account the connection already uses gets the logout listener
                    // before its status is set.
                    if(connection?.theSameAccount(row.account) == true){
                        fragment.setLogoutListener(row)
                    }

                    FragAccounts.setStatusFunctional(activity, connection, row)
                }
            }
        }catch (e:Exception){}
    }


    fun updateMenu(){
        fragment.infoMenuItem?.isVisible = false
    }

    fun updateValue() {
        // Both this and updateTraffic post to the same view in order, so the traffic figures
        // replace this label.
        window.trafficValue?.post {
            window.trafficValue?.let { txt ->
                txt.visibility = View.VISIBLE
                txt.setText(R.string.ui_traffic_in_out)
                txt.isActivated = false
            }
        }
    }

    fun updateTraffic() {
        window.trafficValue?.post {
            window.trafficValue?.let { txt ->
                val app = theApp
                // Bytes counted since the baseline held in theApp, shown as received / sent.
                val rx = android.net.TrafficStats.getUidRxBytes(app.appUId) - app.rxbytes
                val tx = android.net.TrafficStats.getUidTxBytes(app.appUId) - app.txbytes

                txt.text = "%s / %s".format(getTrafficString(rx), getTrafficString(tx))
            }
        }
    }

    internal fun updateRootAction(){
        window.rootAction?.visibility = if(fData.isActions) View.VISIBLE else View.GONE
    }

    //update for again load stored accounts
    @Synchronized
    fun updateRecentAccounts(updateAccounts: Boolean = false) {

        // @Synchronized covers only the launch call; the coroutine body runs later without that
        // lock.
        ttCoroutineScopeFB.launch {
            val accounts: ArrayList<AccountRow> = arrayListOf()
            var isEmpty = false

            withContext(Dispatchers.Default) {

                // The list is refreshed and cloned under its own lock, so the rows are built from
                // a snapshot.
                val accountsRecent = synchronized(fData.accountsRecent) {

                    if (updateAccounts) {
                        fData.updateRecentAccounts()
                    }

                    isEmpty = fData.accountsRecent.isEmpty()
                    fData.accountsRecent.clone() as ArrayList<AccountInfo>
                }

                accountsRecent.forEachIndexed { _, info ->
                    accounts.add(AccountRow.createRow(theContext, info, false, fragment.scroll, fragment.listenerRecentAccounts))
                }
            }

            withContext(Dispatchers.Main) {
                // The table is rebuilt from scratch: the two-argument createRow row goes first,
                // then one row per account with its status. openAccount shows only for an empty
                // list.
                window.tlRecentAccounts?.removeAllViews()
                window.openAccount?.visibility = if (isEmpty) View.VISIBLE else View.GONE
                window.tlRecentAccounts?.addView(AccountRow.createRow(theContext, false))

                accounts.forEachIndexed { _, accountRow ->
                    window.tlRecentAccounts?.addView(accountRow)
                    FragAccounts.setStatusFunctional(activity, connection, accountRow)
                }

                updateStatuses()
            }
        }
    }

    @Synchronized
    fun removePasswords(updateAccounts: Boolean = false){

        // When updateAccounts is true, the recent list is reloaded before passwords are cleared.
        if (updateAccounts) {
            fData.updateRecentAccounts()
        }

        fData.removeAllPasswords()
    }

    fun cancelTimer(){
        // The field keeps the cancelled Timer; a second cancel does nothing, and createTimer
        // replaces it.
        timer?.cancel()
        timer?.purge()
    }

    companion object{
        @JvmField
        val xb = "%db"
        @JvmField
        val xKb = "%dKb"
        @JvmField
        val xMb = "%dMb"

        @JvmStatic
        fun getTrafficString(xBytes: Long): String {
            when {
                // Integer division drops the remainder, so 1536 gives 1Kb and 3,500,000 gives 3Mb.
                xBytes >= (1024 * 1024 * 1024) -> return String.format(Locale.US, "%dGb", xBytes / (1024 * 1024 * 1024))
                xBytes >= (1024 * 1024) -> return String.format(Locale.US, "%dMb", xBytes / (1024 * 1024))
                xBytes >= 1024 -> return String.format(Locale.US, "%dKb", xBytes / 1024)
                else -> return String.format(Locale.US, "%db", xBytes)
            }
        }

        fun hideAllActions(accList: TableLayout, initRow: AccountRow?) {
            for (i in 0..accList.childCount - 1) {
                // Skips initRow, non-AccountRow children and rows without a touch listener.
                if (accList.getChildAt(i) is AccountRow) {
                    val row = accList.getChildAt(i) as AccountRow
                    if (row != initRow && row.touchListener != null)
                        row.touchListener!!.swipeBack()
                }
            }
        }

        fun hideAllActions(accList: List<View>?, initRow: AccountRow?) {

            accList?.forEach {
                // Unlike the table version, this one needs every element to be an AccountRow or
                // the cast throws. A null list does nothing.
                val row = it as AccountRow
                if (row != initRow && row.touchListener != null)
                    row.touchListener!!.swipeBack()
            }
        }
    }
}
