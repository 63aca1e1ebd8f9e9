/*
 * Binds the alert service function interface to a base URL taken from string resources, picking
 * the develop URL when the debug preference is set.
 */
package quamelio.terminal.retrofit.api

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal.retrofit.interfaces.AlertServiceFunctions
import quamelio.terminal5.helper.theString

/**
 * The preference is read once, on first access of this object, so later toggling keeps the URL
 * already chosen.
 */
object AlertServiceAPI : BaseApi<AlertServiceFunctions>(baseUrl = theString(if (DebugGlobalPreference.isModifyAlertUrl.value) R.string.alerts_service_url_develop else R.string.alerts_service_url),
    allowUnsafeSSL = true) {
    override fun getFunctionClass(): Class<AlertServiceFunctions> {
        return AlertServiceFunctions::class.java
    }
}
