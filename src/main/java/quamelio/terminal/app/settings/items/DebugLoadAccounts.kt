/*
 * Debug-only action that imports saved accounts from a JSON file in the app's external files
 * folder. Tapping the item asks for storage read and write permission through PermissionProvider.
 * Once permission is granted, loadAccounts reads the whole file, parses it as a JSON array and
 * passes each entry to TTAccounts as an account for a server looked up or created by address. Its
 * boolean result selects the success or the failure toast.
 */
package quamelio.terminal.app.settings.items

import android.Manifest
import android.os.Environment
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import org.json.JSONArray
import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.permission.PermissionProvider
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theString
import quamelio.terminal5.manager.TTAccounts
import quamelio.terminal5.manager.TTServers

class DebugLoadAccounts : AppPreference() {

    override val preferenceTitle get() = theString(R.string.debug_pref_load_accounts_title)

    override val preferenceDescription get() = ""

    override val preferenceLayoutType get() = AppPreference.LayoutType.SIMPLE

    override val isDebug get() = true

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {

        // The first attached fragment's activity hosts the permission request, so this throws if
        // the manager has no fragments or that fragment has no activity.
        PermissionProvider.checkOrRequest(fm.fragments.first().activity!!,
                PermissionProvider.PermissionRequest(object : PermissionProvider.CheckPermissionStateListener {

                    override fun gotPermissions() {
                        if (loadAccounts()) {
                            showToast(R.string.debug_msg_operation_success, Toast.LENGTH_SHORT)
                        } else {
                            showToast(R.string.debug_msg_operation_failed, Toast.LENGTH_SHORT)
                        }
                    }

                    // Denied permissions end the action silently, with no toast.
                    override fun notGotPermissions() {

                    }
                }, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        )
    }

    // Imports accounts from a JSON array stored in Documents/QuameLio/accounts.vsi
    private fun loadAccounts(): Boolean {
        try {
            val folPath = theApp.applicationContext.getExternalFilesDir(null)?.absolutePath + "/" + Environment.DIRECTORY_DOCUMENTS

            val folder = File(folPath)

            if (!folder.exists()) {
                // The mkdir result is not checked here, because the QuameLio folder check below
                // stops the import if the path cannot be used.
                folder.mkdir()
            }

            val quameLioPath = "$folPath/QuameLio"

            val quamelio = File(quameLioPath)

            // Without the QuameLio folder there is nothing to read, so the import fails early.
            if (!quamelio.exists() && !quamelio.mkdir()) {
                return false
            }

            // accounts.vsi must already exist in the QuameLio folder; if it is missing, FileReader
            // throws, and the catch turns that into a false result.
            val filePath = "$quameLioPath/accounts.vsi"

            val filePV = File(filePath)

            val text = StringBuilder()

            val br = BufferedReader(FileReader(filePV.absoluteFile))

            // Lines are joined without newlines, so "[{" and "}]" become "[{}]"; JSON does not
            // depend on the line breaks.
            br.useLines {
                val sb = StringBuilder()
                it.forEach {
                    sb.append(it)
                }
                sb.toString()
            }.also {
                text.append(it)
            }

            br.close()

            // A top-level value that is not an array, or malformed text, throws JSONException and
            // yields false.
            val jsonArray = JSONArray(text.toString())

            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)

                // optString returns an empty string for a missing key, so an entry without server,
                // login or password still produces an account with empty fields.
                val serverID = jsonObject.optString("server")
                val account = jsonObject.optString("login")
                val passwordacc = jsonObject.optString("password")

                val serverInfo = TTServers.getOrCreateServerInfoByAddress(serverID)
                val accountInfo = AccountInfo(serverInfo)
                accountInfo.login = account
                // The login doubles as the account ID.
                accountInfo.accountID = account
                accountInfo.pass = passwordacc

                // Entries are handled one at a time, so an exception partway through returns false
                // but keeps the accounts already passed to TTAccounts.
                TTAccounts.updateAccountUsage(accountInfo, false)
            }
        } catch (e: Exception) {
            e.printStackTraceDebug()
            return false
        }

        // Reached only after every entry was processed; an empty array also returns true.
        return true
    }


}
