/*
 * Script bridge that the account-edit page uses to push name and password changes back into the
 * app. Each change is written to every stored account that TTAccounts.equalsAcc matches with the
 * held AccountInfo, and is logged through FxLog.
 */
package quamelio.terminal.app.webpage.interfaces

import android.accounts.Account
import android.webkit.JavascriptInterface

import java.io.Serializable

import quamelio.terminal.app.TTerminal
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.manager.TTAccounts

class AmsModifyJSI(
        var account:          AccountInfo?,
        var isCurrentAccount: Boolean
): JavaScriptInterface(), Serializable {

    // The page hands over the new password through setTempPassword before it calls
    // passwordChanged.
    @set:JavascriptInterface
    var tempPassword: String? = null

    @Suppress("unused")
    @JavascriptInterface
    fun success() {

    }

    @Suppress("unused")
    @JavascriptInterface
    fun changeName(name: String?) {
        account?.run {
            // With a null account nothing changes. Each matching stored account gets the new name
            // as its AccountName user data.
            TTAccounts.getAccounts().forEach {
                if (TTAccounts.equalsAcc(it, this)) {
                    TTAccounts.accountManager.setUserData(it, "AccountName", name)
                    FxLog.info(arrayOf(login ?: "", serverInfo.address), 1, AppComponent.APPLICATION, true, login ?: "", serverInfo.address)
                }
            }
        }
    }

    @Suppress("unused")
    @JavascriptInterface
    fun passwordChanged() {
        TTAccounts.getAccounts().forEach { acc: Account ->
            account?.run {
                if (TTAccounts.equalsAcc(acc, this)) {
                    // The stored and in-memory passwords are replaced only when the account
                    // already holds one. The connection manager gets the new value either way.
                    if (pass != null) {
                        TTAccounts.accountManager.setPassword(acc, tempPassword)
                        pass = tempPassword
                        FxLog.info(arrayOf(login ?: "", serverInfo.address), 2, AppComponent.APPLICATION, true, login ?: "", serverInfo.address)
                    }
                    // login must be non-null here, or the call throws.
                    MultiConnectionManager.updatePassword(login!!, serverInfo.address, tempPassword)

                    (activity as? TTerminal)?.let {
                        // When the activity is in the isMCP state, the flag is cleared and the
                        // matching connection restarts with its offline animation.
                        if (it.isMCP) {
                            it.isMCP = false
                            MultiConnectionManager.getConnection(login, serverInfo.address)?.let { connection ->
                                connection.offlineProvider?.startAnimation(activity)
                                connection.coc.startConnect(66L)
                            }
                        }
                    }
                }
            }
        }
    }
}
