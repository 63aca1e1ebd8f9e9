/*
 * A debug-only settings action that exports the login, password and server of every stored account
 * into one JSON file under the app's external files directory. call asks PermissionProvider for
 * read and write external storage permissions. Once they are granted, it runs saveAccounts and
 * shows a success or failure toast. saveAccounts first builds the whole JSON array, then creates
 * the Documents and QuameLio folders where missing, and then writes the file.
 */
package quamelio.terminal.app.settings.items

import android.Manifest
import android.os.Environment
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import java.io.File
import java.io.PrintWriter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal.permission.PermissionProvider
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theString
import quamelio.terminal5.manager.TTAccounts

class DebugSaveAccounts : AppPreference() {

    override val isDebug get() = true
    override val preferenceTitle get() =
            theString(R.string.debug_pref_save_current_accounts_title)

    override val preferenceDescription get() = ""

    override val preferenceLayoutType get() = LayoutType.SIMPLE

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        // This needs at least one fragment with an attached activity: first() throws on an empty
        // list, and !! throws if that activity is null.
        fm.fragments.first().activity!!.let {
            PermissionProvider.checkOrRequest(it, PermissionProvider.PermissionRequest(object : PermissionProvider.CheckPermissionStateListener {
                override fun gotPermissions() {
                    if (saveAccounts()) {
                        showToast(R.string.debug_msg_operation_success, Toast.LENGTH_SHORT)
                    } else {
                        showToast(R.string.debug_msg_operation_failed, Toast.LENGTH_SHORT)
                    }
                }

                // If permissions are denied, the action ends silently, with no toast and no file.
                override fun notGotPermissions() {}
            }, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)))
        }
    }

    /**
     * Writes all accounts as one JSON array to <external files
     * dir>/Documents/QuameLio/accounts.vsi. Returns false on any failure so the caller can pick
     * the toast.
     */
    private fun saveAccounts(): Boolean {
        val accountManager = TTAccounts.accountManager
        val accounts = TTAccounts.getAccounts()
        val array = JSONArray()
        // An account whose fields fail to go into JSON is logged and skipped, so the array can
        // hold fewer entries than there are accounts.
        for (acc in accounts) {
            try {
                val obj = JSONObject()
                // accountLogin and serverAddress are read inside with(TTAccounts), the scope where
                // these members resolve.
                obj.put("login", with(TTAccounts) { acc.accountLogin })
                obj.put("password", accountManager.getPassword(acc))
                obj.put("server", with(TTAccounts) { acc.serverAddress })
                array.put(obj)
            } catch (e: JSONException) {
                e.printStackTraceDebug()
            }

        }
        try {
            val dir = theApp.applicationContext.getExternalFilesDir(null)
            val accounts_path = "${dir?.absolutePath}/${Environment.DIRECTORY_DOCUMENTS}"
            val file = File(accounts_path)
            if (!file.exists()) {
                // The result of this mkdir is not checked. If it fails, the single-level mkdir
                // below fails too and the method returns false.
                file.mkdir()
            }

            val dir_path = "$accounts_path/QuameLio"
            val file_dir = File(dir_path)
            if (!file_dir.exists()) {
                val mkdir = file_dir.mkdir() // true if a file directory with the specified name was created.
                // mkdir creates only one level, so it needs the Documents folder above it to
                // exist.
                if (!mkdir) return false
            }

            val file_path = "$dir_path/accounts.vsi"
            val f = File(file_path)
            // PrintWriter replaces any existing accounts.vsi, and use closes it even if print
            // throws; two accounts give one line such as
            // [{"login":…,"password":…,"server":…},{…}].
            PrintWriter(f.absoluteFile).use { out -> out.print(array.toString()) }
        } catch (e: Exception) {
            e.printStackTraceDebug()
            return false
        }

        return true
    }
}
