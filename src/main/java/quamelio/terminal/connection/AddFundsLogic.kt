/*
 * Offers the user a way to add funds, either a web cabinet address or an installed e-wallet app,
 * both taken from the server info's company. canAddFunds reports whether either route exists.
 * addFunds picks the route. When both exist, a two-item list dialog lets the user choose. When
 * only one exists, that route opens directly, and when neither exists nothing happens.
 */
package quamelio.terminal.connection

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import fxopen.mobile.trader.R
import quamelio.terminal.app.about.brokerinfo.FragAboutBrokerInfo
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertListAdapter
import quamelio.terminal.data.type.TradeServerInfoReport
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.getEWalletPackageName
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.hasEWalletAppInSystem
import quamelio.terminal5.helper.openURL
import quamelio.terminal5.helper.theString

class AddFundsLogic(val serverInfo: TradeServerInfoReport? = null) {
    private fun getCurrentBrandName() = serverInfo?.companyName

    fun canAddFunds() = hasWebUrl() || hasEWalletAppInSystem(getCurrentBrandName())

    fun addFunds(fragment: Fragment){
        when {
            // The dialog list order matters: item 0 is the web portal and item 1 the mobile app,
            // which done() relies on.
            hasWebUrl() && hasEWalletAppInSystem(getCurrentBrandName()) ->
                AlertList<IListable, AlertSpinnerListItemHolder>()
                    .setTypeButton(3)
                    .setTitle(R.string.ui_way_for_add_funds)
                    .setAdapter(SimpleAlertListAdapter(arrayListOf(
                        ListableItem(theString(R.string.ui_web_client_portal)),
                        ListableItem(theString(R.string.ui_mobile_client_portal))
                    ), -1, false, false, true))
                    .setShouldRestoreAlert(false)
                    .setListener(object : AlertList.OnListItemClickListener<IListable> {
                        // Any index other than 0 opens the app.
                        override fun done(item: IListable, itemId: Int) {
                            if(itemId == 0)
                                openWeb(fragment)
                            else
                                openApp(fragment.activity)
                        }
                        override fun cancel() {}
                    }).show(fragment.childFragmentManager)
            hasWebUrl() -> openWeb(fragment)
            hasEWalletAppInSystem(getCurrentBrandName()) -> openApp(fragment.activity)
        }
    }

    /**
     * The default package name is worked out at each call from the company name. A blank name, or
     * a null activity, means nothing is launched.
     */
    private fun openApp(activity: FragmentActivity?, appPackage: String = getEWalletPackageName(getCurrentBrandName())){
        if (appPackage.isBlank()) return
        val launchIntent = theApp.packageManager.getLaunchIntentForPackage(appPackage)
        activity?.startActivity(launchIntent)
    }

    /**
     * Nothing opens when the server info or its cabinet address is null.
     */
    private fun openWeb(fragment: Fragment) {
        serverInfo?.webCabinetAddress?.let { url ->
            openURL(url, fragment)
        }
    }

    /**
     * Whether the web route is offered depends only on FragAboutBrokerInfo.isCorrect's verdict on
     * the cabinet address.
     */
    private fun hasWebUrl() = FragAboutBrokerInfo.isCorrect(serverInfo?.webCabinetAddress)
}
