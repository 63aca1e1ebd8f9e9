/*
 * Adapts the no-auth accounts screen to the logon flow by forwarding its actions to the
 * AppLogonLogic given through setLogic, which must be set before any of them run. Logging in
 * writes the chosen server, login and credentials as extras onto that logic's intent and then
 * activates 2. Editing an account fills an FDWebPage, with or without a cabinet bearer token, and
 * hands it to a new LogonWebPage that points back to this fragment.
 */
package quamelio.terminal.logon.sub_fragment

import android.os.Bundle
import android.view.View
import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quamelio.terminal.app.accounts.FragAccountsNoAuth
import quamelio.terminal.app.accounts.utils.AccountRow
import quamelio.terminal.app.webpage.FDWebPage
import quamelio.terminal.app.webpage.interfaces.AmsModifyJSI
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.HtmlArticles
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.data.type.getAccountEditAddress
import quamelio.terminal.data.type.getAccountEditAddressData
import quamelio.terminal.logon.AppLogonLogic
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.data.broker.ServerInfo
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theString

class LogonAccounts : FragAccountsNoAuth(), SubLogonFragment {
    /**
     * Returned by getType; sibling fragments pass a prev fragment's getType() to activate to come
     * back to it.
     */
    private val type = 13

    override fun getType() = type

    /**
     * Returns this so setup can be chained, as done below with setData, setLogic and setPrev on
     * LogonWebPage.
     */
    override fun setLogic(logic: AppLogonLogic): SubLogonFragment {
        this.logic = logic
        return this
    }

    /**
     * Exposed as a plain field for Java callers; every forwarding method below dereferences it
     * with !!.
     */
    @JvmField
    var logic: AppLogonLogic? = null

    /**
     * The prev argument is not kept: leaving this screen goes through onBackPressed to activate(2)
     * instead.
     */
    override fun setPrev(prev: SubLogonFragment?): SubLogonFragment {
        return this
    }

    /**
     * The help bundle is built from the FRAG_ACCOUNTS article and its title string.
     */
    override fun openHelp() {
        logic!!.openHelp(HtmlArticles.getHelpBundle(activity, FragmentType.FRAG_ACCOUNTS.article, getString(FragmentType.FRAG_ACCOUNTS.titleResID)))
    }

    override fun openAbout() {
        logic!!.openAbout()
    }

    override fun openJournal() {
        logic!!.openJournal()
    }

    override fun openQRScanner() {
        logic!!.openQRReader()
    }

    override fun openInnerRegistration(innerRegistrationUrl: String) {
        logic!!.openInnerRegistration(innerRegistrationUrl)
    }

    /**
     * When resultUpdate is 3, the password extra on the logon intent is overwritten with an empty
     * string. When finish is set, the screen leaves through onBackPressed, the same path as the
     * back button.
     */
    override fun setResult(resultUpdate: Int, finish: Boolean) {
        if (resultUpdate == 3)
            logic!!.intent.putExtra("quamelio.terminal.password", "")
        if (finish) {
            onBackPressed()
        }
    }

    /**
     * Nothing is saved for this screen.
     */
    override fun onSaveState(outState: Bundle) {
    }

    override fun loginAction(
        serverInfo: ServerInfo,
        login: String?,
        password: String?,
        shouldStart: Boolean,
        accountApiType: AccountApiType,
        accountCabinetId: String?,
        mainAccountCabinetId: String?
    ) {
        // All extras are written before activate(2) at the end, so they are already on the intent
        // when it runs.
        logic!!.intent.putExtra("tt_server_listable_id", serverInfo.listableId)
        logic!!.intent.putExtra("quamelio.terminal.server", serverInfo.address)
        logic!!.intent.putExtra("quamelio.terminal.login", login)
        // Cabinet accounts get the cabinet ids and no password. Every other api type is recorded
        // as TTS together with the password. For example, a CABINET login writes the server, the
        // login, the CABINET id and both cabinet ids.
        if (accountApiType == AccountApiType.CABINET) {
            logic!!.intent.putExtra("accountApiType", AccountApiType.CABINET.id)
            logic!!.intent.putExtra("accountCabinetId", accountCabinetId)
            logic!!.intent.putExtra("mainAccountCabinetId", mainAccountCabinetId)
        } else {
            logic!!.intent.putExtra("quamelio.terminal.password", password)
            logic!!.intent.putExtra("accountApiType", AccountApiType.TTS.id)
        }
        // shouldStart is carried as the should_login extra.
        logic!!.intent.putExtra("should_login", shouldStart)
        logic!!.activate(2, true)
    }


    override fun openEditAccount(row: AccountRow) {
        val fdweb = FragmentDataProvider.noAuthInstance.getData(FragmentType.FRAG_WEB_PAGE) as FDWebPage
        // If the row has no account, nothing is opened.
        row.account?.let { openEditAccount(it, fdweb) }
    }

    private fun openEditAccount(acc: AccountInfo, fdweb: FDWebPage) {
        // The token path is taken only for a CABINET account with a non-blank cabinet account
        // number whose main connection has an access cabinet token. Any other case falls through
        // to the plain setup below.
        if (acc.accountApiType == AccountApiType.CABINET && acc.cabinetAccountNumber.isNotNullOrBlank()) {
            if (CabinetConnectionManager.getCabinetConnection(acc.cabinetMainNumber)?.hasAccessCabinetToken == true) {
                (CabinetConnectionManager.getCabinetConnection(acc.cabinetMainNumber)!!).doWithTradeAccountToken(
                    acc.cabinetAccountNumber!!,
                    "openEditAccount"
                ) { token ->
                    GlobalScope.launch {
                        // The callback's work is moved to the main thread before it fills fdweb
                        // and switches fragments.
                        withContext(Dispatchers.Main) {
                            // The bearer flag follows whether the received token is non-blank. A
                            // blank token therefore gives the plain URL and data, but that token
                            // is still passed as the header value.
                            fdweb.setValues(
                                webUrl = acc.getAccountEditAddress(token.isNotNullOrBlank()),
                                webUrlData = acc.getAccountEditAddressData(
                                    apiType = acc.accountApiType.id,
                                    isWithBearerToken = token.isNotNullOrBlank()
                                ),
                                accountApiType = acc.accountApiType.id,
                                headerAccessTokenValue = token,
                                false,
                                title = theString(R.string.ui_account_edit),
                                scriptInterface = AmsModifyJSI(acc, false)
                            )
                            // The new LogonWebPage gets the same logic and this fragment as its
                            // prev, so it can return here.
                            logic!!.activate(
                                14, true,
                                (LogonWebPage().setData(fdweb) as LogonWebPage).setLogic(logic!!).setPrev(this@LogonAccounts)
                            )
                        }
                    }
                }
                // Returning here keeps the plain setup below from also running on the token path.
                return
            }
        }
        // Plain path with no bearer token: the URL and data are built with the flag off, and the
        // header value is empty.
        fdweb.setValues(
            webUrl = acc.getAccountEditAddress(false),
            webUrlData = acc.getAccountEditAddressData(apiType = acc.accountApiType.id, isWithBearerToken = false),
            accountApiType = acc.accountApiType.id,
            headerAccessTokenValue = "",
            false,
            title = theString(R.string.ui_account_edit),
            scriptInterface = AmsModifyJSI(acc, false)
        )
        logic!!.activate(
            14, true,
            (LogonWebPage().setData(fdweb) as LogonWebPage).setLogic(logic!!).setPrev(this)
        )
    }

    override fun getFragment() = this

    /**
     * Stays true until setLogic has been called.
     */
    override fun noLogic() = logic == null

    /**
     * The base class handles back first. Only when it does not consume the event does the flow
     * activate 2. The event is always reported as consumed.
     */
    override fun onBackPressed(): Boolean {
        if (!super.onBackPressed())
            logic!!.activate(2, true)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The back view goes through onBackPressed, so it follows the same fallback as the system
        // back key.
        view.findViewById<View>(R.id.subMenu).setOnSafeClickListener { menu -> openMenu(menu) }
        view.findViewById<View>(R.id.back).setOnSafeClickListener { onBackPressed() }
    }
}
