/*
 * Drives the logon screen for AppLogon by placing one SubLogonFragment, LogonControls by default,
 * into the containerRight view. Back presses, saved state and activity results are all handed on
 * to that fragment. Each fragment gets this logic through setLogic. The open methods start other
 * screens, most of them with fixed request codes whose results return through
 * AppLogon.onActivityResult, or show dialogs such as the server chooser. The base versions of
 * restoreData and the type-based activate overloads do nothing, so a subclass such as the tablet
 * variant must override them to use them.
 */
package quamelio.terminal.logon

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import fxopen.mobile.trader.R

import quamelio.terminal.app.accounts.AAccounts
import quamelio.terminal.app.rate.RateUsManager
import quamelio.terminal.app.webpage.AWebPage
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.utility.ActivityUtils
import quamelio.terminal.loginbycreds.LoginCabinetByCreds
import quamelio.terminal.logon.sub_fragment.SubLogonFragment
import quamelio.terminal.logon.sub_fragment.controls.LogonControls
import quamelio.terminal.news.ANews
import quamelio.terminal.qr.QRReader
import quamelio.terminal.qr_notices.QRNotices
import quamelio.terminal.registration.AccountRegistration
import quamelio.terminal5.cabinet.AppCabinetState
import quamelio.terminal5.common.dialog.GroupableListDialog
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.toListOfListableGroup
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.theSameAddress
import quamelio.terminal5.manager.TTServers

open class AppLogonLogic(appLogon: AppLogon) {

    var appLogon: AppLogon = appLogon
    /**
     * Looked up once at construction, so AppLogon must have set R.layout.logon before creating the
     * logic; the non-null cast throws if the view is missing.
     */
    var containerRight: ViewGroup? = appLogon.findViewById<View>(R.id.containerRight) as ViewGroup

    /**
     * The fragment shown in containerRight; init() fills it with LogonControls when nothing has
     * been restored.
     */
    var subLogicRight: SubLogonFragment? = null

    open fun listOfServer() {
        val servers = TTServers.getVariantsLoginToTTS()
        val lastServer = TTServers.getServerInfoByListable(GlobalPreferenceManager.lastServerInfoId.value)
        var isLastServerFoundedIndex: Int = -1
        for (i in servers.indices) {
            if (isLastServerFoundedIndex == -1 && lastServer != null && servers[i].address.theSameAddress(lastServer.address)) {
                isLastServerFoundedIndex = i
            }
        }

        // Shows every login variant, grouped, in a GroupableListDialog; the picked item is mapped
        // back to server info by its listable id and passed on only when the right-hand fragment
        // is LogonControls and the lookup found a server.
        GroupableListDialog()
            .init(servers.toListOfListableGroup())
            .setTitle(R.string.ui_choose_server)
            .setNoItemsText(R.string.ui_no_brokers_available_to_log_in)
            .setListener(object : GroupableListDialog.OnSelectItemListener {
                override fun onSelectItem(item: IListable?) {
                    // A null pick is ignored, and any exception from the lookup or selection is
                    // caught and passed to printStackTraceDebug.
                    if (item == null) return
                    try {
                        val listInfo = TTServers.getServerInfoByListable(item.listableId)
                        if (subLogicRight is LogonControls && listInfo != null) {
                            (subLogicRight as LogonControls).selectServer(listInfo)
                        }
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }

                }
            })
            .show(appLogon.supportFragmentManager, "AppLogonSelectServer")
    }

    open fun openAgreement() {
        ActivityUtils.openAgreement(appLogon, true)
    }

    open fun onBackPressed(): Boolean {
        // Throws if init() has not run yet; a false result lets AppLogon fall back to the default
        // back handling.
        return subLogicRight!!.onBackPressed()
    }

    /**
     * Keeps a fragment that restoreData may have set and creates LogonControls only when none
     * exists; each call replaces the container content again.
     */
    open fun init() {
        if (subLogicRight == null) {
            subLogicRight = LogonControls()
        }
        activate(subLogicRight!!, containerRight!!.id)
    }

    open fun activate(type: Int, isRight: Boolean) {}

    open fun restoreData(savedInstanceState: Bundle?) {}

    open fun activate(type: Int, isRight: Boolean, prev: SubLogonFragment?) {}

    /**
     * Binds the fragment to this logic with setLogic before the replace transaction, which commit
     * then schedules asynchronously.
     */
    fun activate(frag: SubLogonFragment, id: Int) {
        val fm = appLogon.supportFragmentManager
        val ft = fm.beginTransaction()
        frag.setLogic(this)
        ft.replace(id, frag.getFragment())
        ft.commit()
    }

    /**
     * Does nothing when there is no fragment to receive the result.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (subLogicRight != null && subLogicRight!!.getFragment() != null) {
            subLogicRight!!.getFragment()!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Reads the activity's current intent on each access, so the extras restored in
     * AppLogon.onCreate are visible here.
     */
    val intent: Intent get() = appLogon.intent

    open fun onSaveState(outState: Bundle) {
        // Only the right-hand fragment writes state here, and nothing is written when it is null.
        if (subLogicRight != null) subLogicRight!!.onSaveState(outState)
    }

    open fun openQRReader() {
        val intent = Intent(appLogon, QRReader::class.java)
        // Request code 26; the scan result returns through AppLogon.onActivityResult to the
        // fragment.
        appLogon.startActivityForResult(intent, 26)
    }

    open fun openAbout() {
        ActivityUtils.openAboutApplication(appLogon)
    }

    open fun openQrNotice() {
        val intent = Intent(appLogon, QRNotices::class.java)
        appLogon.startActivityForResult(intent, 41)
    }

    open fun openLoginCabinetByCreds() {
        val intent = Intent(appLogon, LoginCabinetByCreds::class.java)
        // SINGLE_TOP reuses an instance already on top instead of starting another one; the result
        // comes back under request code 48.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        appLogon.startActivityForResult(intent, 48)
    }

    open fun openRate() {
        RateUsManager.startRateDialog(null, appLogon as AppCompatActivity, false)
    }

    open fun openHelp(data: Bundle?) {
        try {
            val intent = Intent(appLogon, AWebPage::class.java)
            // A null bundle throws inside the try, and the exception is printed only in debug
            // builds, so no page opens.
            intent.putExtras(data!!)
            appLogon.startActivity(intent)
        } catch (e: Exception) {
            if (isDebugBuild()) {
                e.printStackTrace()
            }
        }
    }

    open fun openInnerRegistration(url: String?) {
        val intent = Intent(appLogon, AccountRegistration::class.java)
        // The URL may be null; the result returns under request code 20.
        intent.putExtra("url_base", url)
        appLogon.startActivityForResult(intent, 20)
    }

    open fun openJournal() {
        ActivityUtils.openJournal(appLogon)
    }

    open fun openAccounts(
        user: String?,
        server: String?,
        qrCodeOrAccountType: AccountApiType = AccountApiType.TTS
    ) {
        val intent = Intent(appLogon, AAccounts::class.java)
        // Cabinet accounts get only the API type extra; any other type, TTS by default, also
        // carries the login and server under the keys AppLogon saves across recreation.
        if (qrCodeOrAccountType.id == AccountApiType.CABINET.id) {
            intent.putExtra("accountApiType", AccountApiType.CABINET.id)
        } else {
            intent.putExtra("quamelio.terminal.login", user)
            intent.putExtra("quamelio.terminal.server", server)
            intent.putExtra("accountApiType", AccountApiType.TTS.id)
        }

        // The chosen account comes back under request code 25.
        appLogon.startActivityForResult(intent, 25)
    }

    open fun openNews() {
        val intent = Intent(appLogon, ANews::class.java)
        appLogon.startActivity(intent)
    }

    companion object {
        /**
         * Sequential ids from 0x0001 to 0x0011, that is 1 to 17, one for each TYPE_ name.
         */
        const val TYPE_SPLASH = 0x0001
        const val TYPE_CONTROLS = 0x0002
        const val TYPE_AGREEMENT = 0x0003
        const val TYPE_QRREADER = 0x0004
        const val TYPE_ABOUT = 0x0005
        const val TYPE_RATE = 0x0006
        const val TYPE_WEB_PAGE = 0x0007
        const val TYPE_SERVER_LIST = 0x0008
        const val TYPE_REGISTRATION = 0x0009
        const val TYPE_JOURNAL = 0x000A
        const val TYPE_LOGS = 0x000B
        const val TYPE_FILTER_CHECKBOX = 0x000C
        const val TYPE_ACCOUNTS = 0x000D
        const val TYPE_EDIT = 0x000E
        const val TYPE_NEWS = 0x000F
        const val TYPE_QR_NOTICE = 0x0010
        const val TYPE_LOGIN_CABINET_BY_CREDS = 0x0011

        /**
         * The latest logon outcome; the logon controls handle it and set it back to None.
         */
        val logonStates = MutableStateFlow(LogonConnectionState.None)
        /**
         * Requests to the logon controls. Not conflated, so the same request may come again.
         */
        val cabinetState = MutableSharedFlow<AppCabinetState>(replay = 1)
    }
}
