/*
 * Runs the tablet logon screen as two panes, with one sub-fragment in a left container and one in
 * a right container, each picked by an integer type code. The open* methods pass a code to
 * activate: the two-argument form builds the fragment with getFragment, and the three-argument
 * form puts a given fragment in place. Showing anything on the right first resets the left pane to
 * type 1 if it holds something else. It then hides the old right view and shows the new one.
 * Fragments are attached only when both containerLeft and containerRight are set; before that,
 * activate just records the type and fragment.
 */
package quamelio.terminal.logon

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import fxopen.mobile.trader.R
import java.util.Collections
import quamelio.terminal.app.rate.RateUsManager
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertListAdapter
import quamelio.terminal.logon.sub_fragment.LogonAbout
import quamelio.terminal.logon.sub_fragment.LogonAccounts
import quamelio.terminal.logon.sub_fragment.LogonAgreement
import quamelio.terminal.logon.sub_fragment.LogonAlertList
import quamelio.terminal.logon.sub_fragment.LogonJournal
import quamelio.terminal.logon.sub_fragment.LogonLogs
import quamelio.terminal.logon.sub_fragment.LogonQRReader
import quamelio.terminal.logon.sub_fragment.LogonRate
import quamelio.terminal.logon.sub_fragment.LogonRegistration
import quamelio.terminal.logon.sub_fragment.LogonSplashScreen
import quamelio.terminal.logon.sub_fragment.LogonWebPage
import quamelio.terminal.logon.sub_fragment.SubLogonFragment
import quamelio.terminal.logon.sub_fragment.controls.LogonControls
import quamelio.terminal.news.FragNewsContainer
import quamelio.terminal5.data.broker.ServerInfo
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.manager.TTServers

class AppLogonLogicTablet (appLogon: AppLogon): AppLogonLogic (appLogon) {
    var containerLeft: ViewGroup? = null
    var subLogicLeft: SubLogonFragment? = null
    /**
     * With these defaults, init puts type 1 (splash) on the left and type 2 (controls) on the
     * right.
     */
    var leftType = 1
    var rightType = 2

    override fun onBackPressed(): Boolean {
        // The left fragment gets the back press first, and the `!!` needs init to have run.
        return subLogicLeft!!.onBackPressed() || super.onBackPressed()
    }

    override fun listOfServer() {
        var list = TTServers.getVariantsLoginToTTS()
        Collections.sort(list, TTServers.defaultServerInfoComparator)

        var selectedIndex = -1
        val last = TTServers.theLastServerOrAny
        val size = list.size
        for (i in 0 until size)
            // Takes the first non-null server whose address matches the last server, ignoring
            // case. For example, with sorted addresses [a, B, c] and last "b", selectedIndex
            // becomes 1; with no match it stays -1 and the adapter gets 0.
            if ((list[i]!= null) && (selectedIndex == -1) && (last != null) && list[i]!!.address.equals(last.address, ignoreCase = true))
                selectedIndex = i

        val fragment = LogonAlertList<ServerInfo, AlertSpinnerListItemHolder>().setButtons(
                R.string.ui_cancel, R.string.ui_ok_btn)
                .setTypeButton(1)
                .setTitle(R.string.ui_choose_server)
                .setAdapter(SimpleAlertListAdapter(list, if (selectedIndex != -1) selectedIndex else 0, true, true, false))
                .setListener(object: AlertList.OnListItemClickListener<ServerInfo> {
            override fun done(select: ServerInfo, pos: Int) {
                // A choice is passed on only while the right pane holds LogonControls; otherwise
                // it is dropped.
                if (subLogicRight is LogonControls)
                    (subLogicRight as LogonControls).selectServer(select)
            }
            override fun cancel() { }
        })
        // Type 8 is what updateServerButton looks for when it calls serverSelector(true).
        activate(8, false, fragment as LogonAlertList<*, *>)
    }

    override fun openHelp(data: Bundle?) {
        activate(7, true, (LogonWebPage().setData(data) as LogonWebPage).setLogic(this).setPrev(subLogicRight))
    }

    override fun openAgreement() {
        activate(3, true, LogonAgreement().setLogic(this).setPrev(subLogicRight))
    }

    private fun getFragment(type: Int): SubLogonFragment {
        val fragment: SubLogonFragment
        // Codes 16, 17 and 2 all give LogonControls, and any unknown code gives the splash screen.
        // setPrev stores whatever the right pane shows before the switch.
        when (type) {
            10 ->  fragment = LogonJournal().setLogic(this).setPrev(subLogicRight)
            1 ->  fragment = LogonSplashScreen().setLogic(this)
            13 ->  fragment = LogonAccounts().setLogic(this)
            4 ->  fragment = LogonQRReader().setLogic(this).setPrev(subLogicRight)
            5 ->  fragment = LogonAbout().setLogic(this).setPrev(subLogicRight)
            11 ->  fragment = LogonLogs().setLogic(this).setPrev(subLogicRight)
            // The cast needs appLogon to be an Activity.
            6 ->  fragment = LogonRate().setListener(RateUsManager.getListener(appLogon as Activity, null), false)
                    .setLogic(this).setPrev(subLogicRight)
            15 ->  fragment = FragNewsContainer().setLogic(this)
            16, 17,
            2 -> fragment = LogonControls().setLogic(this)
            else ->  fragment = LogonSplashScreen().setLogic(this)
        }
        return fragment
    }

    override fun init() {
        activate(leftType, false)
        activate(rightType, true)
    }

    override fun restoreData(savedInstanceState: Bundle?) { }
    override fun activate(type: Int, isRight: Boolean) { activate(type, isRight, getFragment(type)) }
    override fun activate(type: Int, isRight: Boolean, frag: SubLogonFragment?){
        if (isRight) {
            // closeLeft runs while subLogicRight is still the old fragment, so its
            // updateServerButton call looks at the previous right screen.
            closeLeft()
            rightType = type
            if (subLogicRight != null)
                if (subLogicRight!!.getFragment().view != null)
                    // Only views that already exist are toggled here; a new fragment with no view
                    // is left to the container attach below.
                    subLogicRight?.getFragment()?.view?.visibility = View.INVISIBLE
            subLogicRight = frag
            if (frag?.getFragment()?.view != null)
                frag.getFragment().view?.visibility = View.VISIBLE
            // This runs after rightType is updated, so codes 13 and 14 hide the left pane.
            updateVisibility()
        }else {
            leftType = type
            subLogicLeft = frag
            updateServerButton()
        }

        if (containerLeft != null && containerRight != null) {
            // The `!!` throws if a null fragment reaches this point once both containers are set.
            val target = (if (isRight) subLogicRight else subLogicLeft)!!
            val container = if (isRight) containerRight else containerLeft
            activate(target, container!!.id)
        }
    }

    // The left pane is hidden while the right pane shows screen types 13 or 14
    private fun updateVisibility(){
        if (containerLeft != null)
            containerLeft!!.visibility =
                when (rightType) {
                    13,
                    14 -> View.GONE
                    else -> View.VISIBLE
                }
    }

    private fun updateServerButton(){
        // A right pane of type 2 is cast to LogonControls, so that type must always be a
        // LogonControls.
        if (subLogicRight != null && subLogicRight!!.getType() == 2)
            (subLogicRight as LogonControls).serverSelector(subLogicLeft!!.getType() == 8)
    }
    
    /**
     * Swaps any left screen except the splash, for example the type 8 server list, back to the
     * splash. A left pane already at type 1 is not rebuilt.
     */
    private fun closeLeft() { if (subLogicLeft != null && subLogicLeft!!.getType() != 1) { activate(1, false) } }

    override fun openQRReader() { activate(4, true) }
    override fun openAbout() { activate(5, true) }
    override fun openQrNotice() { activate(16, true) }
    override fun openLoginCabinetByCreds() { activate(17, true) }
    override fun openRate() { activate(6, true) }
    /**
     * Registration is built here with its URL and does not go through getFragment.
     */
    override fun openInnerRegistration(url: String?) { activate(9, true, LogonRegistration().withUrl(url).setLogic(this)) }
    override fun openJournal() { activate(10, true) }
    override fun openNews() { activate(15, true) }
    /**
     * Type 13 also hides the left pane through updateVisibility.
     */
    override fun openAccounts(login: String?, server: String?, qrCodeOrAccountType: AccountApiType) { activate(13, true) }
}
