/*
 * Click handler that logs the store-password checkbox to analytics as "on" or "off" under
 * login_store_pass.
 */
package quamelio.terminal.logon.sub_fragment.controls

import android.view.View
import quamelio.terminal5.helper.logAnalyticsSelect

internal class StorePasswordClickListener(
    private val holder: LogonControlsHolder
) : (View) -> Unit {

    override fun invoke(view: View) {
        logAnalyticsSelect("login_store_pass", if (holder.chStorePwd.isChecked) "on" else "off")
    }
}
