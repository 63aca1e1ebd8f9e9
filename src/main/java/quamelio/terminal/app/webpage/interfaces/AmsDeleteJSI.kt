/*
 * Script bridge that the account-deletion page calls with its outcome. Each result reaches the
 * listener on the UI thread through the activity, and success also runs the supplied callback.
 */
package quamelio.terminal.app.webpage.interfaces

import android.webkit.JavascriptInterface

import java.io.Serializable

import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn

class AmsDeleteJSI(
        var account:          AccountInfo?,
        private var isCurrentAccount: Boolean,
        private var onSuccessDelete: (() -> Unit)?
): JavaScriptInterface(), Serializable {

    @Suppress("unused")
    @JavascriptInterface
    fun success() {
        debugWarn("AMS: Delete Account: SUCCESS")
        activity?.runOnUiThread {
            listener?.success()
        }
        // Runs on the thread that made the JavaScript call, not on the UI thread, and may run
        // before listener.success does.
        onSuccessDelete?.invoke()
    }

    @Suppress("unused")
    @JavascriptInterface
    fun failure() {
        debugInfo("AMS: Delete Account: FAILURE")
        activity?.runOnUiThread {
            listener?.unSuccess()
        }
    }
}
